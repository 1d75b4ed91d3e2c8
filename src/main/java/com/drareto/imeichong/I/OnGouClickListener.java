/*
 * Callback interface with one click method that takes no arguments and returns nothing.
 */
package com.drareto.imeichong.I;

public interface OnGouClickListener {
	void OnClick();
}
