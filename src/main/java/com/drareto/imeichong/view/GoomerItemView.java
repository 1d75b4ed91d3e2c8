/*
 * A list row that shows one goomer's name, gender, star rating and photo. The child views are
 * looked up once in onFinishInflate, so setData works only on an inflated row. The photo goes
 * through the application's shared loader. When there is no photo, the loader's task for this view
 * is cancelled and the image cleared.
 */
package com.drareto.imeichong.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.drareto.imeichong.ImeiChongApplication;
import com.drareto.imeichong.R;
import com.drareto.imeichong.vo.Goomer;

/**
 * 可选美宠师的一行
 */
public class GoomerItemView extends LinearLayout {

	private ImageView iv_photo;
	private TextView tv_name;
	private TextView tv_gender;
	private RatingBar rb_star;

	public GoomerItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		iv_photo = (ImageView) findViewById(R.id.item_groomerPhoto);
		tv_name = (TextView) findViewById(R.id.item_goomername);
		tv_gender = (TextView) findViewById(R.id.item_goomergender);
		rb_star = (RatingBar) findViewById(R.id.item_RatingBar_goomerstar);
	}

	public void setData(Goomer goomer) {
		tv_name.setText(goomer.getName());
		// Gender 1 shows 男; any other value, 0 included, shows 女.
		tv_gender.setText(goomer.getGender() == 1 ? "男" : "女");
		rb_star.setRating(goomer.getStars());
		if (!TextUtils.isEmpty(goomer.getPhotoURI())) {
			ImeiChongApplication.getInstance().loader.displayImage(goomer.getPhotoURI(), iv_photo);
		} else {
			// 复用的行不留上一位美宠师的照片
			ImeiChongApplication.getInstance().loader.cancelDisplayTask(iv_photo);
			iv_photo.setImageDrawable(null);
		}
	}
}
