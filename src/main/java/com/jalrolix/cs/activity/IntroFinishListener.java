/*
 * Closes the whole intro task with finishAffinity when the blocking error dialog is confirmed.
 */
package com.jalrolix.cs.activity;

import android.support.v4.app.ActivityCompat;

import com.jalrolix.cs.common.NetworkErrorCallback;

/**
 * IntroActivity 에러 확인 후 종료 리스너
 */
class IntroFinishListener implements NetworkErrorCallback {

    final IntroDataCallback callback;

    IntroFinishListener(IntroDataCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onConfirm() {
        // The activity is reached through the IntroDataCallback that created this listener.
        ActivityCompat.finishAffinity(callback.introActivity);
    }
}
