/*
 * Closes the app's activities when the user acknowledges that data roaming is off, the only choice
 * IntroHandler offers in that case.
 */
package com.jalrolix.cs.activity;

import android.support.v4.app.ActivityCompat;

import com.jalrolix.cs.common.AlarmPopupListener;

/**
 * Roaming exit listener.
 *
 */
class RoamingExitCallback implements AlarmPopupListener {

    final IntroHandler handler;

    RoamingExitCallback(IntroHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onConfirm() {
        ActivityCompat.finishAffinity(handler.activity);
    }

}
