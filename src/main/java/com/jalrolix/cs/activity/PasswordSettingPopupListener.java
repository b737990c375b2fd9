/*
 * Action bar handler for the password lock settings screen in which only back acts; cancel, menu
 * and search clicks do nothing.
 */
package com.jalrolix.cs.activity;

import com.jalrolix.cs.common.ActionBarListener;
import com.jalrolix.cs.util.PackageUtil;
import com.jalrolix.cs.util.TrackingHelper;

class PasswordSettingPopupListener implements ActionBarListener {

	final PasswordSettingActivity activity;

	PasswordSettingPopupListener(PasswordSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancelClick() {
		
	}

	@Override
	public void onBackClick() {
		// Back is tracked as back from the password lock settings. Then the screen closes.
		TrackingHelper.trackClickEvent("^APP^KT고객센터5.0^설정^정보설정^암호잠금", "^이전", PackageUtil.getVersionName(activity));
		activity.finish();
	}

	@Override
	public void onMenuClick() {

	}

	@Override
	public void onSearchClick() {
		
	}

}
