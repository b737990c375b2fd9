/*
 * Defers handling of a store scheme URL to the sub web view activity until some thread or handler
 * runs it.
 */
package com.jalrolix.cs.activity;

class LoadUrlRunnable implements Runnable {
    final SubWebviewActivity activity;
    final String url;

    LoadUrlRunnable(SubWebviewActivity activityRef, String url) {
        this.activity = activityRef;
        this.url = url;
    }

    @Override
    public void run() {
        this.activity.handleStoreScheme(this.url);
    }
}
