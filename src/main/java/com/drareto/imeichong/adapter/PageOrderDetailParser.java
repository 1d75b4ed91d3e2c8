/*
 * Builds a PageOrderDetailInfo for an order detail page from a response whose data holds
 * canCancel, orderId and an order object. That order supplies the prices, state, service time,
 * customer and engineer, plus the project and pet arrays. A code other than "000" gives null.
 */
package com.drareto.imeichong.adapter;

import com.drareto.imeichong.I.BaseParser;
import com.drareto.imeichong.util.CommonUtil;
import com.drareto.imeichong.vo.PageOrderDetailInfo;
import com.drareto.imeichong.vo.Pet;
import com.drareto.imeichong.vo.Project;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PageOrderDetailParser extends BaseParser< PageOrderDetailInfo> {

	@Override
	public PageOrderDetailInfo parseJSON(String jsonStr) throws JSONException {
		PageOrderDetailInfo mPageOrderDetailInfo = null;

		if (CommonUtil.isJsonFormat(jsonStr)) {
			if (jsonStr == null) {
				mPageOrderDetailInfo = null;
			} else {
				com.drareto.imeichong.vo.Log.i(TAG, jsonStr);
				JSONObject mJsonObject = new JSONObject(jsonStr);
				String code = mJsonObject.getString("code");
				if (!code.equals("000")) {
					com.drareto.imeichong.vo.Log.e(TAG, "shit,code ！= 000");
					mPageOrderDetailInfo = null;
				} else {
					mPageOrderDetailInfo = new PageOrderDetailInfo();
					JSONObject data = mJsonObject.getJSONObject("data");
					// opt reads fall back to defaults when a key is missing: 0 for ints, an empty
					// string, or NaN for doubles. getJSONObject and getJSONArray throw
					// JSONException instead, so order, customer, engineer, project and pet are all
					// required.
					mPageOrderDetailInfo.canCancel = data.optInt("canCancel");
					mPageOrderDetailInfo.orderId = data.optString("orderId");
					JSONObject JOrder = data.getJSONObject("order");
					mPageOrderDetailInfo.couponsPrice = JOrder.optDouble("couponsPrice");
					mPageOrderDetailInfo.totalPrice = JOrder.optDouble("totalPrice");
					mPageOrderDetailInfo.payPrice = JOrder.optDouble("payPrice");
					mPageOrderDetailInfo.couponsPrice = JOrder.optDouble("couponsPrice");
					mPageOrderDetailInfo.statue = JOrder.optInt("state");
					mPageOrderDetailInfo.statueName = JOrder.optString("stateName");
					mPageOrderDetailInfo.serviceTime = JOrder.optString("serviceTime");
					JSONObject jCustomer = JOrder.getJSONObject("customer");
					// customer, goomer, projects and Pets are written into rather than assigned,
					// so PageOrderDetailInfo must create them before parsing starts.
					mPageOrderDetailInfo.customer.addresses = jCustomer.optString("addresses");
					mPageOrderDetailInfo.customer.mobile = jCustomer.optString("mobile");
					mPageOrderDetailInfo.customer.name = jCustomer.optString("name");
					JSONObject jEngineer = JOrder.getJSONObject("engineer");
					mPageOrderDetailInfo.goomer.setName(jEngineer.optString("name"));
					mPageOrderDetailInfo.goomer.setPhoneNumber(jEngineer.optString("mobile"));
					// Each project's price goes into Project.totalPrice, num is kept separately,
					// and a missing num reads as 0.
					JSONArray jProjects = JOrder.getJSONArray("project");
					for(int i =0; i < jProjects.length();i++){
						JSONObject jProjrct = jProjects.getJSONObject(i);
						Project p = new Project();
						p.name = jProjrct.optString("name");
						p.num = jProjrct.optInt("num");
						p.totalPrice = jProjrct.optDouble("price");
						mPageOrderDetailInfo.projects.add(p);
					}
					
					// Pet ids are read as long, and a missing or non-numeric id becomes 0.
					JSONArray jPets = JOrder.getJSONArray("pet");
					for(int i =0; i < jPets.length();i++){
						JSONObject jpet = jPets.getJSONObject(i);
						Pet p = new Pet();
						p.setName(jpet.optString("name"));
						p.setId(jpet.optLong("id"));
						mPageOrderDetailInfo.Pets.add(p);
					}
				}

			}
		}

		return mPageOrderDetailInfo;
	}

}
