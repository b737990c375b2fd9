/*
 * Reacts to the simple-check prompt on the login screen: confirm shows the first dialog and cancel
 * does nothing.
 */
package com.jalrolix.cs.activity;

import com.jalrolix.cs.common.SimpleCheckCallback;
import com.jalrolix.cs.manager.prefs.PrefStore;

class LoginSessionListener implements SimpleCheckCallback {
	final LoginActivity activity;

	LoginSessionListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.showFirstDialog();
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onDismiss(boolean checked) {
		// Only a checked box is saved, so an unchecked dismiss never clears an earlier do-not-see
		// choice.
		if (checked) {
			PrefStore.peekInstance().setSimpleLookupDoNotSee(checked);
		}
	}
}
