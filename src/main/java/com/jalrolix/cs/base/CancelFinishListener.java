/*
 * Dialog cancel listener that treats cancelling the dialog as confirming: it calls the
 * network-error callback's onConfirm, and does nothing when no callback was supplied.
 */
package com.jalrolix.cs.base;

import android.content.DialogInterface;

import com.jalrolix.cs.common.NetworkErrorCallback;

class CancelFinishListener implements DialogInterface.OnCancelListener {
    final BaseActivity activity;
    final NetworkErrorCallback callback;

    CancelFinishListener(BaseActivity activity, NetworkErrorCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (this.callback != null) {
            this.callback.onConfirm();
        }
    }
}
