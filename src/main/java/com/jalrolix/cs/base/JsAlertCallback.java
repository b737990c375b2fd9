/*
 * Completes a JavaScript alert: when the app's alarm popup is confirmed, the held JsResult is
 * confirmed so the page continues.
 */
package com.jalrolix.cs.base;

import android.webkit.JsResult;

import com.jalrolix.cs.common.AlarmPopupListener;

/**
 * Alert 실행 콜백.
 */
class JsAlertCallback implements AlarmPopupListener {

    final WebChromeHandler owner;
    final JsResult result;

    @Override
    public void onConfirm() {
        result.confirm();
    }

    JsAlertCallback(WebChromeHandler handler, JsResult result) {
        owner = handler;
        this.result = result;
    }
}
