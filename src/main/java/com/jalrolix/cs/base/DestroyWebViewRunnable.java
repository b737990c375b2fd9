/*
 * Tears a WebView down on the UI thread: stops loading, drops child views and cache, then calls
 * destroy last, since the WebView cannot be used afterwards.
 */
package com.jalrolix.cs.base;

import android.webkit.WebView;

class DestroyWebViewRunnable implements Runnable {
    final BaseActivity2 owner;

    final WebView webView;
    DestroyWebViewRunnable(BaseActivity2 activity, WebView aWebView) {
        owner = activity;
        webView = aWebView;
    }

    @Override
    public void run() {
        webView.stopLoading();
        webView.removeAllViews();
        webView.clearCache(true);
        webView.destroyDrawingCache();
        webView.destroy();
    }
}
