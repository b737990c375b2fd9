/*
 * Handles the permission description prompt. One choice opens this app's system settings page; the
 * other moves the main pager to page 1.
 */
package com.jalrolix.cs.activity;

import android.content.ActivityNotFoundException;

import com.jalrolix.cs.common.PermissionDescCallback;
import com.jalrolix.cs.util.CsLog;
import com.jalrolix.cs.util.PackageUtil;

class MainSettingNavigator implements PermissionDescCallback {
	final MainActivity activity;

	MainSettingNavigator(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onOpenSettings() {
		final String appPackageName = activity.getPackageName();
		try {
			activity.startActivity(PackageUtil.getAppSettingsIntent(appPackageName));
		} catch (ActivityNotFoundException anfe) {
			CsLog.logException(MainActivity.TAG, "[onClickSettingNow] ActivityNotFoundException: ", anfe);
		}
	}

	@Override
	public void onAppFinish() {
		activity.selectPage(1);
	}
}
