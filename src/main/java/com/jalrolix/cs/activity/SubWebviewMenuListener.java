/*
 * Handles action bar taps in the sub web view. Back and search each first record a click event
 * under one shared event name, with a category per button and the app version. Back then goes
 * through the activity's onBackPressed, and search starts the plus search screen.
 */
package com.jalrolix.cs.activity;

import android.content.Intent;

import com.jalrolix.cs.common.ActionBarListener;
import com.jalrolix.cs.util.PackageUtil;
import com.jalrolix.cs.util.TrackingHelper;

/**
 * Action bar handler for the sub web view. Back and search are tracked; cancel and menu do
 * nothing.
 */
class SubWebviewMenuListener implements ActionBarListener {
    final SubWebviewActivity activity;

    SubWebviewMenuListener(SubWebviewActivity activityRef) {
        this.activity = activityRef;
    }

    @Override
    public void onCancelClick() {
    }

    @Override
    public void onBackClick() {
        String eventName = "^APP^KT\uace0\uac1d\uc13c\ud1305.0";
        String category = "^\uc6f9\ubdf0^\uc774\uc804";
        // The version name comes from the static appContext rather than from this activity.
        String version = PackageUtil.getVersionName(SubWebviewActivity.appContext);
        TrackingHelper.trackClickEvent(eventName, category, version);
        // Calling onBackPressed instead of finish lets the activity's own back handling decide
        // what happens.
        this.activity.onBackPressed();
    }

    @Override
    public void onMenuClick() {
    }

    @Override
    public void onSearchClick() {
        String eventName = "^APP^KT\uace0\uac1d\uc13c\ud1305.0";
        String category = "^\uc6f9\ubdf0^\uac80\uc0c9";
        String version = PackageUtil.getVersionName(SubWebviewActivity.appContext);
        TrackingHelper.trackClickEvent(eventName, category, version);
        Intent intent = PlusSearchActivity.createIntent(this.activity);
        this.activity.startActivity(intent);
    }
}
