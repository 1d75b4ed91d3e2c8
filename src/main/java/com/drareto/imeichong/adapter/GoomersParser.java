/*
 * Parses a page of Goomers to choose from. After the format check and a "000" code, it copies the
 * top-level date and serviceTime strings into a PageChooseGoomerInfo. It then builds one Goomer
 * for each element of the data array, with id, name, gender, star rating and portrait. Null is
 * returned when the format check fails, the input is null, the code differs or the array is empty,
 * so callers see an empty page the same way as a failed request.
 */
package com.drareto.imeichong.adapter;

import com.drareto.imeichong.I.BaseParser;
import com.drareto.imeichong.util.CommonUtil;
import com.drareto.imeichong.vo.Goomer;
import com.drareto.imeichong.vo.PageChooseGoomerInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GoomersParser extends BaseParser< PageChooseGoomerInfo>{

	@Override
	public  PageChooseGoomerInfo parseJSON(String jsonStr) throws JSONException {
		PageChooseGoomerInfo mPageChooseGoomerInfo = null;
		List<Goomer> tempList = new ArrayList<Goomer>();
		
		if(CommonUtil.isJsonFormat(jsonStr)){
			if(jsonStr == null){
				mPageChooseGoomerInfo = null;
			}else{
				com.drareto.imeichong.vo.Log.i(TAG, jsonStr);		
				JSONObject mJsonObject = new JSONObject(jsonStr);
				String code = mJsonObject.getString("code");
				if(!code.equals("000")){
					com.drareto.imeichong.vo.Log.e(TAG, "shit,code ！= 000");
					mPageChooseGoomerInfo = null;
				}else{
					mPageChooseGoomerInfo = new PageChooseGoomerInfo();
					// getString throws JSONException if date or serviceTime is missing, so a "000"
					// code alone does not ensure a result.
					mPageChooseGoomerInfo.date = mJsonObject.getString("date");
					mPageChooseGoomerInfo.serviceTime = mJsonObject.getString("serviceTime");
					JSONArray mJsonArray = mJsonObject.getJSONArray("data");
					if(mJsonArray.length()>0){
						for (int i = 0; i < mJsonArray.length(); i++) {
							Goomer tGoomer = new Goomer();
							JSONObject mJsonObject3 = mJsonArray.getJSONObject(i);
							tGoomer.setId(mJsonObject3.optLong("id"));
							tGoomer.setName(mJsonObject3.optString("name"));
							tGoomer.setGender(mJsonObject3.optInt("gender"));
							// A missing or non-numeric star falls back to 0 and is narrowed to
							// float.
							tGoomer.setStars((float) mJsonObject3.optDouble("star", 0));
							tGoomer.setPhotoURI(mJsonObject3.optString("portraitUri"));
							tempList.add(tGoomer);
						}
						mPageChooseGoomerInfo.setGoomers(tempList);
					}else{
						mPageChooseGoomerInfo=null;
						com.drareto.imeichong.vo.Log.e("adjson", "shit,date 数组为空！");
					}


				}

			}
		}

		return mPageChooseGoomerInfo;
	}

}
