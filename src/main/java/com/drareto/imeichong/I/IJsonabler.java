package com.drareto.imeichong.I;

import android.util.JsonWriter;

public abstract interface IJsonabler {
	public abstract void Object2Json(JsonWriter writer);
}
