/*
 * Applies the user's answer from the confirm popup to one pending SslErrorHandler: confirm lets
 * the load proceed and cancel stops it. Each SSL error gets its own instance.
 */
package com.jalrolix.cs.gcm;

import android.webkit.SslErrorHandler;

import com.jalrolix.cs.common.DecisionPopupListener;

class PushSslDecision implements DecisionPopupListener {

	final PushWebViewClient activity;
	final SslErrorHandler handler;

	PushSslDecision(PushWebViewClient activity, SslErrorHandler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public void onConfirm() {
		// 보류 중인 SSL 오류를 무시하고, 서버 요청을 계속 실행할 수 있다.
		handler.proceed();
	}

	@Override
	public void onCancel() {
		// 서버 요청을 취소한다.
		handler.cancel();
	}
}
