/*
 * Reads the pet-type list from a JSON response and returns one PetType per element of its "data"
 * array, with id and name copied across. Null is returned when CommonUtil.isJsonFormat rejects the
 * text or when "code" is not "000". A response without "code" or "data" throws instead.
 */
package com.drareto.imeichong.adapter;

import com.drareto.imeichong.I.BaseParser;
import com.drareto.imeichong.util.CommonUtil;
import com.drareto.imeichong.vo.Log;
import com.drareto.imeichong.vo.PetType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PetTypesParser extends BaseParser<List<PetType>>
{

    @Override
    public List<PetType> parseJSON(String data) throws JSONException
    {
        if( !CommonUtil.isJsonFormat(data))
        {
            return null;
        }
        
        List<PetType> lists = new ArrayList<PetType>();
        
        if (data == null) {
            return null;
        }

        Log.i(TAG, data);

        JSONObject mJsonObject = new JSONObject(data);

        String code = mJsonObject.getString("code");

        if (!code.equals("000")) {

            Log.e(TAG, "fuck,code ！= 000");
            return null;
        }
        
        JSONArray array = mJsonObject.getJSONArray("data");
        
        for(int i=0;i< array.length();i++)
        {
            PetType petType = new PetType();
            JSONObject json = array.getJSONObject(i);
            // The id is read strictly with getInt and the name leniently with optString. For
            // example, {"id":2} gives id 2 and name "", but {"name":"x"} throws.
            petType.id = json.getInt("id");
            petType.name = json.optString("name");
            lists.add(petType);
        }

        return lists;
    }

}
