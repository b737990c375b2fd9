/*
 * Answers the roaming popup that IntroHandler shows when data roaming is allowed: confirming
 * continues to the login check, and cancelling closes the app's activities.
 */
package com.jalrolix.cs.activity;

import android.support.v4.app.ActivityCompat;

import com.jalrolix.cs.common.DecisionPopupListener;

/**
 * Roaming listener.
 *
 */
class RoamingCallback implements DecisionPopupListener {

    final IntroHandler handler;

    RoamingCallback(IntroHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onConfirm() {
        handler.activity.checkLoginState();
    }

    @Override
    public void onCancel() {
        ActivityCompat.finishAffinity(handler.activity);
    }

}
