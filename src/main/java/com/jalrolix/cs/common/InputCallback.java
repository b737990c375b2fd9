/*
 * Receives an input field together with the text taken from it.
 */
package com.jalrolix.cs.common;

import android.widget.EditText;

public interface InputCallback {
	public void onInput(EditText inputField, String data);
}
