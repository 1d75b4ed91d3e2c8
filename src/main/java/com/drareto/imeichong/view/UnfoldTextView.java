/*
 * Starts each text at three lines with a trailing ellipsis; each click flips the unfold flag and
 * switches the line limit between Integer.MAX_VALUE and three.
 */
package com.drareto.imeichong.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 可展开的文字：默认显示几行，点击在全文和折叠之间切换
 */
public class UnfoldTextView extends TextView implements View.OnClickListener {

	private static final int FOLD_LINES = 3;

	/**
	 * Starts false, which matches the folded limit set in the constructor.
	 */
	private boolean unfold;

	public UnfoldTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setMaxLines(FOLD_LINES);
		setEllipsize(TextUtils.TruncateAt.END);
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		unfold = !unfold;
		setMaxLines(unfold ? Integer.MAX_VALUE : FOLD_LINES);
	}
}
