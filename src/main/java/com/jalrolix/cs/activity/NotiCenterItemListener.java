/*
 * Routes taps in the notification center list to other screens, logging a tracking event with the
 * app version first: the notice header opens the full notice list, the push header opens the
 * delete screen and a child item opens its detail screen.
 */
package com.jalrolix.cs.activity;

import android.content.Intent;

import com.jalrolix.cs.common.NotificationType;
import com.jalrolix.cs.manager.dto.NotiItemDto;
import com.jalrolix.cs.ui.OnNotiExpandListener;
import com.jalrolix.cs.util.PackageUtil;
import com.jalrolix.cs.util.TrackingHelper;

class NotiCenterItemListener implements OnNotiExpandListener {

	final NotiCenterActivity activity;
	
	NotiCenterItemListener(NotiCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onNoticeHeaderClick() {

		TrackingHelper.trackClickEvent("^APP^KT고객센터5.0^알림센터^공지사항", "^전체보기", PackageUtil.getVersionName(activity));

		activity.startActivity(NotiCenterDetailListActivity.createIntent(activity));
	}

	@Override
	public void onPushHeaderClick() {

		TrackingHelper.trackClickEvent("^APP^KT고객센터5.0^알림센터^알림", "^삭제", PackageUtil.getVersionName(activity));
		activity.startActivity(NotiCenterDeleteActivity.createIntent(activity));
	}

	@Override
	public void onChildItemClick(NotiItemDto dto) {

		// A null item opens nothing and logs nothing; the label is the item title under a category
		// chosen by whether the item is a NOTICE.
		if( dto != null ) {
			if(dto.notiCenterType == NotificationType.NOTICE)
				TrackingHelper.trackClickEvent("^APP^KT고객센터5.0^알림센터^공지사항", "^" + dto.notiCenterItemTitle, PackageUtil.getVersionName(activity));
			else
				TrackingHelper.trackClickEvent("^APP^KT고객센터5.0^알림센터^알림", "^" + dto.notiCenterItemTitle, PackageUtil.getVersionName(activity));

			// The detail screen gets the type's value and the id converted to a string.
			Intent i = NotiCenterDetailActivity.createIntent(activity, dto.notiCenterType.getValue(), String.valueOf(dto.notiId));
			activity.startActivity(i);
		}

	}

}
