/*
 * Closes the sub web view activity once the user confirms the network error notice.
 */
package com.jalrolix.cs.activity;

import com.jalrolix.cs.common.NetworkErrorCallback;

class SubWebviewFinishCallback implements NetworkErrorCallback {
    final SubWebviewActivity activity;

    SubWebviewFinishCallback(SubWebviewActivity activityRef) {
        this.activity = activityRef;
    }

    @Override
    public void onConfirm() {
        this.activity.finish();
    }
}
