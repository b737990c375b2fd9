/*
 * Callback carrying whether all items should be selected or deselected.
 */
package com.jalrolix.cs.ui;

public interface OnSelectAllListener {
	void onSelectAllChanged(boolean select);
}
