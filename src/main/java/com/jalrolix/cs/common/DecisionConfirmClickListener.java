/*
 * Confirm button handler for DecisionPopup. After ClickGuard accepts the click, it reports
 * onConfirm if a listener is set and then dismisses the popup if it is still showing.
 */
package com.jalrolix.cs.common;

import android.view.View;

class DecisionConfirmClickListener implements View.OnClickListener {
    final DecisionPopup popup;

    DecisionConfirmClickListener(DecisionPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        if (!com.jalrolix.cs.common.ClickGuard.getInstance().tryClick(v)) return;
        if (this.popup.listener != null) {
            this.popup.listener.onConfirm();
        }
        if (this.popup.isShowing()) {
            this.popup.dismiss();
        }
    }
}
