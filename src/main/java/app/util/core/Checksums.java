/*
 * Computes CRC32 values, either by streaming a file through a 64 KiB buffer or over a whole or
 * partial byte array; bytesCrc32 forwards the full range to rangeCrc32.
 */
package app.util.core;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.CRC32;

/**
 * @exclude
 *
 */
public final class Checksums {
    public static long fileCrc32(File f) throws IOException {
        FileInputStream fis = new FileInputStream(f);
        byte[] buf = new byte[64 * 1024];
        CRC32 crc32 = new CRC32();
        try {
            int byte_count;
            while ((byte_count = fis.read(buf)) != -1) {
                crc32.update(buf, 0, byte_count);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The exception is logged and rethrown unchanged while finally still closes the
            // stream, so callers see the original IOException.
            throw e;
        } finally {
            fis.close();
        }
        return crc32.getValue();
    }

    public static long bytesCrc32(byte[] bytes) {
        return rangeCrc32(bytes, 0, bytes.length);
    }

    public static long rangeCrc32(byte[] bytes, int start, int length) {
        CRC32 crc = new CRC32();
        crc.update(bytes, start, length);
        return crc.getValue();
    }
}
