/*
 * Handles the network error popup's only button: after ClickGuard accepts the click, it calls the
 * callback's onConfirm, if one is set, and then dismisses the popup if it is showing.
 */
package com.jalrolix.cs.common;

import android.view.View;

class NetworkErrorConfirmListener implements View.OnClickListener {
    final NetworkErrorPopup popup;

    NetworkErrorConfirmListener(NetworkErrorPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
		    /* 클릭 가드 처리 */
        if (ClickGuard.getInstance().tryClick(v)) {
            if (null != popup.callback) {
                popup.callback.onConfirm();
            }
            if (popup.isShowing()) {
                popup.dismiss();
            }
        }
    }
}
