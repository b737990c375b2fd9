/*
 * Handles the close icon of the first permission request popup: after ClickGuard accepts the
 * click, it calls onClose on the callback, if one is set, and then dismisses the popup if it is
 * showing.
 */
package com.jalrolix.cs.common;

import android.view.View;

class PermissionRequest1CloseListener implements View.OnClickListener {
    final PermissionRequest1Popup popup;

    PermissionRequest1CloseListener(PermissionRequest1Popup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
		    /* 클릭 가드 처리 */
        if (ClickGuard.getInstance().tryClick(v)) {
            if (null != popup.callback) {
                popup.callback.onClose();
            }
            if (popup.isShowing()) {
                popup.dismiss();
            }
        }
    }

}
