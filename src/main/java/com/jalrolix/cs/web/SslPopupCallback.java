/*
 * Links the SSL decision popup to the WebView's SslErrorHandler. Confirming lets the load continue
 * despite the certificate error, and cancelling stops it. Each handler must get one of these two
 * answers.
 */
package com.jalrolix.cs.web;

import android.webkit.SslErrorHandler;

import com.jalrolix.cs.common.DecisionPopupListener;

class SslPopupCallback implements DecisionPopupListener {
	
	final SslErrorHandler sslHandler; 
	final PageClient owner;
	
	SslPopupCallback(PageClient popup, SslErrorHandler handler) {
		this.owner = popup;
		this.sslHandler = handler;
	}

	@Override
	public void onConfirm() {
		sslHandler.proceed(); // Ignore SSL certificate errors
	}

	@Override
	public void onCancel() {
		sslHandler.cancel();
	}

}
