/*
 * Asks the system for the permissions IntroActivity still lacks once the permission explanation is
 * confirmed.
 */
package com.jalrolix.cs.activity;

import android.os.Build;

import com.jalrolix.cs.common.NetworkErrorCallback;
import com.jalrolix.cs.common.PermissionRequest2Callback;

/**
 * IntroActivity 권한 요청 확인 리스너
 */
class IntroPermissionListener implements PermissionRequest2Callback, NetworkErrorCallback {

    final IntroActivity activity;

    IntroPermissionListener(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        // Activity.requestPermissions exists only from API 23, so on older devices the confirm
        // does nothing; request code 1 is returned in the result callback.
        if (Build.VERSION.SDK_INT >= 23) {
            activity.requestPermissions(activity.getMissingPermissions(), 1);
        }
    }
}
