/*
 * Lists the signed-in user's pets for editing, with a footer row that opens PetAddActivity and a
 * button that finishes with result 0. A user with no stored uin is sent to LoginActivity first. On
 * every resume the list is rebuilt from the application's userPets cache. The pet list is fetched
 * from the server and stored in that cache only when the cache is null or empty. Tapping a row
 * opens PetModifyActivity for that pet's id.
 */
package com.drareto.imeichong;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.drareto.imeichong.I.DataCallback;
import com.drareto.imeichong.adapter.AllPetsParser;
import com.drareto.imeichong.adapter.PetesAdapter;
import com.drareto.imeichong.vo.Constant;
import com.drareto.imeichong.vo.Pet;
import com.drareto.imeichong.vo.RequestVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PetManagerActivity extends BaseActivity {
	private List<Pet>			Pets				= new ArrayList<Pet>();
	private ListView			lv_petes;
	private Button				btn_SelectOver;
	private PetesAdapter		adapter				= null;
	View						footer;
	TextView					tv_content;

	@Override
	protected void findViewById() {
		lv_petes = (ListView) findViewById(R.id.pets_lv_manager);
		   btn_SelectOver = (Button) findViewById(R.id.allpets_btn_selectover);
		   // The footer is added here before setListener attaches the adapter, and it is also the
		   // click target that onClick compares by reference.
		   footer=  View.inflate(context, R.layout.item_footer, null);
			tv_content = (TextView) footer.findViewById(R.id.cont_tv_add);
			tv_content.setText("新增宠物");
			lv_petes.addFooterView(footer);
		
	}

	@Override
	protected void loadViewLayout() {
		// finish() does not end this method, so setContentView still runs and the later hooks find
		// their views even while the activity closes.
		if(sp.getString("uin", "").equals("")){
			Intent intent = new Intent(PetManagerActivity.this, LoginActivity.class);
			startActivity(intent);
			finish();
		}
		setContentView(R.layout.activity_petsmanager);
	}

	@Override
	protected void processLogic() {

	}

	@Override
	protected void onResume() {
		// The loading view is shown before getUserPets; the cached branch and both callbacks
		// dismiss it.
		showLoading();
		getUserPets();
		super.onResume();
	}

	private void getUserPets() {
		// Clearing first keeps repeated resumes from appending the same pets twice; adapter is
		// created in setListener, which must therefore run before onResume.
		adapter.clearData();
		if (((ImeiChongApplication)getApplication()).userPets != null
				&& ((ImeiChongApplication)getApplication()).userPets.size() > 0) {
			adapter.appendData(((ImeiChongApplication)getApplication()).userPets);
			disLoading();
		}else{
			RequestVo reqVo = new RequestVo();
			reqVo.context = PetManagerActivity.this;
			reqVo.requestURL = Constant.URL_PETALL;
			reqVo.jsonParser = new AllPetsParser();
			reqVo.requestDataMap = new HashMap<String, String>();
			reqVo.requestDataMap.put("uin", sp.getString("uin", ""));
	
			DataCallback<List<Pet>> callBack = new DataCallback<List<Pet>>() {
				@SuppressWarnings("unused")
				@Override
				public void processData(List<Pet> data, boolean paramBoolean, int errorCode) {
					disLoading();
					// On a nonzero errorCode the list stays empty and the cache is left unchanged,
					// so the next resume asks the server again.
					if (errorCode != 0) return;
					((ImeiChongApplication)getApplication()).userPets = data;
					adapter.appendData(((ImeiChongApplication)getApplication()).userPets);
				}
	
				@SuppressWarnings("unused")
				@Override
				public void processFail(List<Pet> data, boolean paramBoolean) {
					disLoading();
				}
			};
			getDataFromServer(reqVo, callBack);
		}
	
		
		
	}

	@Override
	protected void setListener() {
		// This screen passes mode 2; PetsAllActivity builds the same adapter with 1.
		adapter = new PetesAdapter(PetManagerActivity.this, 2);
		lv_petes.setAdapter(adapter);
		btn_SelectOver.setOnClickListener(this);
		footer.setOnClickListener(this);
		lv_petes.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(PetManagerActivity.this, PetModifyActivity.class);  
				// the list shows the application's cached pets; PetModifyActivity reads "petId"
				intent.putExtra("petId", ((ImeiChongApplication)getApplication()).userPets.get(position).getId());
				startActivity(intent);  
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The footer is matched by reference rather than by id.
		if(v==footer){
			Intent intent = new Intent(PetManagerActivity.this, PetAddActivity.class);
			startActivity(intent);
		}
		switch (v.getId()) {
		case R.layout.item_footer:
			Intent intent = new Intent(PetManagerActivity.this, PetAddActivity.class);
			startActivity(intent);
			break;
		case R.id.allpets_btn_selectover:
			// Result code 0 is set for the caller before closing.
			setResult(0);
			finish();
			break;

		default:
			break;
		}
	}
}
