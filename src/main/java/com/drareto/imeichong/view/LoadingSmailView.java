/*
 * A list footer that finds its loading view and action text in onFinishInflate. showLoadComplete
 * then hides the loading view and shows the load-complete text, so it can only be used once the
 * view is inflated.
 */
package com.drareto.imeichong.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drareto.imeichong.R;

/**
 * 列表底部的加载状态
 */
public class LoadingSmailView extends LinearLayout {

	private View loading;
	private TextView tv_action;

	public LoadingSmailView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		loading = findViewById(R.id.loading_smail);
		tv_action = (TextView) findViewById(R.id.current_action);
	}

	/**
	 * 全部加载完成
	 */
	public void showLoadComplete() {
		loading.setVisibility(GONE);
		tv_action.setText(R.string.load_complete);
	}
}
