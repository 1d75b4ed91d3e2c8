/*
 * Base for parsers that turn a server JSON reply into a typed result; subclasses implement
 * parseJSON, and the shared helpers read the top-level "code" field.
 */
package com.drareto.imeichong.I;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseParser<T> {
	public String TAG = this.getClass().getSimpleName();
	
	public abstract T parseJSON(String jsonStr) throws JSONException;

	
	/**
	 * 检查内容结构
	 * @param jsonStr
	 * @return
	 * @throws JSONException
	 */
	public String checkResponse(String jsonStr) throws JSONException{
		String msg = null;
		if (jsonStr == null)
			return msg;
		JSONObject mJsonObject = new JSONObject(jsonStr);
		msg = mJsonObject.getString("code");
		if (msg == null)
			return null;
		return msg;
	}
	
	/**
	 * 检查结果状态值是否为服务器认为正确值
	 * @param jsonStr
	 * @return
	 * @throws JSONException
	 */
	public boolean checkStatue(String jsonStr) throws JSONException{
		boolean state = false;
		if (jsonStr == null)
			return false;
		JSONObject mJsonObject = new JSONObject(jsonStr);
		// getString throws JSONException when "code" is absent, so a reply without it fails here
		// instead of returning false; only "000" gives true.
		String msg = mJsonObject.getString("code");
		if (msg == null || msg.equals("000"))
			state = true;
		return state;
	}
}
