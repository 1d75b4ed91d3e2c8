package com.drareto.imeichong;

public final class BuildConfig {
	public static final boolean DEBUG = true;
}
