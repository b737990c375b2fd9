/*
 * Confirming the marketing push prompt saves agreement as "Y". Cancelling saves nothing and goes
 * straight to the main screen's after-start step.
 */
package com.jalrolix.cs.activity;

import com.jalrolix.cs.common.MarketingPushCallback;

class MainNoticeAction implements MarketingPushCallback {
	final MainActivity activity;

	MainNoticeAction(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onConfirm() {
		activity.saveMarketingAgree("Y");
	}

	@Override
	public void onCancel() {
		activity.onAfterStart();
	}
}
