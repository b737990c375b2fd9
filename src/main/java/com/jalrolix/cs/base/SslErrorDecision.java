/*
 * Turns the answer to an SSL-error confirm popup into the WebView's decision: confirming proceeds
 * with the load and cancelling aborts it. The client reference is stored but never read here.
 */
package com.jalrolix.cs.base;

import android.webkit.SslErrorHandler;

import com.jalrolix.cs.common.DecisionPopupListener;

class SslErrorDecision implements DecisionPopupListener {
    final FragmentWebViewClient client;
    final SslErrorHandler handler;
    SslErrorDecision(FragmentWebViewClient aThis, SslErrorHandler handler) {
        client = aThis;
        this.handler = handler;
    }

    @Override
    public void onConfirm() {
        handler.proceed();
    }

    @Override
    public void onCancel() {
        handler.cancel();
    }
}
