/*
 * Robolectric tests for the core utilities: Base64 of UTF-8 text and raw bytes, CRC-32 of whole
 * arrays, ranges and files, and string joining. They also check that MainThread.post moves work
 * from a worker thread to the main looper.
 */
package app.util.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class CoreTest {

	@Test
	public void base64IsUtf8UrlSafeWithoutLineBreaks() {
		// 加 is three UTF-8 bytes and û two; five bytes encode to 8 characters with one '=' pad.
		assertEquals("5Yqgw7s=", Base64Utils.encodeToBase64("加\u00fb"));
		// 100 ASCII bytes give ceil(100/3) × 4 = 136 characters, so any inserted line break would
		// change the length.
		assertEquals(136, Base64Utils.encodeToBase64(new String(new char[100]).replace('\0', 'a')).length());
		// 0xff 0xef is /+8= in standard Base64; the URL-safe alphabet turns / into _ and + into -.
		assertEquals("_-8=", Base64Utils.encodeBytesToBase64(new byte[] { (byte) 0xff, (byte) 0xef }));
	}

	@Test
	public void checksumsAreCrc32OfFileBytesAndRange() throws Exception {
		byte[] digits = "123456789".getBytes(StandardCharsets.US_ASCII);
		// 0xCBF43926 is the standard CRC-32 check value for the ASCII digits 123456789.
		assertEquals(0xCBF43926L, Checksums.bytesCrc32(digits));
		byte[] padded = "xx123456789yy".getBytes(StandardCharsets.US_ASCII);
		// Offset 2 and length 9 skip the xx and yy padding, so the range gives the same checksum
		// as the digits alone.
		assertEquals(0xCBF43926L, Checksums.rangeCrc32(padded, 2, 9));
		File f = File.createTempFile("crc", ".bin");
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(digits);
		}
		assertEquals(0xCBF43926L, Checksums.fileCrc32(f));
		f.delete();
	}

	@Test
	public void stringsJoin() {
		assertEquals("\"a\",\"bc\"", Strings.joinQuoted(new String[] { "a", "bc" }));
		assertEquals("", Strings.joinQuoted(new String[0]));
		// A null element becomes an empty field, leaving two separators in a row.
		assertEquals("3,,4", Strings.joinWithSeparator(new String[] { "3", null, "4" }, ","));
	}

	@Test
	public void mainThreadPostRunsOnTheMainLooper() throws Exception {
		final Thread[] ran = new Thread[1];
		Thread worker = new Thread(() -> MainThread.post(() -> ran[0] = Thread.currentThread()));
		worker.start();
		worker.join();
		// post only queues the runnable; idling the main looper runs it before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(Looper.getMainLooper().getThread(), ran[0]);
		assertNotSame(worker, ran[0]);
	}
}
