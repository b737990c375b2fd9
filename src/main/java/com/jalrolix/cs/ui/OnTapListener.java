/*
 * Callback with a single tap signal and no arguments.
 */
package com.jalrolix.cs.ui;

public interface OnTapListener {
	void onTap();
}
