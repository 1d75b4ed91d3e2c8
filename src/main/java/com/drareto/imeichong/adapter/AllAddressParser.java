/*
 * Parses the user's saved-address reply into AddressInfoVo objects, returning null for a non-JSON
 * reply or a code other than "000".
 */
package com.drareto.imeichong.adapter;

import com.drareto.imeichong.I.BaseParser;
import com.drareto.imeichong.util.CommonUtil;
import com.drareto.imeichong.vo.AddressInfoVo;
import com.drareto.imeichong.vo.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllAddressParser extends BaseParser<List<AddressInfoVo>> {

	@Override
	public List<AddressInfoVo> parseJSON(String jsonStr)
			throws JSONException {
		if (!CommonUtil.isJsonFormat(jsonStr))
			return null;
		List<AddressInfoVo> cl = new ArrayList<AddressInfoVo>();
		if (jsonStr == null)
			return null;
		Log.i(TAG, jsonStr);
		JSONObject mJsonObject = new JSONObject(jsonStr);
		if (!mJsonObject.getString("code").equals("000")) {
			Log.e(TAG, "fuck,code ！= 000");
			return null;
		}

		// An empty data array yields an empty list, not null.
		JSONArray mJsonArray = mJsonObject.getJSONArray("data");
		for (int i = 0; i < mJsonArray.length(); i++) {
			AddressInfoVo maddressInfovo = new AddressInfoVo();
			JSONObject mJsonObject2 = mJsonArray.getJSONObject(i);
			// id, addresses and isDef use getInt/getString, so any item lacking them throws
			// JSONException and discards the whole list; the other fields fall back to defaults.
			maddressInfovo.setId(mJsonObject2.getInt("id"));
			maddressInfovo.setAddressDetail(mJsonObject2.getString("addresses"));
			maddressInfovo.setIsDef(mJsonObject2.getInt("isDef"));
			maddressInfovo.setPhoneNumber(mJsonObject2.optString("mobile"));
			maddressInfovo.setUserName(mJsonObject2.optString("name"));

			// area and areaName are assigned directly as fields and become "" when absent.
			maddressInfovo.area = mJsonObject2.optString("area");
			maddressInfovo.areaName=mJsonObject2.optString("areaName");
			cl.add(maddressInfovo);
		}

		return cl;
	}

}
