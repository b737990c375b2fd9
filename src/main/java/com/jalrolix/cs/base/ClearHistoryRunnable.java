/*
 * Clears the owning activity's WebView history when run, so the call can be posted to the UI
 * thread.
 */
package com.jalrolix.cs.base;

class ClearHistoryRunnable implements Runnable {
    final BaseActivity2 owner;
    ClearHistoryRunnable(BaseActivity2 activity) {
        owner = activity;
    }

    @Override
    public void run() {
        owner.webView.clearHistory();
    }
}
