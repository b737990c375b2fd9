/*
 * Receives SettingWidgetInfo's style tap, and its number tap along with the shown number.
 */
package com.jalrolix.cs.ui;

public interface WidgetActionListener {
	void onStyleClick();
	void onNumberClick(String number);
}
