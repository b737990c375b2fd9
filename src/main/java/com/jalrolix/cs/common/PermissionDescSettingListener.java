/*
 * Handles the permission description popup's settings button. When ClickGuard accepts the click
 * and a callback is set, it records a tracking click event tagged with the app's version name,
 * then calls onOpenSettings. The popup is dismissed if showing either way. Without a callback, no
 * tracking event is sent.
 */
package com.jalrolix.cs.common;

import android.view.View;

import com.jalrolix.cs.util.PackageUtil;
import com.jalrolix.cs.util.TrackingHelper;

class PermissionDescSettingListener implements View.OnClickListener {
    final PermissionDescPopup popup;

    PermissionDescSettingListener(PermissionDescPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
		    /* 클릭 가드 처리 */
        if (ClickGuard.getInstance().tryClick(v)) {
            if (null != popup.callback) {
                // 트래킹: 권한허용 팝업 - 지금설정 클릭 시
                TrackingHelper.trackClickEvent(
                        "^APP^Example고객센터5.0",
                        "^권한허용팝업^지금 설정",
                        PackageUtil.getVersionName(popup.context));
                popup.callback.onOpenSettings();
            }
            if (popup.isShowing()) {
                popup.dismiss();
            }
        }
    }
}
