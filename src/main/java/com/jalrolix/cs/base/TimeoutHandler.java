/*
 * Second half of the load timeout, run on the handler's thread. When the message arrives and the
 * WebView still reports progress below 100, the page is reloaded; finished pages are left alone.
 */
package com.jalrolix.cs.base;

import android.os.Handler;
import android.os.Message;

import com.jalrolix.cs.util.CsLog;

class TimeoutHandler extends Handler {
    final BaseActivity2 owner;
    TimeoutHandler(BaseActivity2 activity) {
        owner = activity;
    }

    @Override
    public void handleMessage(Message m) {
        if (owner.webView != null && owner.webView.getProgress() < 100) {
            CsLog.logWarning(BaseActivity2.TAG, "On Timeout()");
            owner.reloadPage();
        }
    }
}
