package com.jalrolix.cs.base;

import android.webkit.JsResult;

import com.jalrolix.cs.common.DecisionPopupListener;

/**
 * Bridges a two-button popup to a waiting JavaScript dialog. Either button resolves the JsResult
 * and then clears the activity's pending callback.
 */
class JsDialogCallback implements DecisionPopupListener {
    final JsResult result;
    final WebHolder holder;

    JsDialogCallback(WebHolder holder, JsResult result) {
        this.holder = holder;
        this.result = result;
    }

    @Override
    public void onConfirm() {
        this.result.confirm();
        ((BaseActivity2) this.holder.activity).pendingCallback = null;
    }

    @Override
    public void onCancel() {
        this.result.cancel();
        ((BaseActivity2) this.holder.activity).pendingCallback = null;
    }
}
