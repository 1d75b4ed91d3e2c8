/*
 * Turns a JSON reply into a list of DayMate days, each holding that day's time slots. The reply
 * needs code "000" and a data array. Each element supplies a timestamp and a timesInfo array, and
 * each timesInfo entry becomes a TimeMate with enable, preferential and time values. Text that
 * fails the JSON format check, or any other code, yields null rather than an empty list.
 */
package com.drareto.imeichong.adapter;

import com.drareto.imeichong.I.BaseParser;
import com.drareto.imeichong.util.CommonUtil;
import com.drareto.imeichong.vo.DayMate;
import com.drareto.imeichong.vo.Log;
import com.drareto.imeichong.vo.TimeMate;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkingTimeParser extends BaseParser<List<DayMate>>
{

    @Override
    public List<DayMate> parseJSON(String data) throws JSONException
    {
        if( !CommonUtil.isJsonFormat(data))
        {
            return null;
        }
        
        List<DayMate> lists = new ArrayList<DayMate>();
        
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
        
        // A missing data array, or a missing key in any element, throws JSONException, so one
        // malformed entry aborts the whole parse.
        JSONArray array = mJsonObject.getJSONArray("data");
        
        for(int i=0;i< array.length();i++)
        {
            JSONObject arrayItem = array.getJSONObject(i);
            DayMate daymate = new DayMate();
            daymate.timestap = arrayItem.getLong("timestamp");
            
            JSONArray jsonArray = arrayItem.getJSONArray("timesInfo");
            for(int j = 0; j< jsonArray.length();j++)
            {
                JSONObject item = jsonArray.getJSONObject(j);
                TimeMate timeMate = new TimeMate();
                timeMate.enable = item.getInt("enable");
                timeMate.preferential = item.getInt("preferential");
                timeMate.times = item.getLong("time");
                
                // Slots keep their array order within the day.
                daymate.timemates.add(timeMate);
            }
            lists.add(daymate);
        }

        return lists;
    }

}
