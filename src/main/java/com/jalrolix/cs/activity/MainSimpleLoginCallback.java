/*
 * Receives the simple-login registration check for the main screen. When registration is
 * confirmed, it builds an app-link login URL from the stored simple-login context and loads it
 * into the web view. Every error and the unchanged case are only logged as warnings, so nothing is
 * shown to the user.
 */
package com.jalrolix.cs.activity;

import android.text.TextUtils;

import com.jalrolix.cs.KTCSApplication;
import com.jalrolix.cs.manager.datamanager.listener.ErrorHandler;
import com.jalrolix.cs.manager.datamanager.manager.UserManager;
import com.jalrolix.cs.manager.datamanager.manager.UserManagerAuth;
import com.jalrolix.cs.manager.dto.SimpleLoginDto;
import com.jalrolix.cs.util.Base64Util;
import com.jalrolix.cs.util.CsLog;
import com.jalrolix.cs.util.LoginUrlBuilder;

class MainSimpleLoginCallback extends UserManagerAuth.GetRegInfoSimpleLoginDcl {
	final MainActivity activity;

	MainSimpleLoginCallback(MainActivity activity, ErrorHandler errorHandler) {
		super(errorHandler);
		this.activity = activity;
	}

	@Override
	public void onDataChanged(Object param) {
		// The result is cast to Boolean, so any other type throws ClassCastException here.
		Boolean bIsRegCheck = (Boolean) param;
		loadSimpleLoginUrl(bIsRegCheck);
	}

	@Override
	public void onDataNotChanged() {
		CsLog.logWarning(MainActivity.TAG, "onDataNotChanged()");
	}

	@Override
	public void onFirstExecuteError(String bizError) {
		CsLog.logWarning(MainActivity.TAG, "onFirstExecuteError : " + bizError);
	}

	@Override
	public void onCanNotUseError(String bizError) {
		CsLog.logWarning(MainActivity.TAG, "onCanNotUseError : " + bizError);
	}

	@Override
	public void onExpiredError(String bizError) {
		CsLog.logWarning(MainActivity.TAG, "onExpiredError : " + bizError);
	}

	@Override
	public void onNeedAuthError(String bizError, SimpleLoginDto dto) {
		CsLog.logWarning(MainActivity.TAG, "onNeedAuthError : " + bizError);
	}

	@Override
	public void onChangedUsimError(String bizError, SimpleLoginDto dto) {
		CsLog.logWarning(MainActivity.TAG, "onChangedUsimError : " + bizError);
	}

	@Override
	public void onServerResponseBizError(String bizError) {
		CsLog.logWarning(MainActivity.TAG, "onServerResponseBizError : " + bizError);
	}

	@Override
	public void onServerNetworkError(String bizError) {
		CsLog.logWarning(MainActivity.TAG, "onServerNetworkError : " + bizError);
	}

	@Override
	public void onServerTimeoutBizError(String bizError) {
		CsLog.logWarning(MainActivity.TAG, "onServerTimeoutBizError : " + bizError);
	}

	public void loadSimpleLoginUrl(Boolean bIsRegCheck) {
		// Only true continues; false leaves the web view as it is.
		if (bIsRegCheck) {
			String strAcUid = UserManager.getInstance().getSimpleLoginContext().getUid();
			String strAcOllehId = UserManager.getInstance().getSimpleLoginContext().getOllehId();
			String strAcCreditId = UserManager.getInstance().getSimpleLoginContext().getCreditId();

			// The fields are joined with ";" in the order package, uid, credit ID, for example
			// "com.jalrolix.cs;u1;c1". The result is then Base64 URL-encoded before it goes into
			// the link.
			String strParam = activity.getPackageName() + ";" + strAcUid + ";" + strAcCreditId;
			String strEncodeParam = Base64Util.encodeBase64Url(strParam);

			// The builder gets the ID from the context, the credit ID and the encoded value. An
			// empty result skips loading entirely.
			String strAppUrl = new LoginUrlBuilder((KTCSApplication) activity.getApplication()).buildAppLinkUrl(strAcOllehId, strAcCreditId, strEncodeParam);
			if (!TextUtils.isEmpty(strAppUrl)) {
				// webView is used without a check, so it must already exist when this result
				// arrives.
				activity.webView.loadUrl(strAppUrl);
			}
		}
	}
}
