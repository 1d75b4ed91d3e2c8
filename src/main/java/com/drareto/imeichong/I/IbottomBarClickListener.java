package com.drareto.imeichong.I;

import android.view.View;

public interface IbottomBarClickListener {
	public abstract void onClickBottomBar(int id, View view);
}
