/*
 * Dialog cancel listener that forwards a cancel to the given decision-popup listener's onCancel
 * and does nothing when that listener is null; plain dismissals never reach it.
 */
package com.jalrolix.cs.base;

import android.content.DialogInterface;

import com.jalrolix.cs.common.DecisionPopupListener;

class CancelCallbackListener implements DialogInterface.OnCancelListener {
    final BaseActivity activity;
    final DecisionPopupListener listener;

    CancelCallbackListener(BaseActivity activity, DecisionPopupListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (this.listener != null) {
            this.listener.onCancel();
        }
    }
}
