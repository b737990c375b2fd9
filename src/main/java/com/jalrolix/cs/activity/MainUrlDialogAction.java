/*
 * Handles the main screen's lookup popup, where every button first clears lookupPopupShowing. The
 * three link buttons each open their stored URL in the web view, login starts a login request, and
 * close does nothing more.
 */
package com.jalrolix.cs.activity;

import android.text.TextUtils;

import com.jalrolix.cs.common.BarcodePopupListener;

class MainUrlDialogAction implements BarcodePopupListener {
	final MainActivity activity;
	final String firstUrl, secondUrl, thirdUrl;

	MainUrlDialogAction(MainActivity activity, String firstUrl, String secondUrl, String thirdUrl) {
		this.activity = activity;
		this.firstUrl = firstUrl;
		this.secondUrl = secondUrl;
		this.thirdUrl = thirdUrl;
	}

	@Override
	public void onBenefitGuideClick() {
		activity.lookupPopupShowing = false;
		// An empty URL leaves the popup marked closed without opening anything.
		if (!TextUtils.isEmpty(firstUrl)) activity.goWebViewWithDefaultMessage(firstUrl, false, false);
	}

	@Override
	public void onUsageHistoryClick() {
		activity.lookupPopupShowing = false;
		if (!TextUtils.isEmpty(secondUrl)) activity.goWebViewWithDefaultMessage(secondUrl, false, false);
	}

	@Override
	public void onMobileCardApplyClick() {
		activity.lookupPopupShowing = false;
		if (!TextUtils.isEmpty(thirdUrl)) activity.goWebViewWithDefaultMessage(thirdUrl, false, false);
	}

	@Override
	public void onLoginClick() {
		activity.lookupPopupShowing = false;
		activity.requestLogin();
	}

	@Override
	public void onCloseClick() {
		activity.lookupPopupShowing = false;
	}
}
