/*
 * Decision-popup listener that answers a WebView JavaScript dialog: confirm or cancel resolves the
 * held JsResult, then clears pendingJsResult on the chrome client's owner.
 */
package com.jalrolix.cs.base;

import android.webkit.JsResult;

import com.jalrolix.cs.common.DecisionPopupListener;

class JsDialogCallback implements DecisionPopupListener {
    final JsResult result;
    final ActivityChromeClient holder;

    JsDialogCallback(ActivityChromeClient holder, JsResult result) {
        this.holder = holder;
        this.result = result;
    }

    @Override
    public void onConfirm() {
        this.result.confirm();
        this.holder.owner.pendingJsResult = null;
    }

    @Override
    public void onCancel() {
        this.result.cancel();
        this.holder.owner.pendingJsResult = null;
    }
}
