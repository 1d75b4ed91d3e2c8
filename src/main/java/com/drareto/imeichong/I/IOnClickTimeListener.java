/*
 * Listener handed a long time value when a click occurs.
 */
package com.drareto.imeichong.I;

public interface IOnClickTimeListener {
	public void OnClickTime(long time);
}
