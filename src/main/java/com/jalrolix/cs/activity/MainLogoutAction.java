/*
 * Confirming ends simple auth on the main screen. The timer stops, the stored simple-auth data is
 * cleared, and the pages refresh last so they show the cleared state. Cancel does nothing.
 */
package com.jalrolix.cs.activity;

import com.jalrolix.cs.common.DecisionPopupListener;
import com.jalrolix.cs.manager.prefs.PrefStore;

class MainLogoutAction implements DecisionPopupListener {
	final MainActivity activity;

	MainLogoutAction(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.stopSimpleAuthTimer();
		PrefStore.peekInstance().clearSimpleAuth();
		activity.notifyPagesVisible();
	}

	@Override
	public void onCancel() {
		// Do nothing on cancel
	}
}
