/*
 * Sets the action bar title to the first argument when run, and does nothing if the activity has
 * no action bar view yet.
 */
package com.jalrolix.cs.activity;

class SetTitleRunnable implements Runnable {
    final SubWebviewActivity activity;
    final String[] args;

    SetTitleRunnable(SubWebviewActivity activityRef, String[] paramArgs) {
        this.activity = activityRef;
        this.args = paramArgs;
    }

    @Override
    public void run() {
        if (this.activity.actionBarView != null) {
            this.activity.actionBarView.setTitle(args[0]);
        }
    }
}
