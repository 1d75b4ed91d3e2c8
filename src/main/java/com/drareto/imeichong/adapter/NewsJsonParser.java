/*
 * Parses a news response into a list of NewInfoVo, one per element of the data array. Each
 * element's photouri, linkURI, title and introduction go into the image URI, link URI, title and
 * submit fields. A code other than "000", or input that isJsonFormat rejects, returns null, while
 * an empty data array returns an empty list.
 */
package com.drareto.imeichong.adapter;

import com.drareto.imeichong.I.BaseParser;
import com.drareto.imeichong.util.CommonUtil;
import com.drareto.imeichong.vo.NewInfoVo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsJsonParser extends BaseParser< List<NewInfoVo>>{

	@Override
	public  List<NewInfoVo> parseJSON(String jsonStr) throws JSONException {
		List<NewInfoVo> mNewInfos = null;
		// The list is filled before it is published, and getString throws on any missing key, so
		// one bad element aborts the whole result instead of returning part of the list.
		List<NewInfoVo> tempList = new ArrayList<NewInfoVo>();

		if(CommonUtil.isJsonFormat(jsonStr)){
			if(jsonStr == null){
				mNewInfos = null;
			}else{
				com.drareto.imeichong.vo.Log.i(TAG, jsonStr);		
				JSONObject mJsonObject = new JSONObject(jsonStr);
				String code = mJsonObject.getString("code");
				if(!code.equals("000")){
					com.drareto.imeichong.vo.Log.e(TAG, "fuck,code ！= 000");
					mNewInfos = null;
				}else{
					JSONArray mJsonArray = mJsonObject.getJSONArray("data");
					for (int i = 0; i < mJsonArray.length(); i++) {
						NewInfoVo mNewsInfovo = new NewInfoVo();
						JSONObject mJsonObject3 = mJsonArray.getJSONObject(i);
						mNewsInfovo.setImgURI(mJsonObject3.getString("photouri"));
						mNewsInfovo.setLinkURI(mJsonObject3.getString("linkURI"));
						mNewsInfovo.setTitle(mJsonObject3.getString("title"));
						mNewsInfovo.setSubmit(mJsonObject3.getString("introduction"));
						tempList.add(mNewsInfovo);
					}
					mNewInfos = tempList;

				}

			}
		}

		return mNewInfos;
	}

}
