/*
 * Robolectric tests for the chat screen. openChat reaches UDIMActivity the way a user does, from
 * UDHelperActivity's right navigation button, and stores it in the im field that title and send
 * read. The tests drive BackendServer to queue agent replies or to take agents offline. They then
 * poll through await until the adapter's message count or the title matches. The last test builds
 * a standalone MessageAdapter with 21 image messages to check that an image pushed out of the
 * cache is read back from its file.
 */
package cn.udesk.saas.sdk.activity;

import static com.drareto.imeichong.Harness.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.drareto.imeichong.Harness;
import com.drareto.imeichong.server.BackendServer;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;

import cn.udesk.saas.sdk.R;
import cn.udesk.saas.sdk.adapter.MessageAdapter;
import cn.udesk.saas.sdk.model.ChatMessage;

@RunWith(RobolectricTestRunner.class)
public class UDIMActivityTest {
	/**
	 * Set by openChat; title and send dereference it, so they may only run after openChat.
	 */
	private UDIMActivity im;
	/**
	 * JUnit gives each test a fresh directory and deletes it afterwards; the image test writes its
	 * PNG copies here.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	// 在应用创建之前启动服务器，应用才能从 udesk.domain 取到它的地址
	@BeforeClass
	public static void startServer() {
		Harness.startServer();
	}

	/** 像帮助中心里点“在线客服”那样打开聊天 */
	private MessageAdapter openChat() {
		UDHelperActivity helper = Robolectric.buildActivity(UDHelperActivity.class).setup().get();
		// The click is expected to start UDIMActivity; Harness.next fails the test if the next
		// started activity is of any other class.
		helper.findViewById(R.id.udesk_navi_right).performClick();
		im = Harness.next(helper, UDIMActivity.class);
		// The adapter is read back from the conversation ListView, so the assertions see the same
		// list the screen fills.
		return (MessageAdapter) ((ListView) im.findViewById(R.id.udesk_conversation)).getAdapter();
	}

	private String title() {
		return ((TextView) im.findViewById(R.id.udesk_navi_title)).getText().toString();
	}

	private void send(String text) {
		((EditText) im.findViewById(R.id.udesk_bottom_input)).setText(text);
		// The input is filled before the click because sending reads its text; the test later
		// expects the input to be empty after a send.
		im.findViewById(R.id.udesk_bottom_send).performClick();
	}

	@Test
	public void showsHistorySendsAndReceives() {
		// The nanoTime suffix gives each run its own customer id, so replies queued for other runs
		// on the shared server stay out of this history.
		String customer = "im" + System.nanoTime();
		Harness.login(customer);
		// The reply is queued before the chat opens, so it arrives as history. The adapter should
		// then hold two messages: index 0 with flags 8, and the reply at index 1 with flags 2.
		BackendServer.agentReply(customer, "您好[udesk_001]");
		MessageAdapter adapter = openChat();
		await(() -> adapter.getCount() == 2 && title().equals(im.getString(R.string.udesk_navi_im_title_online)));
		assertEquals(8, adapter.getMessage(0).flags);
		assertEquals(2, adapter.getMessage(1).flags);
		ListView list = (ListView) im.findViewById(R.id.udesk_conversation);
		// getView with a null convertView builds the reply's row. Its text must be a Spanned in
		// which the bracketed token became exactly one ImageSpan, and that span's drawable must
		// have a non-zero width.
		Spanned shown = (Spanned) ((TextView) adapter.getView(1, null, list).findViewById(R.id.udesk_im_cs_message)).getText();
		ImageSpan[] emoji = shown.getSpans(0, shown.length(), ImageSpan.class);
		assertEquals(1, emoji.length);
		assertTrue(emoji[0].getDrawable().getBounds().width() > 0);

		send("明天上午可以上门吗");
		await(() -> adapter.getCount() == 3);
		// The outgoing message is expected at index 2 with flags 1 | 2, which is 3.
		assertEquals(1 | 2, adapter.getMessage(2).flags);
		assertEquals("明天上午可以上门吗", adapter.getMessage(2).text);
		assertEquals("", ((EditText) im.findViewById(R.id.udesk_bottom_input)).getText().toString());

		BackendServer.agentReply(customer, "可以的");
		// Moves the main looper's clock three seconds ahead, so work scheduled up to that delay
		// runs before await polls for the fourth message.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		await(() -> adapter.getCount() == 4);
		assertEquals(2, adapter.getMessage(3).flags);
		assertEquals("可以的", adapter.getMessage(3).text);
	}

	@Test
	public void noAgentShowsOfflineAndRefusesToSend() {
		// Agent availability is shared server state, so the finally block turns it back on even if
		// an assertion fails.
		BackendServer.setAgentOnline(false);
		try {
			MessageAdapter adapter = openChat();
			await(() -> title().equals(im.getString(R.string.udesk_navi_im_title_offline)));
			assertEquals(im.getString(R.string.udesk_not_find_customer_service), ShadowToast.getTextOfLatestToast());
			// Clears the recorded toast, so the next await can only pass on a toast raised by the
			// send attempt and not on the one shown at opening.
			ShadowToast.reset();
			send("有人吗");
			await(() -> im.getString(R.string.udesk_not_find_customer_service).equals(ShadowToast.getTextOfLatestToast()));
			// A count of zero shows the refused text never reached the list.
			assertEquals(0, adapter.getCount());
		} finally {
			BackendServer.setAgentOnline(true);
		}
	}

	// 图片缓存只有 20 张：滚回第一张图时要重新读出来，不能是空白
	@Test
	public void showsImagesEvictedFromTheCache() throws Exception {
		// The decoded bytes are written to 21 files, one more than the 20-image cache the comment
		// above describes, so the first message's image is the one evicted.
		byte[] png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAgAAAAECAIAAAA8r+mnAAAAD0lEQVR42mN4hwMwUE8CAG/jWUGDOY7aAAAAAElFTkSuQmCC");
		MessageAdapter adapter = new MessageAdapter(RuntimeEnvironment.getApplication());
		for (int i = 0; i < 21; i++) {
			File file = folder.newFile(i + ".png");
			Files.write(file.toPath(), png);
			ChatMessage msg = new ChatMessage();
			// flags 1 | 4 is 5; with imagePath set, the row is expected to show the image in
			// udesk_im_my_image.
			msg.flags = 1 | 4;
			msg.imagePath = file.getPath();
			adapter.addMessage(msg);
		}
		// Position 0 is requested only after all 21 messages were added; a non-null bitmap shows
		// the first image was read again instead of left blank.
		ImageView image = (ImageView) adapter.getView(0, null, null).findViewById(R.id.udesk_im_my_image);
		assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
	}
}
