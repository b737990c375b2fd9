/*
 * Answers a yes/no prompt by registering simple login with the pending credentials. Both answers
 * register; only the last flag differs, with "Y" on confirm and "N" on cancel.
 */
package com.jalrolix.cs.activity;

import com.jalrolix.cs.common.DecisionPopupListener;

class LoginAgreeAction implements DecisionPopupListener {
	final SimpleLoginCallback host;

	LoginAgreeAction(SimpleLoginCallback host) {
		this.host = host;
	}

	@Override
	public void onConfirm() {
		host.activity.registerSimpleLogin(host.activity.pendingLoginId, host.activity.pendingPassword, "", "", "Y");
	}

	@Override
	public void onCancel() {
		host.activity.registerSimpleLogin(host.activity.pendingLoginId, host.activity.pendingPassword, "", "", "N");
	}
}
