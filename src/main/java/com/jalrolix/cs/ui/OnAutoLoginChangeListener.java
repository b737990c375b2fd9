/*
 * Callback carrying the automatic-login on/off state the user asked for.
 */
package com.jalrolix.cs.ui;

public interface OnAutoLoginChangeListener {
	void onAutoLoginChanged(boolean isCheck);
}
