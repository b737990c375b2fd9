/*
 * Implements all four action bar callbacks; cancel, menu and search are left empty, so those
 * buttons do nothing on this screen.
 */
package com.jalrolix.cs.activity;

import com.jalrolix.cs.common.ActionBarListener;
import com.jalrolix.cs.util.PackageUtil;
import com.jalrolix.cs.util.TrackingHelper;

/**
 * Only back acts: it records a tracking event, then finishes the version info screen.
 */
class VersionInfoListener implements ActionBarListener {
    final VersionInfoActivity activity;

    VersionInfoListener(VersionInfoActivity activityRef) {
        this.activity = activityRef;
    }

    @Override
    public void onCancelClick() {
    }

    @Override
    public void onBackClick() {
        String eventName = "^APP^KT\uace0\uac1d\uc13c\ud1305.0^\uc124\uc815^\uace0\uac1d\uc9c0\uc6d0^Version\uc815\ubcf4";
        String category = "^\uc774\uc804";
        String version = PackageUtil.getVersionName(this.activity);
        // The event is sent before finish, with the version name read from the activity while it
        // is still running.
        TrackingHelper.trackClickEvent(eventName, category, version);
        this.activity.finish();
    }

    @Override
    public void onMenuClick() {
    }

    @Override
    public void onSearchClick() {
    }
}
