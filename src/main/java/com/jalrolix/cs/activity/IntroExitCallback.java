/*
 * Ends the app on confirm: finishAffinity closes the intro activity together with the activities
 * below it that share its affinity.
 */
package com.jalrolix.cs.activity;

import android.support.v4.app.ActivityCompat;

import com.jalrolix.cs.common.AlarmPopupListener;

/**
 * Intro finish listener.
 *
 */
class IntroExitCallback implements AlarmPopupListener {

    final IntroActivity activity;

    IntroExitCallback(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        ActivityCompat.finishAffinity(activity);
    }

}
