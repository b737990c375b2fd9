/*
 * Loads the logout page into the main web view, carrying the current user ID and the device guid.
 * The web view is created first if it does not exist yet.
 */
package com.jalrolix.cs.activity;

import com.jalrolix.cs.KTCSApplication;
import com.jalrolix.cs.ServerUrls;

class MainLoadUrlTask implements Runnable {
	final MainActivity activity;

	MainLoadUrlTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.webView == null) activity.initWebView();
		String url = ServerUrls.logoutUrl + "?isApp=N&uid=" + KTCSApplication.userId + "&guid=" + activity.getCsApplication().getGuid();
		activity.webView.loadUrl(url);
		// The ID is cleared only after the URL string is built, so the request still carries the
		// old ID.
		KTCSApplication.userId = null;
	}
}
