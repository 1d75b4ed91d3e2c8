/*
 * Shows one bookable hour from a TimeMate and reports clicks on it. The constructor inflates the
 * layout and finds the children, so setData can be called right after construction. setData stores
 * the slot and the listener, then sets the text, the enabled state, the opacity and the badge.
 * onClick passes the slot's times, in seconds, to that listener.
 */
package com.drareto.imeichong.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drareto.imeichong.I.IOnClickTimeListener;
import com.drareto.imeichong.R;
import com.drareto.imeichong.vo.TimeMate;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 一个预约时段：显示整点，不可约时变灰，优惠时显示"惠"
 */
public class TimeHourSelectView extends RelativeLayout implements View.OnClickListener {

	private TextView tv_time;
	private ImageView iv_hui;
	private TimeMate timeMate;
	private IOnClickTimeListener listener;

	public TimeHourSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// attachToRoot true puts the layout's children under this RelativeLayout, so the
		// findViewById calls below find them at once.
		LayoutInflater.from(context).inflate(R.layout.view_timehour, this, true);
		tv_time = (TextView) findViewById(R.id.view_time);
		iv_hui = (ImageView) findViewById(R.id.hui_icon);
	}

	/**
	 * @param timeMate times 为秒；全为 0 的 TimeMate 显示 --:--
	 */
	public void setData(TimeMate timeMate, IOnClickTimeListener listener) {
		this.timeMate = timeMate;
		this.listener = listener;
		if (timeMate.times == 0) {
			tv_time.setText("--:--");
		} else {
			// times is in seconds and Date wants milliseconds, hence the ×1000 in long arithmetic.
			// The pattern writes a literal "00" for the minutes, so a slot at 14:30 in the device
			// zone would still read 14:00.
			tv_time.setText(new SimpleDateFormat("HH:00", Locale.getDefault()).format(new Date(timeMate.times * 1000)));
		}
		boolean enabled = timeMate.enable != 0;
		setEnabled(enabled);
		// A disabled slot is faded to 40% opacity as well as being disabled.
		setAlpha(enabled ? 1f : 0.4f);
		iv_hui.setVisibility(timeMate.preferential != 0 ? VISIBLE : GONE);
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The enable check repeats the rule from setData, because performClick reaches this
		// listener even on a disabled view.
		if (timeMate.enable != 0) {
			listener.OnClickTime(timeMate.times);
		}
	}
}
