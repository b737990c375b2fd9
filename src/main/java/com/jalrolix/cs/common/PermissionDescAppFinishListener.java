/*
 * Handles the permission description popup's app-finish button. When ClickGuard accepts the click
 * and a callback is set, it records a tracking click event tagged with the app's version name,
 * then calls onAppFinish. The popup is dismissed if showing whether or not a callback is set.
 * Without a callback, no tracking event is sent.
 */
package com.jalrolix.cs.common;

import android.view.View;

import com.jalrolix.cs.util.PackageUtil;
import com.jalrolix.cs.util.TrackingHelper;

class PermissionDescAppFinishListener implements View.OnClickListener {
    final PermissionDescPopup popup;

    PermissionDescAppFinishListener(PermissionDescPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
		    /* 클릭 가드 처리 */
        if (ClickGuard.getInstance().tryClick(v)) {
            if (null != popup.callback) {
                // 트래킹: 권한허용 팝업 - 앱 종료 클릭 시
                TrackingHelper.trackClickEvent(
                        "^APP^Example고객센터5.0",
                        "^권한허용팝업^앱 종료",
                        PackageUtil.getVersionName(popup.context));
                popup.callback.onAppFinish();
            }
            if (popup.isShowing()) {
                popup.dismiss();
            }
        }
    }
}
