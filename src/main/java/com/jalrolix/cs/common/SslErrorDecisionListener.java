/*
 * Forwards the user's answer in the SSL prompt to the pending SslErrorHandler: confirm resumes the
 * page load, and cancel stops it.
 */
package com.jalrolix.cs.common;

import android.webkit.SslErrorHandler;

class SslErrorDecisionListener implements DecisionPopupListener {

  final AppUpdateWebViewClient webViewClient;
  final SslErrorHandler sslHandler;
  
  SslErrorDecisionListener(AppUpdateWebViewClient client, SslErrorHandler handler) {
    this.webViewClient = client;
    this.sslHandler = handler;
  }
  
  @Override
  public void onConfirm() {
    sslHandler.proceed();
  }

  @Override
  public void onCancel() {
    sslHandler.cancel();
  }

}
