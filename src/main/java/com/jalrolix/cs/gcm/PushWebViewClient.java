/*
 * Keeps every link the popup's WebView opens inside that view. On an SSL error it asks the user
 * through the activity's confirm popup and lets PushSslDecision apply the answer.
 */
package com.jalrolix.cs.gcm;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalrolix.cs.R;

class PushWebViewClient extends WebViewClient {
	final PushPopupActivity activity;

	PushWebViewClient(PushPopupActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the URL here and returning true keeps navigation inside the popup instead of
		// handing it to another app.
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		error.getPrimaryError();

		// The load stays paused until the user answers, when PushSslDecision calls proceed or
		// cancel on this handler.
		activity.showConfirmPopup(
				activity.getString(R.string.common_popup_title),
				"SSL 인증서 오류가 발생하였습니다.\n 계속 진행 하시겠습니까?",
				activity.getString(R.string.common_decision_popup_left_button),
				activity.getString(R.string.common_decision_popup_right_button),
				new PushSslDecision(this, handler));
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		
	}
	
}
