/*
 * Action bar handler for a notification detail screen in which only back acts: it logs a
 * back-click tracking event with the app version and closes the screen.
 */
package com.jalrolix.cs.activity;

import com.jalrolix.cs.common.ActionBarListener;
import com.jalrolix.cs.common.NotificationType;
import com.jalrolix.cs.util.PackageUtil;
import com.jalrolix.cs.util.TrackingHelper;

class NotiCenterDetailPopupListener implements ActionBarListener {

	final NotiCenterDetailActivity activity;
	
	NotiCenterDetailPopupListener(NotiCenterDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancelClick() {
		
	}

	@Override
	public void onBackClick() {
		// The tracking category follows the item type: NOTICE logs under the notice category
		// string, and every other type logs under the second category string.
		if(activity.type == NotificationType.NOTICE)
			TrackingHelper.trackClickEvent("^APP^KT고객센터5.0^알림센터^공지사항", "^이전", PackageUtil.getVersionName(activity));
		else
			TrackingHelper.trackClickEvent("^APP^KT고객센터5.0^알림센터^알림", "^이전", PackageUtil.getVersionName(activity));

		activity.finish();
	}

	@Override
	public void onMenuClick() {

	}

	@Override
	public void onSearchClick() {
		
	}

}
