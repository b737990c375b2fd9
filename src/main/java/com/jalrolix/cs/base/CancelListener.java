/*
 * Forwards a dialog cancel to the decision-popup listener's onCancel when one was given; with a
 * null listener, cancelling the dialog has no effect here.
 */
package com.jalrolix.cs.base;

import android.content.DialogInterface;

import com.jalrolix.cs.common.DecisionPopupListener;

class CancelListener implements DialogInterface.OnCancelListener {
    final BaseActivity activity;
    final DecisionPopupListener listener;

    CancelListener(BaseActivity activity, DecisionPopupListener listener) {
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
