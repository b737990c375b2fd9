/*
 * Watches a WebView's navigation for the login bridge URL and, when it is reached, tells the
 * application whether the web login ended signed in or signed out and records which login kind
 * succeeded. Any other URL is loaded in the same WebView, SSL errors cancel the load and load
 * errors are ignored. The loginRedirected flag is set when a page start already handled the bridge
 * URL, so shouldOverrideUrlLoading then just loads that URL instead of notifying again; page start
 * and page finish clear it.
 */
package com.jalrolix.cs.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalrolix.cs.KTCSApplication;
import com.jalrolix.cs.ServerUrls;
import com.jalrolix.cs.common.LoginEvent;
import com.jalrolix.cs.manager.prefs.PrefStore;
import com.jalrolix.cs.util.CsLog;

/**
 * webview client for login
 *
 */
class LoginWebViewClient extends WebViewClient{

	final MainActivity activity;

	private boolean loginRedirected = false;

	public LoginWebViewClient(MainActivity activity, Activity parentActivity) {
		super();

		this.activity = activity;
	}

	@Override
	public void onPageFinished(WebView view, String url) {

		CsLog.logWarning(MainActivity.TAG, "Hidden onPageFinished : " + url);

		// Matches the bridge URL itself or any URL beginning with it, such as one with a query
		// string, and passes landing-link handling to the activity.
		if( ServerUrls.loginBridgeUrl.equalsIgnoreCase(url) || url.startsWith(ServerUrls.loginBridgeUrl) ) {
			activity.handleLandingLink();
		}

		loginRedirected = false;

	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {

		CsLog.logWarning(MainActivity.TAG, "Hidden onPageStarted : " + url);

		loginRedirected = false;

		// Only an exact, case-insensitive match counts here, unlike page finish, so a bridge URL
		// with a suffix does not notify the application.
		if( url.equalsIgnoreCase(ServerUrls.loginBridgeUrl) ) {
			if( KTCSApplication.isAuthenticated() ) {
				activity.getCsApplication().onWebLogin();
			}
			else {
				activity.getCsApplication().onWebLogout();
			}

			if( KTCSApplication.isAuthenticated() ) {
				if( PrefStore.peekInstance().isEasyLogin() )
					KTCSApplication.loginState = LoginEvent.EASY_LOGIN_SUCCESS;
				else
					KTCSApplication.loginState = LoginEvent.LOGIN_SUCCESS;
			}

			loginRedirected = true;
		}
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {

		CsLog.logWarning(MainActivity.TAG, "Hidden onReceivedSslError : " + error);

		int sslError = error.getPrimaryError();
		if (handler != null) {

			handler.cancel();
		} else {
			super.onReceivedSslError(view, handler, error);
		}

	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {

		CsLog.logWarning(MainActivity.TAG, "Hidden should : " + url);

		if( !loginRedirected && url.equalsIgnoreCase(ServerUrls.loginBridgeUrl) ) {
			if( KTCSApplication.isAuthenticated() ) {
				activity.getCsApplication().onWebLogin();
			}
			else {
				activity.getCsApplication().onWebLogout();
			}

			if( KTCSApplication.isAuthenticated() ) {
				if( PrefStore.peekInstance().isEasyLogin() )
					KTCSApplication.loginState = LoginEvent.EASY_LOGIN_SUCCESS;
				else
					KTCSApplication.loginState = LoginEvent.LOGIN_SUCCESS;
			}
		}
		else {
			view.loadUrl(url);
		}

		// Returning true keeps the WebView from loading the URL on its own, so each load goes
		// through the branch above.
		return true;

	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
		// squelch

	}

}
