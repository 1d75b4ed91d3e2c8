package com.drareto.imeichong.I;

public interface IOnClickTimeListener {
	public abstract void OnClickTime(long time);
}
