/*
 * When the alert is confirmed, this opens the user-info check screen with the login ID and
 * password held pending on the host activity; every other argument is passed as an empty string.
 */
package com.jalrolix.cs.activity;

import com.jalrolix.cs.common.AlarmPopupListener;

class CheckUserInfoAction implements AlarmPopupListener {
	final SimpleLoginCallback host;

	CheckUserInfoAction(SimpleLoginCallback host) {
		this.host = host;
	}

	@Override
	public void onConfirm() {
		host.activity.startActivity(CheckUserInfoActivity.createIntent(host.activity, "", host.activity.pendingLoginId, host.activity.pendingPassword, "", "", ""));
	}
}
