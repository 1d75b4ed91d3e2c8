/*
 * Turns a JSON reply into a User. Only code "000" yields a User, holding the uin from the nested
 * user object; any other code, or text that fails the JSON format check, gives null.
 */
package com.drareto.imeichong.adapter;

import com.drareto.imeichong.I.BaseParser;
import com.drareto.imeichong.util.CommonUtil;
import com.drareto.imeichong.vo.Log;
import com.drareto.imeichong.vo.User;

import org.json.JSONException;
import org.json.JSONObject;

public class UserParser extends BaseParser<User>
{

    @Override
    public User parseJSON(String data) throws JSONException
    {
        if( !CommonUtil.isJsonFormat(data))
        {
            return null;
        }
        
        if (data == null) {
            return null;
        }
        
        User userItem = null;

        Log.i(TAG, data);

        JSONObject mJsonObject = new JSONObject(data);

        // getString throws JSONException when code is absent, so such a reply raises the exception
        // instead of returning null.
        String retCode = mJsonObject.getString("code");

        if (!retCode.equals("000")) {
            Log.e(TAG, "fuck,code ！= 000");
        }else
        {
            JSONObject mOrderInfo = mJsonObject.getJSONObject("user");

            userItem = new User();
            // optString leaves uin empty rather than throwing when the user object lacks it.
            userItem.uin = mOrderInfo.optString("uin");
        }

        return userItem;
    }

}
