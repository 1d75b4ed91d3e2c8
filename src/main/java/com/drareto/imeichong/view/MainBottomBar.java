/*
 * Row of tabs whose children share one click listener reporting the clicked child's index and
 * view. setCallBack covers only the children present when it runs.
 */
package com.drareto.imeichong.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.drareto.imeichong.I.IbottomBarClickListener;

/**
 * 一排页签，点击时回调页签的下标（从 0 开始）和被点的页签
 */
public class MainBottomBar extends LinearLayout {

	public MainBottomBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCallBack(final IbottomBarClickListener listener) {
		View.OnClickListener onClick = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// indexOfChild gives the position at click time, so callers map tabs by order;
				// e.g. the third child reports 2.
				listener.onClickBottomBar(indexOfChild(v), v);
			}
		};
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setOnClickListener(onClick);
		}
	}
}
