/*
 * Choosing edit on the setting update prompt opens the settings screen; closing the prompt does
 * nothing.
 */
package com.jalrolix.cs.activity;

import com.jalrolix.cs.common.SettingUpdateCallback;

class MainSettingAction implements SettingUpdateCallback {
	final MainActivity activity;

	MainSettingAction(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onEdit() {
		activity.startActivity(SettingActivity.createIntent(activity));
	}

	@Override
	public void onClose() {
		// Do nothing on close
	}
}
