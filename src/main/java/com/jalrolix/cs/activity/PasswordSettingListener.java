/*
 * Opens the password lock screen from settings: onClose opens it in MODE_CHANGE, and a visibility
 * change opens MODE_SET when expanding and MODE_NONE when collapsing.
 */
package com.jalrolix.cs.activity;

import com.jalrolix.cs.ui.OnNotiVisibilityListener;

class PasswordSettingListener implements OnNotiVisibilityListener {

	final PasswordSettingActivity activity;
	
	PasswordSettingListener(PasswordSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClose() {

		// pop-up for change
		activity.startActivity(PasswordLockActivity.createIntent(activity, PasswordLockActivity.MODE_CHANGE));
	}

	@Override
	public void onVisibilityChange(boolean expand) {

		if(expand) {
			activity.startActivity(PasswordLockActivity.createIntent(activity, PasswordLockActivity.MODE_SET));			
		}
		else {
			activity.startActivity(PasswordLockActivity.createIntent(activity, PasswordLockActivity.MODE_NONE));            	
		}
	}

}
