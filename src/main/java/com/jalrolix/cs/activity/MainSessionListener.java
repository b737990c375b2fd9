/*
 * On the main screen's simple-check prompt, confirm opens the simple-auth popup and cancel does
 * nothing. Dismissing with the box checked saves the do-not-see preference; an unchecked dismiss
 * leaves it unchanged.
 */
package com.jalrolix.cs.activity;

import com.jalrolix.cs.common.SimpleCheckCallback;
import com.jalrolix.cs.manager.prefs.PrefStore;

class MainSessionListener implements SimpleCheckCallback {
	final MainActivity activity;

	MainSessionListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.showSimpleAuthPopup();
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onDismiss(boolean checked) {
		if (checked) {
			PrefStore.peekInstance().setSimpleLookupDoNotSee(checked);
		}
	}
}
