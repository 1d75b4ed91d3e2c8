/*
 * Turns a commit-order response into an Order holding only the id from data.orderId. A code other
 * than "000" logs an error and returns null, and a missing code, data or orderId throws
 * JSONException to the caller.
 */
package com.drareto.imeichong.adapter;

import com.drareto.imeichong.I.BaseParser;
import com.drareto.imeichong.util.CommonUtil;
import com.drareto.imeichong.vo.Order;

import org.json.JSONException;
import org.json.JSONObject;

public class CommitOrderParser extends BaseParser< Order>{

	@Override
	public  Order parseJSON(String jsonStr) throws JSONException {
		Order mOrder = null;

		if(CommonUtil.isJsonFormat(jsonStr)){
			if(jsonStr != null){
				com.drareto.imeichong.vo.Log.i(TAG, jsonStr);		
				JSONObject mJsonObject = new JSONObject(jsonStr);
				String code = mJsonObject.getString("code");
				if(!code.equals("000")){
					com.drareto.imeichong.vo.Log.e(TAG, "shit,code ！= 000");
				}else{
					mOrder = new Order();
					mOrder.id = mJsonObject.getJSONObject("data").getString("orderId");
					
				}

			}
		}

		return mOrder;
	}

}
