/*
 * Action bar handler for the notification delete screen: cancel and menu clicks each log a
 * tracking event with the app version, then cancel closes the screen and menu asks for delete
 * confirmation; back only closes it, and search does nothing.
 */
package com.jalrolix.cs.activity;

import com.jalrolix.cs.common.ActionBarListener;
import com.jalrolix.cs.util.PackageUtil;
import com.jalrolix.cs.util.TrackingHelper;

class NotiCenterDeletePopupListener implements ActionBarListener {

	final NotiCenterDeleteActivity activity;
	
	NotiCenterDeletePopupListener(NotiCenterDeleteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancelClick() {
		// Cancel is tracked as a cancelled delete. Back closes without tracking.
		TrackingHelper.trackClickEvent("^APP^KT고객센터5.0^알림센터^알림", "^삭제^취소", PackageUtil.getVersionName(activity));
		activity.finish();
	}

	@Override
	public void onBackClick() {
		activity.finish();
	}

	@Override
	public void onMenuClick() {
		TrackingHelper.trackClickEvent("^APP^KT고객센터5.0^알림센터^알림", "^삭제^삭제하기", PackageUtil.getVersionName(activity));
		activity.confirmDelete();
	}

	@Override
	public void onSearchClick() {

	}

}
