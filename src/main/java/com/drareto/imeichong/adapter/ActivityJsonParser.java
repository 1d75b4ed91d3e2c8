/*
 * Parses an advertisement list reply into ActivityInfoVo items with image URI, link URI, title and
 * an optional clickable flag.
 */
package com.drareto.imeichong.adapter;

import com.drareto.imeichong.I.BaseParser;
import com.drareto.imeichong.util.CommonUtil;
import com.drareto.imeichong.vo.ActivityInfoVo;
import com.drareto.imeichong.vo.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动广告解析器
 * 
 */
public class ActivityJsonParser extends BaseParser<List<ActivityInfoVo>> {

	@Override
	public List<ActivityInfoVo> parseJSON(String jsonStr)
			throws JSONException {
		if (!CommonUtil.isJsonFormat(jsonStr))
			return null;
		List<ActivityInfoVo> mList = new ArrayList<ActivityInfoVo>();
		if (jsonStr == null)
			return null;
		Log.i(TAG, jsonStr);
		JSONObject mJsonObject = new JSONObject(jsonStr);
		// Unlike the other list parsers, a code other than "000" is only logged; parsing continues
		// and needs a "data" array, or getJSONArray throws.
		if (!mJsonObject.getString("code").equals("000")) {
			Log.e(TAG, "fuck,code ！= 000");
		}
		JSONArray mJsonArray = mJsonObject.getJSONArray("data");
		for (int i = 0; i < mJsonArray.length(); i++) {
			ActivityInfoVo adInfoVo = new ActivityInfoVo();
			JSONObject mJsonObject2 = mJsonArray.getJSONObject(i);
			adInfoVo.setImgURI(mJsonObject2.optString("imgURI"));
			adInfoVo.setLinkURI(mJsonObject2.optString("linkURI"));
			adInfoVo.setTitle(mJsonObject2.optString("title"));
			// clickSwitch is parsed as an integer only when non-empty, e.g. "1" sets 1; a missing
			// key skips setIsClickable, and a non-numeric value throws NumberFormatException.
			String clickswitch = mJsonObject2.optString("clickSwitch");
			if (clickswitch != null && !clickswitch.equals("")) {
				adInfoVo.setIsClickable(Integer.parseInt(clickswitch));
			}
			mList.add(adInfoVo);
		}
		return mList;
	}

}
