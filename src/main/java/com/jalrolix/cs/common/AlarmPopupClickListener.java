/*
 * Confirm button handler for AlarmPopup. After ClickGuard accepts the click, it reports onConfirm
 * and then dismisses the popup if it is still showing.
 */
package com.jalrolix.cs.common;

import android.view.View;

class AlarmPopupClickListener implements View.OnClickListener {
    final AlarmPopup popup;

    AlarmPopupClickListener(AlarmPopup popup) {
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
