/*
 * Listener told the id and view of a clicked bottom-bar item.
 */
package com.drareto.imeichong.I;

import android.view.View;

public interface IbottomBarClickListener {
	public void onClickBottomBar(int id, View view);
}
