/*
 * Runs one form POST on whatever thread executes it, then parses the answer with the request's own
 * parser. It posts one message to the handler on success and also after I/O and parse errors.
 * formBody builds the body from the request map and read collects the reply text. parseJSON turns
 * that text into the result object, and checkStatue decides, together with a non-null result,
 * whether arg1 reports success.
 */
package com.drareto.imeichong.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.drareto.imeichong.vo.RequestVo;

import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 一次请求：以表单 POST requestDataMap 到 requestURL，解析后把结果发给 handler。
 * what: 1 已解析(arg1 0 成功, 1 失败), 2 网络错误, 503 服务器错误, -2 解析错误
 */
public class BaseTask implements Runnable {
	private static final int TIMEOUT = 10000;

	private RequestVo reqVo;
	private Handler handler;

	public BaseTask(Context context, RequestVo reqVo, Handler handler) {
		this.reqVo = reqVo;
		this.handler = handler;
	}

	@Override
	public void run() {
		Message msg = handler.obtainMessage();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(
					reqVo.requestURL).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(formBody().getBytes("UTF-8"));
			out.close();
			// Only a 5xx status counts as a server error; other statuses read the input stream,
			// where a 4xx raises an IOException and is reported as a network error.
			if (conn.getResponseCode() >= 500) {
				msg.what = 503;
			} else {
				String body = read(conn.getInputStream());
				Object result = reqVo.jsonParser.parseJSON(body);
				msg.what = 1;
				msg.obj = result;
				// Success (0) needs both the parser's status check and a non-null result; if
				// either fails, arg1 is 1 while obj still holds the result.
				msg.arg1 = reqVo.jsonParser.checkStatue(body) && result != null ? 0 : 1;
			}
		} catch (IOException e) {
			msg.what = 2;
		} catch (JSONException e) {
			msg.what = -2;
		} finally {
			// 出错时也关掉连接和它的流
			if (conn != null)
				conn.disconnect();
		}
		handler.sendMessage(msg);
	}

	private String formBody() throws IOException {
		StringBuilder sb = new StringBuilder();
		// Keys and values are encoded separately so '&' or '=' inside them can't split the form;
		// for example {name: "a b", q: "x&y"} gives name=a+b&q=x%26y. A null value becomes the
		// text null.
		for (Object o : reqVo.requestDataMap.entrySet()) {
			Map.Entry entry = (Map.Entry) o;
			if (sb.length() > 0)
				sb.append('&');
			sb.append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8"));
			sb.append('=');
			sb.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
		}
		return sb.toString();
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			bos.write(buf, 0, n);
		}
		in.close();
		// Decoding waits until all bytes are in, so a multi-byte character split across two reads
		// stays whole.
		return bos.toString("UTF-8");
	}
}
