/*
 * Carries the key and flag parsed in BaseActivity2.dispatch and passes them to saveAppSetupCtn
 * when run, so the call can be posted to the UI thread.
 */
package com.jalrolix.cs.base;

class MessageRunnable implements Runnable {
    final BaseActivity2 owner;
    final String key;
    final boolean flag;
    MessageRunnable(BaseActivity2 activity, String key, boolean flag) {
        owner = activity;
        this.key = key;
        this.flag = flag;
    }

    @Override
    public void run() {
        owner.saveAppSetupCtn(key, flag);
    }
}
