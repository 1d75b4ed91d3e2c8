/*
 * Turns one detail response into a single Goomer: the body is read only when
 * CommonUtil.isJsonFormat accepts it and the top-level code equals "000", and the fields come from
 * data.details; any other outcome returns null.
 */
package com.drareto.imeichong.adapter;

import com.drareto.imeichong.I.BaseParser;
import com.drareto.imeichong.util.CommonUtil;
import com.drareto.imeichong.vo.Goomer;

import org.json.JSONException;
import org.json.JSONObject;

public class GoomerDetailParser extends BaseParser< Goomer>{

	@Override
	public  Goomer parseJSON(String jsonStr) throws JSONException {
		Goomer mGoomer = null;

		if(CommonUtil.isJsonFormat(jsonStr)){
			if(jsonStr != null){
				com.drareto.imeichong.vo.Log.i(TAG, jsonStr);		
				JSONObject mJsonObject = new JSONObject(jsonStr);
				// getString throws JSONException when "code" is missing, and getJSONObject does
				// the same for data and details, so those cases reach the caller as an exception
				// rather than a null result.
				String code = mJsonObject.getString("code");
				if(!code.equals("000")){
					com.drareto.imeichong.vo.Log.e(TAG, "fuck,code ！= 000");
				}else{
					JSONObject data = mJsonObject.getJSONObject("data");
					JSONObject details = data.getJSONObject("details");
					mGoomer = new Goomer();
					mGoomer.setName(details.optString("name"));
					mGoomer.setPhotoURI(details.optString("portraitUri"));
					mGoomer.setId(details.optLong("id"));
					mGoomer.setSelf_introducetion(details.optString("introduce"));
					mGoomer.setGender(details.optInt("gender"));
					try {
						// optDouble with fallback 0 yields 0.0 when star is absent or not numeric,
						// so a Goomer without a rating shows 0 stars.
						mGoomer.setStars((float) details.optDouble("star", 0));
					} catch (Exception e) {
						com.drareto.imeichong.vo.Log.e("Paser", "star cant parse float");
					}
					mGoomer.setInTime(details.optString("inductionTime"));
					mGoomer.setOrderCount(details.optInt("orders"));
				}

			}
		}

		return mGoomer;
	}

}
