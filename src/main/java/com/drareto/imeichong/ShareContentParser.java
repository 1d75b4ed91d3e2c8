/*
 * Parses a share-content reply into one ShareContent, taking content, icon URL, link URL and title
 * from the "data" object.
 */
package com.drareto.imeichong;

import com.drareto.imeichong.I.BaseParser;
import com.drareto.imeichong.util.CommonUtil;
import com.drareto.imeichong.vo.Log;
import com.drareto.imeichong.vo.ShareContent;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareContentParser extends BaseParser<ShareContent> {

	@Override
	public ShareContent parseJSON(String jsonStr) throws JSONException {
		ShareContent sc = null;
		if (!CommonUtil.isJsonFormat(jsonStr))
			return null;
		
		if (jsonStr == null){
			return null;
		}
		Log.i(TAG, jsonStr);
		JSONObject mJsonObject = new JSONObject(jsonStr);
		// A code other than "000" only logs and leaves sc null, so callers get null; a missing
		// "code" key throws instead.
		if (!mJsonObject.getString("code").equals("000")) {
			Log.e(TAG, "fuck,code ！= 000");
		} else{
			sc = new ShareContent();
			JSONObject mjsonData = mJsonObject.getJSONObject("data");
			// optString yields an empty string for a missing key, so absent fields become ""
			// rather than null.
			sc.content = mjsonData.optString("content");
			sc.iconUrl = mjsonData.optString("iconUrl");
			sc.linkUrl = mjsonData.optString("linkUrl");
			sc.title = mjsonData.optString("title");
		}
		return sc;
	}

}
