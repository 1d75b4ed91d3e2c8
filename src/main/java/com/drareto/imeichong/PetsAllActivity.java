/*
 * Shows the signed-in user's pets, with a footer that opens PetAddActivity, a title that opens
 * PetManagerActivity and a button that finishes with result 0. Without a stored uin the user is
 * sent to LoginActivity. Each resume rebuilds the list from the application's userPets cache. It
 * fetches from the server and fills the cache only when the cache is null or empty. The adapter is
 * built in setListener and must exist before onResume runs; rows here have no click handler.
 */
package com.drareto.imeichong;

import android.content.Intent;
import android.view.View;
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

public class PetsAllActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_title_pet_manager;
	private List<Pet>			Pets				= new ArrayList<Pet>();
	private ListView			lv_petes;
	private Button				btn_SelectOver;
	private PetesAdapter		adapter				= null;
	private View	footer;
	@Override
	protected void findViewById() {
		lv_petes = (ListView) findViewById(R.id.pets_lv);
		tv_title_pet_manager = (TextView) findViewById(R.id.title_pet_manager);
		btn_SelectOver = (Button) findViewById(R.id.allpets_btn_selectover);
		footer=  View.inflate(context, R.layout.item_footer, null);
		lv_petes.addFooterView(footer);
	}

	@Override
	protected void loadViewLayout() {
		// finish() does not end this method, so setContentView still runs and the later hooks
		// still find their views.
		if(sp.getString("uin", "").equals("")){
			Intent intent = new Intent(PetsAllActivity.this, LoginActivity.class);
			startActivity(intent);
			finish();
		}
		setContentView(R.layout.activity_pets);
	}


	@Override
	protected void processLogic() {

	}


	@Override
	protected void onResume() {
		showLoading();
		getUserPets();
		super.onResume();
	}

	private void getUserPets() {
		// Clearing first keeps each resume from appending the same pets again.
		adapter.clearData();
		if (((ImeiChongApplication)getApplication()).userPets != null
				&& ((ImeiChongApplication)getApplication()).userPets.size() > 0) {
			adapter.appendData(((ImeiChongApplication)getApplication()).userPets);
			disLoading();
		}else{
			RequestVo reqVo = new RequestVo();
			reqVo.context = PetsAllActivity.this;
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
					// so the next resume fetches again.
					if (errorCode != 0) return;
					((ImeiChongApplication)getApplication()).userPets  = data;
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
		// This screen passes mode 1; PetManagerActivity builds the same adapter with 2.
		adapter = new PetesAdapter(PetsAllActivity.this, 1);
		lv_petes.setAdapter(adapter);
		btn_SelectOver.setOnClickListener(this);
		footer.setOnClickListener(this);
		tv_title_pet_manager.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The footer is matched by reference rather than by id.
		if(v==footer){
			Intent intent = new Intent(PetsAllActivity.this, PetAddActivity.class);
			startActivity(intent);
		}
		switch (v.getId()) {
		case R.layout.item_footer:
			Intent intent = new Intent(PetsAllActivity.this, PetAddActivity.class);
			startActivity(intent);
			break;
		case R.id.title_pet_manager:
			Intent pet_intent = new Intent(PetsAllActivity.this, PetManagerActivity.class);
			startActivity(pet_intent);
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
