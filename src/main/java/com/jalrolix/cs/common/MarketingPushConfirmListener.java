/*
 * Handles the marketing-push popup's confirm button: once ClickGuard accepts the click, it calls
 * onConfirm on the popup's callback, if any, and then dismisses the popup if it is showing.
 */
package com.jalrolix.cs.common;

import android.view.View;

class MarketingPushConfirmListener implements View.OnClickListener {
    final MarketingPushPopup popup;

    MarketingPushConfirmListener(MarketingPushPopup popup) {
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
