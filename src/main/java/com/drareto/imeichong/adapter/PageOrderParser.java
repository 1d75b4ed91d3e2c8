/*
 * Turns an order-confirmation JSON response into one PageOrderConfirm. The text must pass
 * CommonUtil.isJsonFormat and carry the code "000". The parser reads the sub-project list and
 * order id from the "data" object. From its nested "order" object it reads prices, service time,
 * customer, engineer, projects and pets. A missing required key throws JSONException, so the
 * caller gets an exception instead of a partly filled object.
 */
package com.drareto.imeichong.adapter;

import com.drareto.imeichong.I.BaseParser;
import com.drareto.imeichong.util.CommonUtil;
import com.drareto.imeichong.vo.Log;
import com.drareto.imeichong.vo.PageOrderConfirm;
import com.drareto.imeichong.vo.Pet;
import com.drareto.imeichong.vo.Project;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PageOrderParser extends BaseParser<PageOrderConfirm>
{

    @Override
    public PageOrderConfirm parseJSON(String data) throws JSONException
    {
        if( !CommonUtil.isJsonFormat(data))
        {
            return null;
        }
        
        if (data == null) {
            return null;
        }

        Log.i(TAG, data);

        JSONObject mJsonObject = new JSONObject(data);

        // getString makes "code" mandatory, so a response without it throws JSONException instead
        // of returning null.
        String code = mJsonObject.getString("code");

        // Any code other than "000" gives null, the same result as text that is not JSON.
        if (!code.equals("000")) {

            Log.e(TAG, "shit,code ！= 000");
            return null;
        }
        
        PageOrderConfirm pageOrderConfirm = new PageOrderConfirm();

        JSONObject object = mJsonObject.getJSONObject("data");
        
        // "subProj" itself is required, but inside each entry the opt calls fall back to an empty
        // string, NaN or 0 when a key is absent. These entries fill name, price and id, never num.
        JSONArray subProjArray = object.getJSONArray("subProj");
        for(int i=0;i<subProjArray.length();i++)
        {
            JSONObject json = subProjArray.getJSONObject(i);
            Project item = new Project();
            item.name = json.optString("name");
            item.price = json.optDouble("price");
            item.id = json.optLong("id");
            pageOrderConfirm.sbuProj.add(item);
        }

        pageOrderConfirm.orderId = object.optString("orderId");

        // All remaining fields come from this nested "order" object, which must exist.
        JSONObject obj = object.getJSONObject("order");
        
        pageOrderConfirm.couponsPrice = obj.optDouble("couponsPrice");
        pageOrderConfirm.totalPrice = obj.optDouble("totalPrice");
        pageOrderConfirm.payPrice = obj.optDouble("payPrice");
        pageOrderConfirm.couponsPrice = obj.optDouble("couponsPrice");
        pageOrderConfirm.serviceTime = obj.optString("serviceTime");

        JSONObject customerJSON = obj.getJSONObject("customer");

        // The values are written into the existing customer and goomer objects, so
        // PageOrderConfirm must already hold both, non-null.
        pageOrderConfirm.customer.addresses = customerJSON.optString("addresses");
        pageOrderConfirm.customer.mobile = customerJSON.optString("mobile");
        pageOrderConfirm.customer.name = customerJSON.optString("name");

        JSONObject goomer = obj.getJSONObject("engineer");

        pageOrderConfirm.goomer.setName(goomer.optString("name"));
        pageOrderConfirm.goomer.setPhoneNumber(goomer.optString("mobile"));

        // 解析project
        JSONArray arrays = obj.getJSONArray("project");

        for (int i = 0; i < arrays.length(); i++)
        {
            JSONObject projectJson = arrays.getJSONObject(i);

            Project project = new Project();
            project.name = projectJson.optString("name");
            project.num = projectJson.optInt("num");
            project.totalPrice = projectJson.optDouble("price");
            project.id = projectJson.optLong("id");
            pageOrderConfirm.projects.add(project);
        }

        // 解析pet
        JSONArray petArrays = obj.getJSONArray("pet");

        // Only name and id are kept for each pet.
        for (int i = 0; i < petArrays.length(); i++)
        {
            JSONObject petJson = petArrays.getJSONObject(i);

            Pet pet = new Pet();
            pet.setName(petJson.optString("name"));
            pet.setId(petJson.optLong("id"));

            pageOrderConfirm.Pets.add(pet);
        }

        return pageOrderConfirm;
    }

}
