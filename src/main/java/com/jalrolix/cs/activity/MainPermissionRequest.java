/*
 * On confirm, asks the system for the stored permissions with request code 2, which the activity's
 * permission result handler receives. Closing does nothing.
 */
package com.jalrolix.cs.activity;

import android.os.Build;

import com.jalrolix.cs.common.PermissionRequest1Callback;

class MainPermissionRequest implements PermissionRequest1Callback {
	final MainActivity activity;
	final String[] permissions;

	MainPermissionRequest(MainActivity activity, String[] permissions) {
		this.activity = activity;
		this.permissions = permissions;
	}

	@Override
	public void onConfirm() {
		// Runtime permission requests exist only from Android M onward, so older versions skip the
		// call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			activity.requestPermissions(permissions, 2);
		}
	}

	@Override
	public void onClose() {
	}
}
