/*
 * On dialog dismissal, clears the activity's progressDialog reference before calling its
 * onPreStart hook.
 */
package com.jalrolix.cs.base;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {
    final BaseActivity activity;

    DismissListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        this.activity.progressDialog = null;
        this.activity.onPreStart();
    }
}
