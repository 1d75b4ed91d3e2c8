/*
 * Edits one of the user's pets. The pet id arrives as the "petId" extra, the pet is found in the
 * application's userPets cache, and its name, colour, birthday, gender and breed are copied into
 * the form. Breeds come from the application's PetTypes list through the spinner, whose listener
 * keeps petTypeId. Saving runs the same checks as adding and posts the fields plus the pet id to
 * the update endpoint; on success the server's list replaces the cache and the screen closes.
 * processLogic sets the spinner selection, so it relies on setListener having already attached the
 * adapter.
 */
package com.drareto.imeichong;

import android.app.DatePickerDialog;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.drareto.imeichong.I.DataCallback;
import com.drareto.imeichong.adapter.AllPetsParser;
import com.drareto.imeichong.adapter.PetTypeSpinnerAdapter;
import com.drareto.imeichong.util.ToastUtil;
import com.drareto.imeichong.vo.Constant;
import com.drareto.imeichong.vo.Log;
import com.drareto.imeichong.vo.Pet;
import com.drareto.imeichong.vo.RequestVo;

import java.util.HashMap;
import java.util.List;

public class PetModifyActivity extends BaseActivity implements View.OnClickListener {
	private EditText				et_name;
	private EditText				et_petSkipColor;
	private RadioButton				rg_male,rg_female;
	private RadioGroup				rg_gender;
	private TextView				tv_birthday;
	private Button					btn_petAdd;
	private Spinner					spinner_pettype;

	Interpolator					mInterpolator	= new Interpolator() {
														@Override
														public float getInterpolation(float input) {
															return (float) Math.pow(input, 10);
														}
													};
	/**
	 * Id of the pet being edited, read from the "petId" extra; it is 0 when the extra is absent,
	 * and it is sent as the "id" field on save.
	 */
	public long						petId;
	private Pet pet;
	/**
	 * Written by the spinner listener, both when setValue selects the pet's breed and when the
	 * user changes it; checkInput treats 0 as no breed chosen.
	 */
	public long						petTypeId;

