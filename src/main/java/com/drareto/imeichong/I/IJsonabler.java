/*
 * Contract for objects that write themselves out through an Android JsonWriter.
 */
package com.drareto.imeichong.I;

import android.util.JsonWriter;

public interface IJsonabler {
	public void Object2Json(JsonWriter writer);
}
