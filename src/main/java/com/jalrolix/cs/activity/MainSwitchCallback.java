/*
 * Closes the system notice either way by clearing noticeShown. Confirming also stores whether the
 * user chose not to see it today.
 */
package com.jalrolix.cs.activity;

import com.jalrolix.cs.common.SystemNoticeCallback;
import com.jalrolix.cs.manager.prefs.PrefStore;

class MainSwitchCallback implements SystemNoticeCallback {
	final MainActivity activity;

	MainSwitchCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm(boolean doNotShowToday) {
		PrefStore.peekInstance().setCurrentNotice(doNotShowToday);
		activity.noticeShown = false;
	}

	@Override
	public void onClose() {
		activity.noticeShown = false;
	}
}
