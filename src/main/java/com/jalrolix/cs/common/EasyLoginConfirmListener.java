/*
 * Handles the logout popup's confirm button: after ClickGuard accepts the click, it passes the
 * delete-data checkbox's current state to onConfirm, and then dismisses the popup if it is
 * showing.
 */
package com.jalrolix.cs.common;

import android.view.View;

class EasyLoginConfirmListener implements View.OnClickListener {
    final EasyLoginLogoutPopup popup;

    EasyLoginConfirmListener(EasyLoginLogoutPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
		    /* 클릭 가드 처리 */
        if (ClickGuard.getInstance().tryClick(v)) {
            if (null != popup.callback) {
                popup.callback.onConfirm(popup.deleteDataCheckBox.isChecked());
            }
            if (popup.isShowing()) {
                popup.dismiss();
            }
        }
    }
}
