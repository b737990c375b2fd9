/*
 * On confirmation, shows the loading indicator and asks the data manager to delete the push items
 * in the screen's current list package, reporting to the screen's delete callback; cancel does
 * nothing.
 */
package com.jalrolix.cs.activity;

import android.text.TextUtils;

import com.jalrolix.cs.common.DecisionPopupListener;
import com.jalrolix.cs.common.ThemeColor;
import com.jalrolix.cs.manager.datamanager.manager.KTDataManager;
import com.jalrolix.cs.manager.datamanager.manager.UserManager;
import com.jalrolix.cs.manager.prefs.PrefStore;
import com.jalrolix.cs.util.Base64Util;

class NotiCenterDeleteConfirmListener implements DecisionPopupListener {

	final NotiCenterDeleteActivity activity;
	
	NotiCenterDeleteConfirmListener(NotiCenterDeleteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {

		activity.setLoadingFlag(ThemeColor.RED, true);

		// A stored user id is preferred; only when it is null or empty is the simple login id
		// Base64 URL-encoded and used.
		String userId = PrefStore.peekInstance().getUserId();
		if( TextUtils.isEmpty(userId) )  userId = Base64Util.encodeBase64Url(UserManager.getInstance().
				getSimpleLoginContext().getOllehId());

		KTDataManager.getInstance().deletePushInfo(activity.deleteDcl, userId,
				activity.listPackage, activity.getCsApplication());
	}

	@Override
	public void onCancel() {

		// do nothing
	}

}
