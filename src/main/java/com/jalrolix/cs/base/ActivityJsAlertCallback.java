/*
 * Links the popup's confirm button to a WebView alert's JsResult through the chrome client's owner
 * activity.
 */
package com.jalrolix.cs.base;

import android.webkit.JsResult;

import com.jalrolix.cs.common.AlarmPopupListener;

/**
 * Single-button popup bridge. Confirming resolves the JavaScript dialog and then clears the
 * activity's pending callback.
 */
class ActivityJsAlertCallback implements AlarmPopupListener {
    final JsResult result;
    final ActivityChromeClient holder;

    ActivityJsAlertCallback(ActivityChromeClient holder, JsResult result) {
        this.holder = holder;
        this.result = result;
    }

    @Override
    public void onConfirm() {
        // The page stays blocked on its alert until confirm is called. Only then is the activity's
        // pending result cleared.
        this.result.confirm();
        this.holder.owner.pendingJsResult = null;
    }
}
