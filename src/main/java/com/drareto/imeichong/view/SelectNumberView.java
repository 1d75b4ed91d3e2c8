/*
 * A counter whose plus and minus buttons rewrite a number text in place. addWatcher and onClick
 * share the watcher and the attached flag: addWatcher detaches any old watcher and clears the
 * flag, and the next click registers the new one with the text view.
 */
package com.drareto.imeichong.view;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drareto.imeichong.R;

/**
 * 数量加减，最小为 0
 */
public class SelectNumberView extends LinearLayout implements View.OnClickListener {

	private TextView tv_number;
	private View btn_increase;
	private View btn_decrease;
	private TextWatcher watcher;
	private boolean attached;

	public SelectNumberView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		tv_number = (TextView) findViewById(R.id.selectNumber_number);
		btn_increase = findViewById(R.id.SelectNumber_increase);
		btn_decrease = findViewById(R.id.SelectNumber_decrease);
		btn_increase.setOnClickListener(this);
		btn_decrease.setOnClickListener(this);
	}

	/** 只报告 + 和 − 改的数量：第一次点击时才挂上，列表行设初值时不报告；换上新的时摘下旧的 */
	public void addWatcher(TextWatcher watcher) {
		tv_number.removeTextChangedListener(this.watcher);
		this.watcher = watcher;
		// Clearing the flag makes the next click attach the new watcher.
		attached = false;
	}

	@Override
	public void onClick(View v) {
		if (watcher != null && !attached) {
			tv_number.addTextChangedListener(watcher);
			attached = true;
		}
		// The text must already hold an integer, such as the row's initial value, or parseInt
		// throws.
		int number = Integer.parseInt(tv_number.getText().toString());
		if (v == btn_increase) {
			// Examples: 2 and plus gives 3; 0 and minus stays 0.
			number++;
		} else if (number > 0) {
			number--;
		}
		tv_number.setText(String.valueOf(number));
	}
}
