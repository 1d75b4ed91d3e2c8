package cn.udesk.saas.sdk.activity;

import static com.drareto.imeichong.Harness.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.DataSetObserver;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drareto.imeichong.Harness;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.udesk.saas.sdk.R;
import cn.udesk.saas.sdk.adapter.HelperAdapter;
import cn.udesk.saas.sdk.config.UdeskConfig;
import cn.udesk.saas.sdk.helper.HelperItem;

@RunWith(RobolectricTestRunner.class)
public class UDHelperActivityTest {
	private UDHelperActivity helper;

	// 在应用创建之前启动服务器，应用才能从 udesk.domain 取到它的地址
	@BeforeClass
	public static void startServer() {
		Harness.startServer();
	}

	private String text(int id) {
		return Harness.text(helper, id);
	}

	private ListView list() {
		return (ListView) helper.findViewById(R.id.udesk_helper_list);
	}

	private void openHelper() {
		// setup() takes the activity through create, start and resume, which starts the list
		// request; the wait for 5 rows covers its answer.
		helper = Robolectric.buildActivity(UDHelperActivity.class).setup().get();
		await(() -> list().getAdapter().getCount() == 5);
	}

	private void search(String key) {
		((EditText) helper.findViewById(R.id.udesk_helper_search_input)).setText(key);
		helper.findViewById(R.id.udesk_helper_search_button).performClick();
	}

	private void click(int position) {
		ListView list = list();
		// getView builds a fresh row for the position so performItemClick has a real view to pass
		// to the listener.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private void awaitToast(int res) {
		// Matches only the text of the most recent toast.
		await(() -> helper.getString(res).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void listsSearchesAndOpensArticlesAndGoesBack() {
		openHelper();
		assertEquals(helper.getString(R.string.udesk_navi_helper_title_main), text(R.id.udesk_navi_title));
		assertEquals("如何预约上门洗澡美容", ((TextView) list().getAdapter().getView(0, null, list())).getText().toString());

		// One article matches this keyword on the test server; opening it switches the title to
		// the content state.
		search("免费取消");
		await(() -> text(R.id.udesk_navi_title).equals(helper.getString(R.string.udesk_navi_helper_title_search)));
		assertEquals(1, list().getAdapter().getCount());
		click(0);
		await(() -> text(R.id.udesk_navi_title).equals(helper.getString(R.string.udesk_navi_helper_title_content)));
		assertEquals("如何取消订单", text(R.id.udesk_helper_subject));
		assertTrue(text(R.id.udesk_helper_content).startsWith("未付款的订单可以在订单详情中直接取消。"));
		// The article's HTML is turned into plain text before it reaches the view.
		assertFalse(text(R.id.udesk_helper_content).contains("<p>"));

		// Back steps from the article to the search results, then to the main list, whose left
		// button then reads close; a third press finishes the activity.
		helper.findViewById(R.id.udesk_navi_left).performClick();
		assertEquals(helper.getString(R.string.udesk_navi_helper_title_search), text(R.id.udesk_navi_title));
		assertEquals(1, list().getAdapter().getCount());
		helper.findViewById(R.id.udesk_navi_left).performClick();
		assertEquals(helper.getString(R.string.udesk_navi_helper_title_main), text(R.id.udesk_navi_title));
		assertEquals(helper.getString(R.string.udesk_navi_close), text(R.id.udesk_navi_left));
		assertEquals(5, list().getAdapter().getCount());
		helper.findViewById(R.id.udesk_navi_left).performClick();
		assertTrue(helper.isFinishing());
	}

	@Test
	public void emptySearchAndFailuresShowTheirMessages() {
		UdeskConfig config = UdeskConfig.getInstance();
		String domain = config.getDomain();
		// With the list request failing, the screen shows the list-failed toast and finishes.
		config.setDomain("127.0.0.1:1");
		helper = Robolectric.buildActivity(UDHelperActivity.class).setup().get();
		awaitToast(R.string.udesk_helper_get_list_failed);
		assertTrue(helper.isFinishing());

		config.setDomain(domain);
		openHelper();
		search("没有这个词");
		// An empty result keeps the main list and title instead of switching to search mode.
		awaitToast(R.string.udesk_helper_search_empty);
		assertEquals(helper.getString(R.string.udesk_navi_helper_title_main), text(R.id.udesk_navi_title));

		config.setDomain("127.0.0.1:1");
		// Breaking the domain after the list loaded makes opening an article and a new search
		// fail; both keep the main title and leave the activity open.
		click(0);
		awaitToast(R.string.udesk_helper_get_article_failed);
		assertEquals(helper.getString(R.string.udesk_navi_helper_title_main), text(R.id.udesk_navi_title));
		search("订单");
		awaitToast(R.string.udesk_helper_get_list_failed);
		assertEquals(helper.getString(R.string.udesk_navi_helper_title_main), text(R.id.udesk_navi_title));
		assertFalse(helper.isFinishing());
		config.setDomain(domain);
	}

	// 清空列表也要通知列表视图，否则它还显示旧的行
	@Test
	public void emptyItemsNotifyTheList() {
		HelperAdapter adapter = new HelperAdapter(RuntimeEnvironment.getApplication());
		// Starts with one item so that clearing is a real change.
		adapter.setItems(new HelperItem[] { new HelperItem() });
		boolean[] changed = { false };
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				changed[0] = true;
			}
		});
		adapter.setItems(null);
		assertTrue(changed[0]);
	}
}
