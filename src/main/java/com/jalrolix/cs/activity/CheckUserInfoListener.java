/*
 * Reacts to the action bar of the user info check screen. Back records a click event with the
 * app's version name and then finishes. Search finishes at once with a slide-to-bottom exit
 * animation.
 */
package com.jalrolix.cs.activity;

import com.jalrolix.cs.R;
import com.jalrolix.cs.common.ActionBarListener;
import com.jalrolix.cs.util.PackageUtil;
import com.jalrolix.cs.util.TrackingHelper;

/**
 * Action bar handler for the user info check screen. Cancel and menu do nothing.
 */
class CheckUserInfoListener implements ActionBarListener {
    final CheckUserInfoActivity activity;

    CheckUserInfoListener(CheckUserInfoActivity activityRef) {
        this.activity = activityRef;
    }

    @Override
    public void onCancelClick() {
    }

    @Override
    public void onBackClick() {
        String eventName = "^APP^KT\uace0\uac1d\uc13c\ud1305.0^\ub85c\uadf8\uc778";
        String category = "^\uc774\ub984\uc0dd\ub144\uc6d4\uc77c\ud655\uc778^\uc774\uc804";
        String version = PackageUtil.getVersionName(this.activity);
        TrackingHelper.trackClickEvent(eventName, category, version);
        // Back is tracked before finishing.
        this.activity.finish();
    }

    @Override
    public void onMenuClick() {
    }

    @Override
    public void onSearchClick() {
        this.activity.finish();
        // overridePendingTransition must follow finish for the exit animation to apply; 0 means no
        // enter animation.
        this.activity.overridePendingTransition(0, R.anim.slide_bottom_out);
    }
}
