/*
 * A background thread that loads the USIM serial into preferences and runs the version check, then
 * sends an empty message to IntroHandler so the UI side can continue.
 */
package com.jalrolix.cs.activity;

import android.os.Handler;
import android.os.Process;

import com.jalrolix.cs.manager.prefs.PrefStore;
import com.jalrolix.cs.util.CsLog;

/**
 * Intro task to prepare background process.
 *
 */
class IntroTask extends Thread {

    final IntroActivity activity;

    /**
     * Handler for UI.
     */
    private Handler handler;

    public IntroTask(IntroActivity activity, IntroHandler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        try {
            // Lower priority keeps this work from competing with the UI thread.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

            // initialize USIM value.
            PrefStore.peekInstance().loadUsimSerial();

            // check application version.
            activity.checkVersion();

            handler.sendEmptyMessage(0);

        } catch (Exception e) {
            // The message is also sent on failure, so the intro flow still advances when
            // preparation throws.
            CsLog.logException(IntroActivity.TAG, "[IntroTask] Exception: ", e);
            handler.sendEmptyMessage(0);
        }
    }
    
}
