/*
 * Collects a new pet's name, colour, gender, birthday and breed, checks the name and breed, and
 * posts them with the stored uin to the pet-add endpoint. The breed spinner is filled from the
 * application's PetTypes list, and its selection is kept in petTypeId. The birthday is picked in a
 * DatePickerDialog and kept only as the text of tv_birthday. A tap on the add button runs
 * checkInput, which calls addPet. On success the server's returned pet list replaces the
 * application's userPets cache and the screen closes, so list screens that read that cache on
 * resume show the new pet.
 */
package com.drareto.imeichong;

import android.app.DatePickerDialog;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.PopupWindow;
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

public class PetAddActivity extends BaseActivity implements View.OnClickListener {
	private EditText				et_name;
	private EditText				et_petSkipColor;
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
	private PopupWindow				popupWindow;
	/**
	 * Id of the breed picked in the spinner; it stays 0 until onItemSelected runs, and checkInput
	 * treats 0 as no breed chosen.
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
	}

	@Override
	protected void loadViewLayout() {
		setContentView(R.layout.activity_addpetinfo);
	}

	@Override
	protected void processLogic() {

	}

	/**
	 * Uses the views found in findViewById, so the base class must run that hook before this one.
	 */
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
				// arg2 is the position in the adapter, which is built from the same PetTypes list,
				// so the same index gives the matching breed.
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
                // The picker's month is zero-based, hence the + 1: choosing 5 March 2014 gives
                // arg1 = 2014, arg2 = 2, arg3 = 5 and the text "2014-3-5", which is later sent
                // unchanged as the birthday.
                tv_birthday.setText(arg1 + "-" +(arg2 + 1) + "-" + arg3);
            }
        }, 2014, 1, 1).show(); 
    }

    /**
     * 添加一只宠物
     * @param petName
     * @param gender
     * @param pettype
     * @param birthday
     * @param color
     */
	public void addPet(String petName, String gender, String pettype, String birthday, String color) {
		showLoading();
		RequestVo reqVo = new RequestVo();
		reqVo.context = PetAddActivity.this;
		reqVo.requestURL = Constant.URL_pet_add;
		reqVo.jsonParser = new AllPetsParser();

		reqVo.requestDataMap = new HashMap<String, String>();
		// The user id comes from shared preferences, with an empty string as the fallback.
		reqVo.requestDataMap.put("uin", sp.getString("uin", ""));
		reqVo.requestDataMap.put("petname", petName);
		reqVo.requestDataMap.put("birthday", birthday);
		reqVo.requestDataMap.put("pettype", pettype);
		reqVo.requestDataMap.put("color", color);
		reqVo.requestDataMap.put("gender", gender);

		DataCallback<List<Pet>> callBack = new DataCallback<List<Pet>>() {
			@SuppressWarnings("unused")
			@Override
			public void processData(List<Pet> data, boolean paramBoolean, int errorCode) {
				// Only errorCode 0 counts as success; any other code just hides the loading view
				// and leaves the form open with no message.
				if(errorCode == 0){
					disLoading();
					// The server's list replaces the application-wide cache as a whole;
					// PetsAllActivity and PetManagerActivity show this cache when they resume.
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
				// A failed request, unlike a nonzero errorCode, also reports a network error; the
				// form stays open either way.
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
		// Maps the checked button to a gender code: female sends "2", male "1", and with neither
		// checked the empty string is sent, because gender is not required.
		int gender = rg_gender.getCheckedRadioButtonId();
		String petgender = "";
		if(gender == R.id.petadd_female){
			petgender = "2";
		}else if(gender == R.id.petadd_male){
			petgender = "1";
		}
		String birthday = tv_birthday.getText().toString();
		
		// Only name and breed are required; colour and birthday go to addPet as they stand, even
		// when empty.
		if(name.equals("")){
			ToastUtil.show(context, "请输入宠物名");
		}else if(petTypeId == 0){
			ToastUtil.show(context, "请选择宠物品种");
		}else{
			// petTypeId is sent as a decimal string, e.g. 7 becomes "7".
			addPet(name,petgender,petTypeId + "",birthday,color);
		}
	}
}
