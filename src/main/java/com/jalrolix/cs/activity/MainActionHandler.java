/*
 * Confirming the prompt asks the main screen to start a login; cancelling leaves everything as it
 * was.
 */
package com.jalrolix.cs.activity;

import com.jalrolix.cs.common.DecisionPopupListener;

class MainActionHandler implements DecisionPopupListener {
	final MainActivity activity;

	MainActionHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.requestLogin();
	}

	@Override
	public void onCancel() {
		// Do nothing on cancel
	}
}
