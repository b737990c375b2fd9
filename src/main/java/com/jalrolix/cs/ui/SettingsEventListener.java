/*
 * Settings-screen callback covering reset, password change, toggling, clearing, enabling,
 * refreshing and dismissal.
 */
package com.jalrolix.cs.ui;

public interface SettingsEventListener {

	void onReset();

	void onSaved(String oldPassword, String newPassword);
	void onToggled(boolean togglingOn);

	void onClear();
	void onEnabledChanged(boolean enabled);
	void onRefresh();
	void onDismiss();
	
}
