package com.jalrolix.cs.activity;

import com.jalrolix.cs.common.ActionBarListener;
import com.jalrolix.cs.util.PackageUtil;
import com.jalrolix.cs.util.TrackingHelper;

class NotiDetailListPopupListener implements ActionBarListener {

	final NotiCenterDetailListActivity activity;
	
	NotiDetailListPopupListener(NotiCenterDetailListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancelClick() {
		
	}

	@Override
	public void onBackClick() {
		// Back on the notice full list is tracked as back from the full view. Then the screen
		// closes.
		TrackingHelper.trackClickEvent("^APP^KT고객센터5.0^알림센터^공지사항", "^전체보기^이전", PackageUtil.getVersionName(activity));

		activity.finish();
	}

	@Override
	public void onMenuClick() {

	}

	@Override
	public void onSearchClick() {
		
	}

}
