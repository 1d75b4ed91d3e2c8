package cn.udesk.saas.sdk.helper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 三个帮助中心任务共用的 GET 请求
 */
final class HelperHttp {

	private HelperHttp() {
	}

	/**
	 * GET url，返回应答的 JSON：200 时为数据，其他状态为 {"error":"..."}；网络或 JSON 出错时为空对象
	 */
	static JSONObject get(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			try {
				InputStream in = conn.getResponseCode() == 200 ? conn.getInputStream() : conn.getErrorStream();
				if (in == null)
					return new JSONObject();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				int n;
				while ((n = in.read(buf)) != -1)
					out.write(buf, 0, n);
				in.close();
				return new JSONObject(out.toString("UTF-8"));
			} finally {
				conn.disconnect();
			}
		} catch (IOException e) {
			return new JSONObject();
		} catch (JSONException e) {
			return new JSONObject();
		}
	}

	/**
	 * {"articles":[{"id","title"}]} 转为列表；没有 articles 时抛 JSONException
	 */
	static HelperItem[] items(JSONObject json) throws JSONException {
		JSONArray articles = json.getJSONArray("articles");
		HelperItem[] items = new HelperItem[articles.length()];
		for (int i = 0; i < items.length; i++) {
			JSONObject article = articles.getJSONObject(i);
			items[i] = new HelperItem();
			items[i].id = article.getInt("id");
			items[i].title = article.optString("title");
		}
		return items;
	}
}
