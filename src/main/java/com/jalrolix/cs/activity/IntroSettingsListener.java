/*
 * Acts on the two buttons of IntroActivity's permission description popup: one closes the whole
 * task, the other opens this app's system settings page. Both clear permissionPopupShown first.
 */
package com.jalrolix.cs.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.support.v4.app.ActivityCompat;

import com.jalrolix.cs.common.PermissionDescCallback;
import com.jalrolix.cs.util.CsLog;
import com.jalrolix.cs.util.PackageUtil;

/**
 * IntroActivity 설정 이동 리스너
 */
class IntroSettingsListener implements PermissionDescCallback {

    final IntroActivity activity;

    IntroSettingsListener(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAppFinish() {
        // Cleared before leaving, so the flag no longer reports the popup as shown.
        activity.permissionPopupShown = false;
        ActivityCompat.finishAffinity(activity);
    }

    @Override
    public void onOpenSettings() {
        activity.permissionPopupShown = false;
        String packageName = activity.getPackageName();
        try {
            Intent i = PackageUtil.getAppSettingsIntent(packageName);
            activity.startActivity(i);
        } catch (ActivityNotFoundException e) {
            CsLog.logException(IntroActivity.TAG, "[onClickSettingNow] ActivityNotFoundException: ", e);
        }
    }
}
