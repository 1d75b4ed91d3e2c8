/*
 * Builds a list of Orders from a response whose code is "000". Each element of the data array
 * becomes an Order with its ids, state, prices, cancel flag and engineer name, plus its nested
 * product and pet entries. Null is returned when the format check fails, the input is null or the
 * code differs. An empty data array gives an empty list, not null.
 */
package com.drareto.imeichong.adapter;

import com.drareto.imeichong.I.BaseParser;
import com.drareto.imeichong.util.CommonUtil;
import com.drareto.imeichong.vo.Order;
import com.drareto.imeichong.vo.Pet;
import com.drareto.imeichong.vo.Project;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderListParser extends BaseParser< List<Order>>{

	@Override
	public  List<Order> parseJSON(String jsonStr) throws JSONException {
		List<Order> mOrders = null;
		List<Order> tempList = new ArrayList<Order>();

		if(CommonUtil.isJsonFormat(jsonStr)){
			if(jsonStr == null){
				mOrders = null;
			}else{
				com.drareto.imeichong.vo.Log.i(TAG, jsonStr);		
				JSONObject mJsonObject = new JSONObject(jsonStr);
				String code = mJsonObject.getString("code");
				if(!code.equals("000")){
					com.drareto.imeichong.vo.Log.e(TAG, "fuck,code ！= 000");
					mOrders = null;
				}else{
					JSONArray mJsonArray = mJsonObject.getJSONArray("data");
					for (int i = 0; i < mJsonArray.length(); i++) {
						JSONObject jOrder = mJsonArray.getJSONObject(i);
						Order order = new Order();
						// optString already returns "" when orderId is missing, so the order id is
						// never null.
						order.id = jOrder.optString("orderId")+"";
						order.serverTime = jOrder.optString("serverTime");
						order.statue = jOrder.optInt("state");
						order.statueName = jOrder.optString("stateName");
						// Prices are read as ints, and optInt gives 0 when a field is absent.
						order.payneed = jOrder.optInt("payPrice");
						order.freeMoney = jOrder.optInt("couponsPrice");
						order.productId = jOrder.optLong("productId");
						order.canCancel = jOrder.optInt("canCancel");
						order.goomerName = jOrder.optString("engineer");
						// product and pet are required: getJSONArray throws JSONException when
						// either is missing, which stops the whole list from being returned.
						JSONArray mProducts = jOrder.getJSONArray("product");
						for(int j=0;j<mProducts.length();j++){
							JSONObject jProject = mProducts.getJSONObject(j);
							Project p = new Project();
							p.name = jProject.optString("name");
							p.num = jProject.optInt("num");
							order.projects.add(p);
						}
						
						JSONArray mpets = jOrder.getJSONArray("pet");
						for(int j=0;j<mpets.length();j++){
							// Each pet element is a plain value that is stored only as the pet's
							// name, because getString converts non-string values to text.
							String jpet = mpets.getString(j);
							Pet p = new Pet();
							p.setName(jpet);
							order.pets.add(p);
						}
						
						tempList.add(order);
						
					}
					mOrders = tempList;

				}

			}
		}

		return mOrders;
	}

}
