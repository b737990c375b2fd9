/*
 * Callback that reports the index of the item the user selected.
 */
package com.jalrolix.cs.ui;

public interface IndexSelectListener {
	
	void onIndexSelected(int index);
}
