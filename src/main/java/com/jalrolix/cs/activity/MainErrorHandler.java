/*
 * On a certification request, hands the deep link to the main screen to open its target. Closing
 * the certification prompt does nothing.
 */
package com.jalrolix.cs.activity;

import com.jalrolix.cs.common.CertificationCallback;

class MainErrorHandler implements CertificationCallback {
	final MainActivity activity;

	MainErrorHandler(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRequest(String deepLink) {
		activity.openDeepLinkTarget(deepLink);
	}

	@Override
	public void onClose() {
	}
}
