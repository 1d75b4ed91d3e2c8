package cn.udesk.saas.sdk.helper;

import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 取帮助文章的主列表，参数 {domain, key}
 */
public class SearchTask extends AsyncTask<String, Void, JSONObject> {

	public interface SearchCallback {
		void onError(String errMsg);

		void onSuccess(HelperItem[] items);
	}

	private SearchCallback callback;

	public SearchTask(SearchCallback callback) {
		this.callback = callback;
	}

	@Override
	protected JSONObject doInBackground(String... args) {
		return HelperHttp.get("http://" + args[0] + "/udesk/articles?key=" + args[1]);
	}

	// 取消后 AsyncTask 不再调用 onPostExecute
	@Override
	protected void onPostExecute(JSONObject json) {
		try {
			callback.onSuccess(HelperHttp.items(json));
		} catch (JSONException e) {
			callback.onError(json.optString("error", null));
		}
	}

	public void cancel() {
		cancel(true);
	}
}
