/*
 * Handles the marketing-push popup's cancel button: once ClickGuard accepts the click, it calls
 * onCancel on the popup's callback, if any, and then dismisses the popup if it is showing.
 */
package com.jalrolix.cs.common;

import android.view.View;

class MarketingPushCancelListener implements View.OnClickListener {
    final MarketingPushPopup popup;

    MarketingPushCancelListener(MarketingPushPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
		    /* 클릭 가드 처리 */
        if (ClickGuard.getInstance().tryClick(v)) {
            if (null != popup.callback) {
                popup.callback.onCancel();
            }
            if (popup.isShowing()) {
                popup.dismiss();
            }
        }
    }
}
