/*
 * Callback interface that receives a bottom bar click, given an int direction and a boolean array.
 */
package com.drareto.imeichong.I;

public interface IChangeDayListener {

	void onClickBottomBar(int direction, boolean[] aviable);
}
