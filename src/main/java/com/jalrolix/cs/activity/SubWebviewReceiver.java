package com.jalrolix.cs.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reloads SubWebviewActivity's page when the app-use number changes.
 */
class SubWebviewReceiver extends BroadcastReceiver {
    final SubWebviewActivity activity;

    SubWebviewReceiver(SubWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The action is matched ignoring case. The reload extra defaults to true, so a broadcast
        // without it still reloads.
        if (intent.getAction().equalsIgnoreCase("com.jalrolix.cs.APP_USE_NUM_CHANGED")) {
            boolean reload = intent.getBooleanExtra("reload", true);
            if (reload) {
                activity.reloadPage();
            }
        }
    }
}
