/*
 * Parses the user's pet list reply into Pet objects, returning null for a non-JSON reply or a code
 * other than "000".
 */
package com.drareto.imeichong.adapter;

import com.drareto.imeichong.I.BaseParser;
import com.drareto.imeichong.util.CommonUtil;
import com.drareto.imeichong.vo.Log;
import com.drareto.imeichong.vo.Pet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllPetsParser extends BaseParser<List<Pet>> {

	@Override
	public List<Pet> parseJSON(String jsonStr) throws JSONException {
		if (!CommonUtil.isJsonFormat(jsonStr))
			return null;
		List<Pet> cl = new ArrayList<Pet>();
		if (jsonStr == null)
			return null;
		Log.i(TAG, jsonStr);
		JSONObject mJsonObject = new JSONObject(jsonStr);
		if (!mJsonObject.getString("code").equals("000")) {
			Log.e(TAG, "fuck,code ！= 000");
			return null;
		}

		// Every item field is optional, so only a missing "data" array or a non-object element
		// throws.
		JSONArray mJsonArray = mJsonObject.getJSONArray("data");
		for (int i = 0; i < mJsonArray.length(); i++) {
			Pet petInfo = new Pet();
			JSONObject mJsonObject2 = mJsonArray.getJSONObject(i);
			petInfo.setName(mJsonObject2.optString("petName"));
			// optInt returns 0 for a missing or non-numeric petId, so such pets get id 0.
			petInfo.setId(mJsonObject2.optInt("petId"));

			petInfo.setBirthday(mJsonObject2.optString("birthday"));
			// Gender is stored as a boolean: 1 maps to true, while 0, 2 or a missing value all map
			// to false.
			petInfo.setGender(mJsonObject2.optInt("gender") == 1);
			petInfo.setColor(mJsonObject2.optString("color"));
			petInfo.petTypeName=mJsonObject2.optString("petTypeName");

			cl.add(petInfo);
		}

		return cl;
	}

}
