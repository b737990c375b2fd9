/*
 * Turns a certification request into a simple-auth start on the login screen, passing the deep
 * link along. Closing the certification prompt does nothing.
 */
package com.jalrolix.cs.activity;

import com.jalrolix.cs.common.CertificationCallback;

class LoginErrorHandler implements CertificationCallback {
	final LoginActivity activity;

	LoginErrorHandler(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRequest(String deepLink) {
		activity.startSimpleAuth(deepLink);
	}

	@Override
	public void onClose() {
	}
}
