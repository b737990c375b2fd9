/*
 * Maps the app's decision popup onto a JavaScript confirm. onConfirm confirms the held JsResult
 * and onCancel cancels it, so the script's confirm call returns true or false.
 */
package com.jalrolix.cs.base;

import android.webkit.JsResult;

import com.jalrolix.cs.common.DecisionPopupListener;

/**
 * Confirm 실행 콜백.
 */
class JsConfirmCallback implements DecisionPopupListener {

    final WebChromeHandler owner;
    final JsResult result;

    @Override
    public void onConfirm() {
        result.confirm();
    }

    @Override
    public void onCancel() {
        result.cancel();
    }

    JsConfirmCallback(WebChromeHandler handler, JsResult result) {
        owner = handler;
        this.result = result;
    }
}
