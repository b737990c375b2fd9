package com.jalrolix.cs.activity;

import com.jalrolix.cs.common.ActionBarListener;
import com.jalrolix.cs.util.PackageUtil;
import com.jalrolix.cs.util.TrackingHelper;

class NotiCenterPopupListener implements ActionBarListener {

	final NotiCenterActivity activity;
	
	NotiCenterPopupListener(NotiCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancelClick() {
		
	}

	/**
	 * Back logs a tracking click and closes the notification center. The other buttons do
	 * nothing.
	 */
	@Override
	public void onBackClick() {
		TrackingHelper.trackClickEvent("^APP^KT고객센터5.0^알림센터", "^이전", PackageUtil.getVersionName(activity));
		activity.finish();
	}

	@Override
	public void onMenuClick() {

	}

	@Override
	public void onSearchClick() {

	}

}
