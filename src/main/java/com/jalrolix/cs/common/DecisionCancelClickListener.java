/*
 * Cancel button handler for DecisionPopup. After ClickGuard accepts the click, it reports onCancel
 * if a listener is set and then dismisses the popup if it is still showing.
 */
package com.jalrolix.cs.common;

import android.view.View;

class DecisionCancelClickListener implements View.OnClickListener {
    final DecisionPopup popup;

    DecisionCancelClickListener(DecisionPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        if (!com.jalrolix.cs.common.ClickGuard.getInstance().tryClick(v)) return;
        if (this.popup.listener != null) {
            this.popup.listener.onCancel();
        }
        if (this.popup.isShowing()) {
            this.popup.dismiss();
        }
    }
}
