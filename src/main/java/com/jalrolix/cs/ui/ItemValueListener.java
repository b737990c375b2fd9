/*
 * Receives changes to an item's title, subtitle and value text, and to each part's visibility.
 */
package com.jalrolix.cs.ui;

public interface ItemValueListener {
	void onTitleChanged(String title);
	void onTitleToggled(boolean visible);

	void onSubtitleChanged(String title);
	void onSubtitleToggled(boolean visible);
	
	void onValueChanged(String value);
	void onValueToggled(boolean visible);
}
