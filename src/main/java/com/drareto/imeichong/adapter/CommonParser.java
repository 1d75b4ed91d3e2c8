/*
 * Extracts only the top-level "code" string from a JSON response and does not check its value, so
 * callers judge success themselves. Input that CommonUtil.isJsonFormat rejects returns null, and a
 * missing code throws JSONException.
 */
package com.drareto.imeichong.adapter;

import com.drareto.imeichong.I.BaseParser;
import com.drareto.imeichong.util.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonParser extends BaseParser< String>{

	@Override
	public  String parseJSON(String jsonStr) throws JSONException {
		String mCode = null;

		if(CommonUtil.isJsonFormat(jsonStr)){
			if(jsonStr == null){
				mCode = null;
			}else{
				com.drareto.imeichong.vo.Log.i(TAG, jsonStr);		
				JSONObject mJsonObject = new JSONObject(jsonStr);
				String code = mJsonObject.getString("code");
				mCode = code;
			}

		}

		return mCode;
	}

}
