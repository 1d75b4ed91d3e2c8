/*
 * Parses a comment list reply into Comment objects holding note, creation time and user, returning
 * null for a non-JSON reply or a code other than "000".
 */
package com.drareto.imeichong.adapter;

import com.drareto.imeichong.I.BaseParser;
import com.drareto.imeichong.util.CommonUtil;
import com.drareto.imeichong.vo.Comment;
import com.drareto.imeichong.vo.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentsParser extends BaseParser<List<Comment>> {

	@Override
	public List<Comment> parseJSON(String jsonStr) throws JSONException {
		if (!CommonUtil.isJsonFormat(jsonStr))
			return null;
		List<Comment> mList = null;
		if (jsonStr == null)
			return null;
		Log.i(TAG, jsonStr);
		JSONObject mJsonObject = new JSONObject(jsonStr);
		if (!mJsonObject.getString("code").equals("000")) {
			Log.e(TAG, "fuck,code ！= 000");
		} else {
			// The list is created only on the success path, so callers can tell a rejected reply
			// (null) from one with no comments (empty list).
			mList = new ArrayList<Comment>();
			JSONArray mJcomments = mJsonObject.getJSONArray("data");
			for (int i = 0; i < mJcomments.length(); i++) {
				JSONObject jsonObject = mJcomments.getJSONObject(i);
				Comment coment = new Comment();
				// Server keys map to differently named fields: note to commentContnet, user to
				// userPhoneNumber.
				coment.commentContnet=jsonObject.optString("note");
				coment.createTime=jsonObject.optString("createTime");
				coment.userPhoneNumber=jsonObject.optString("user");
				mList.add(coment);
				
			}
		}
		return mList;
	}

}
