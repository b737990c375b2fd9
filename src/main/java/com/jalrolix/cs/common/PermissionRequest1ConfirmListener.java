/*
 * Handles the confirm button of the first permission request popup. When ClickGuard accepts the
 * click and a callback is set, it sends a tracking click event with the app's version name and
 * then calls onConfirm. The popup is dismissed if showing either way. No tracking event is sent
 * when no callback is set.
 */
package com.jalrolix.cs.common;

import android.view.View;

import com.jalrolix.cs.util.PackageUtil;
import com.jalrolix.cs.util.TrackingHelper;

class PermissionRequest1ConfirmListener implements View.OnClickListener {
    final PermissionRequest1Popup popup;

    PermissionRequest1ConfirmListener(PermissionRequest1Popup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
		    /* 클릭 가드 처리 */
        if (ClickGuard.getInstance().tryClick(v)) {
            if (null != popup.callback) {
                // 트래킹: 권한안내 확인 버튼 클릭 시
                TrackingHelper.trackClickEvent(
                        "^APP^Example고객센터5.0",
                        "^권한안내팝업^확인",
                        PackageUtil.getVersionName(popup.context));
                popup.callback.onConfirm();
            }
            if (popup.isShowing()) {
                popup.dismiss();
            }
        }
    }

}
