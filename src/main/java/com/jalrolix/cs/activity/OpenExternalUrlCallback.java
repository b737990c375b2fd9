/*
 * On confirmation, hands the stored URL to whatever app handles ACTION_VIEW; cancelling does
 * nothing.
 */
package com.jalrolix.cs.activity;

import android.content.Intent;
import android.net.Uri;

import com.jalrolix.cs.common.DecisionPopupListener;

class OpenExternalUrlCallback implements DecisionPopupListener {
    final SubWebviewActivity activity;
    final String url;

    OpenExternalUrlCallback(SubWebviewActivity activityRef, String url) {
        this.activity = activityRef;
        this.url = url;
    }

    @Override
    public void onConfirm() {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(this.url));
        // The application context is not an activity, so FLAG_ACTIVITY_NEW_TASK is required for
        // startActivity to succeed from it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.activity.getApplicationContext().startActivity(intent);
    }

    @Override
    public void onCancel() {
    }
}
