/*
 * Confirming the prompt opens the stored URL in the sub web-view screen, passed without any
 * emptiness check; cancelling does nothing.
 */
package com.jalrolix.cs.activity;

import com.jalrolix.cs.common.DecisionPopupListener;

class MainWebViewAction implements DecisionPopupListener {
	final MainActivity activity;
	final String url;

	MainWebViewAction(MainActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void onConfirm() {
		activity.startActivity(SubWebviewActivity.createIntent(activity, url));
	}

	@Override
	public void onCancel() {
		// Do nothing on cancel
	}
}
