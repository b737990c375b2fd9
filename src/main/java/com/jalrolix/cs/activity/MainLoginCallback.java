/*
 * After simple auth succeeds, this refreshes the main pages. It starts the simple-auth timer only
 * when the isNotiSimpleAuthImeiCheck preference is false.
 */
package com.jalrolix.cs.activity;

import com.jalrolix.cs.SimpleAuthListener;
import com.jalrolix.cs.manager.prefs.PrefStore;

class MainLoginCallback implements SimpleAuthListener {
	final MainActivity activity;

	MainLoginCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSimpleAuthSuccess(String token) {
		activity.notifyPagesVisible();
		if (!PrefStore.peekInstance().isNotiSimpleAuthImeiCheck()) {
			activity.startSimpleAuthTimer();
		}
	}
}
