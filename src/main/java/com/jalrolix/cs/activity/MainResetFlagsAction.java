/*
 * Confirming the alert resets both timeout flags on the main screen, timeoutShown and
 * timeoutHandled, to false.
 */
package com.jalrolix.cs.activity;

import com.jalrolix.cs.common.AlarmPopupListener;

class MainResetFlagsAction implements AlarmPopupListener {
	final MainActivity activity;

	MainResetFlagsAction(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.timeoutShown = false;
		activity.timeoutHandled = false;
	}
}
