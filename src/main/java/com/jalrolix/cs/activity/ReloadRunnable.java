/*
 * Reloads the sub web view's current page when run.
 */
package com.jalrolix.cs.activity;

class ReloadRunnable implements Runnable {
    final SubWebviewActivity activity;

    ReloadRunnable(SubWebviewActivity activityRef) {
        this.activity = activityRef;
    }

    @Override
    public void run() {
        this.activity.reloadPage();
    }
}