	@Override
	protected void findViewById() {
		et_name = (EditText) findViewById(R.id.pet_name);
		et_petSkipColor = (EditText) findViewById(R.id.pet_skip);
		rg_gender = (RadioGroup) findViewById(R.id.rg_pet_gender);
		tv_birthday = (TextView) findViewById(R.id.pet_birthday);
		btn_petAdd = (Button) findViewById(R.id.pet_add);
		spinner_pettype = (Spinner) findViewById(R.id.pet_petType);
		
		rg_male = (RadioButton) findViewById(R.id.petadd_male);
		rg_female = (RadioButton) findViewById(R.id.petadd_female);
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_modifypetinfo);
	}

	@Override
	protected void processLogic() {
		         petId = this.getIntent().getLongExtra("petId", 0);
		         setValue(petId);
		
	}
	private void setValue(long petId){
		// Linear search of the cached list by id; if no pet matches (for example petId 0), pet
		// stays null and the form keeps its layout defaults.
		for (int i = 0; i < ImeiChongApplication.getInstance().userPets.size(); i++) {
			if(ImeiChongApplication.getInstance().userPets.get(i).getId()==petId){
				pet = ImeiChongApplication.getInstance().userPets.get(i);

				et_name.setText(pet.getName());
				et_petSkipColor.setText(pet.getColor());
				tv_birthday.setText(pet.getBirthday());
				spinner_pettype.setPrompt(" 请选择品种 ： ");
				// isGender true is shown as male and false as female; both buttons are set
				// explicitly.
				if(pet.isGender() == true){
					rg_male.setChecked(true);
					rg_female.setChecked(false);
				}else{
					rg_male.setChecked(false);
					rg_female.setChecked(true);
				}
				String  typeName = pet.petTypeName;
				int typeIndex = 0;
				// Matches the breed by name, not id; the loop does not stop at a match, so the
				// last matching index wins, and with no match index 0 is selected.
				for (int j=0;j<ImeiChongApplication.getInstance().PetTypes.size();j++) {
					if(typeName.equals(ImeiChongApplication.getInstance().PetTypes.get(j).name)){
		                 typeIndex = j;
		                    
					}
				}
				// Moving the spinner to the pet's breed lets the listener set petTypeId, so an
				// unchanged breed is still sent on save.
				spinner_pettype.setSelection(typeIndex, true);
			}
		}
	}
	
	@Override
	protected void setListener() {
		// 在新建内部类的时候需要在OnClick前添加View.
		btn_petAdd.setOnClickListener(this);
		tv_birthday.setOnClickListener(this);
		
		PetTypeSpinnerAdapter adapter = new PetTypeSpinnerAdapter(context, ImeiChongApplication.getInstance().PetTypes);
		spinner_pettype.setAdapter(adapter);
		spinner_pettype.setPrompt(" 请选择品种 ： ");

		spinner_pettype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				petTypeId = ImeiChongApplication.getInstance().PetTypes.get(arg2).id;
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	/**
	 * 弹出选择时间
	 */
    private void popDialog() {
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
        	@Override
            public void onDateSet(DatePicker arg0, int arg1, int arg2, int arg3) {
                Log.i(TAG, "arg1 = " + arg1 + ",arg2 = " + arg2 + ",arg3 = " + arg3);
                // The month arrives zero-based, so picking 5 March 2014 sets the text "2014-3-5".
                tv_birthday.setText(arg1 + "-" +(arg2 + 1) + "-" + arg3);
            }
        }, 2014, 1, 1).show(); 
    }

    /**
     * 修改一只宠物
     * @param petName
     * @param gender
     * @param pettype
     * @param birthday
     * @param color
     */
	public void modifyPet(String petName, String gender, String pettype, String birthday, String color) {
		showLoading();
		RequestVo reqVo = new RequestVo();
		reqVo.context = PetModifyActivity.this;
		reqVo.requestURL = Constant.URL_pet_update;
		reqVo.jsonParser = new AllPetsParser();

		reqVo.requestDataMap = new HashMap<String, String>();
		reqVo.requestDataMap.put("uin", sp.getString("uin", ""));
		reqVo.requestDataMap.put("petname", petName);
		reqVo.requestDataMap.put("birthday", birthday);
		reqVo.requestDataMap.put("pettype", pettype);
		reqVo.requestDataMap.put("color", color);
		reqVo.requestDataMap.put("gender", gender);
		// Only the update request carries the pet's id, as a decimal string such as "12".
		reqVo.requestDataMap.put("id", petId+"");

		DataCallback<List<Pet>> callBack = new DataCallback<List<Pet>>() {
			@SuppressWarnings("unused")
			@Override
			public void processData(List<Pet> data, boolean paramBoolean, int errorCode) {
				// Only errorCode 0 counts as success; other codes just hide the loading view and
				// keep the form open without a message.
				if(errorCode == 0){
					disLoading();
					// The returned list replaces the whole cache, which the list screens reread
					// when they resume.
					ImeiChongApplication.getInstance().userPets = data;
					finish();
				}else{
					disLoading();
				}
			}

			@SuppressWarnings("unused")
			@Override
			public void processFail(List<Pet> data, boolean paramBoolean) {
				disLoading();
				showNetError();
			}
		};
		getDataFromServer(reqVo, callBack);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pet_birthday:
			popDialog();
			break;
		case R.id.pet_add:
			checkInput();
			break;
		default:
			break;
		}
	}

	private void checkInput() {
		String name = et_name.getText().toString();
		String color = et_petSkipColor.getText().toString();
		int gender = rg_gender.getCheckedRadioButtonId();
		String petgender = "";
		// Gender codes are the same as when adding: female "2", male "1", and "" when neither
		// button is checked.
		if(gender == R.id.petadd_female){
			petgender = "2";
		}else if(gender == R.id.petadd_male){
			petgender = "1";
		}
		String birthday = tv_birthday.getText().toString();
		
		// Only name and breed are required; colour and birthday are sent as they stand.
		if(name.equals("")){
			ToastUtil.show(context, "请输入宠物名");
		}else if(petTypeId == 0){
			ToastUtil.show(context, "请选择宠物品种");
		}else{
			modifyPet(name,petgender,petTypeId + "",birthday,color);
		}
	}
}
