/*
 * Parses an area list reply into Area objects with id and name, returning null for a non-JSON
 * reply or a code other than "000".
 */
package com.drareto.imeichong.adapter;

import com.drareto.imeichong.I.BaseParser;
import com.drareto.imeichong.util.CommonUtil;
import com.drareto.imeichong.vo.Area;
import com.drareto.imeichong.vo.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AreasParser extends BaseParser<List<Area>> {

	@Override
	public List<Area> parseJSON(String jsonStr) throws JSONException {
		if (!CommonUtil.isJsonFormat(jsonStr))
			return null;
		List<Area> cl = new ArrayList<Area>();
		if (jsonStr == null)
			return null;
		Log.i(TAG, jsonStr);
		JSONObject mJsonObject = new JSONObject(jsonStr);
		if (!mJsonObject.getString("code").equals("000")) {
			Log.e(TAG, "fuck,code ！= 000");
			return null;
		}

		JSONArray mJsonArray = mJsonObject.getJSONArray("data");
		for (int i = 0; i < mJsonArray.length(); i++) {
			Area areaInfo = new Area();
			JSONObject mJsonObject2 = mJsonArray.getJSONObject(i);

			// id is required: an item without a numeric id throws JSONException and no list is
			// returned, while a missing name becomes "".
			areaInfo.id = mJsonObject2.getInt("id");
			areaInfo.name = mJsonObject2.optString("name");

			cl.add(areaInfo);
		}

		return cl;
	}

}
