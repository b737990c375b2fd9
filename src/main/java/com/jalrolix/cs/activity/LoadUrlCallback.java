/*
 * Answers a yes/no popup for the sub web view: confirming loads the URL stored at construction,
 * and cancelling leaves the page as it is.
 */
package com.jalrolix.cs.activity;

import com.jalrolix.cs.common.DecisionPopupListener;

class LoadUrlCallback implements DecisionPopupListener {
    final SubWebviewActivity activity;
    final String url;

    LoadUrlCallback(SubWebviewActivity activityRef, String url) {
        this.activity = activityRef;
        this.url = url;
    }

    @Override
    public void onConfirm() {
        this.activity.loadUrl(this.url);
    }

    @Override
    public void onCancel() {
    }
}
