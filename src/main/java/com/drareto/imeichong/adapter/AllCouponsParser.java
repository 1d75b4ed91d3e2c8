/*
 * Parses a coupon list reply into Coupon objects, returning null for a non-JSON reply or a code
 * other than "000"; an empty data array yields an empty list.
 */
package com.drareto.imeichong.adapter;

import com.drareto.imeichong.I.BaseParser;
import com.drareto.imeichong.util.CommonUtil;
import com.drareto.imeichong.vo.Coupon;
import com.drareto.imeichong.vo.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllCouponsParser extends BaseParser<List<Coupon>> {

	@Override
	public List<Coupon> parseJSON(String jsonStr) throws JSONException {
		if (!CommonUtil.isJsonFormat(jsonStr))
			return null;
		List<Coupon> cl = new ArrayList<Coupon>();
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
			Coupon couponinfo = new Coupon();

			JSONObject mJsonObject2 = mJsonArray.getJSONObject(i);
			// Every field is read with optString, so a missing key gives "" instead of aborting
			// the parse.
			couponinfo.setCode(mJsonObject2.optString("code"));
			// The server's "price" goes to setMoney and "showAlias" to showContent; key names
			// differ from field names.
			couponinfo.setMoney(mJsonObject2.optString("price"));
			couponinfo.setTitle(mJsonObject2.optString("title"));
			couponinfo.validityperiod = mJsonObject2.optString("validityPeriod");
			couponinfo.describe = mJsonObject2.optString("describe");
			couponinfo.showContent = mJsonObject2.optString("showAlias");
			cl.add(couponinfo);
		}

		return cl;
	}

}
