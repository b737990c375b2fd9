/*
 * Receives the store choice or close action from SettingUpdateView.
 */
package com.jalrolix.cs.ui;

public interface UpdateActionListener {
	void onOneStoreClick();
	void onGoogleClick();
	void onCloseTodayClick();
	void onCloseClick();
}
