/*
 * Network-error callback whose confirm finishes the activity it was constructed with.
 */
package com.jalrolix.cs.base;

import com.jalrolix.cs.common.NetworkErrorCallback;

class ActivityFinishListener implements NetworkErrorCallback {
    final BaseActivity activity;

    ActivityFinishListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        this.activity.finish();
    }
}
