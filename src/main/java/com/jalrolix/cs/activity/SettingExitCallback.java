package com.jalrolix.cs.activity;

import com.jalrolix.cs.common.ActionBarListener;
import com.jalrolix.cs.util.PackageUtil;
import com.jalrolix.cs.util.TrackingHelper;

class SettingExitCallback implements ActionBarListener {
    final SettingActivity activity;
    SettingExitCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancelClick() {
    }

    @Override
    public void onSearchClick() {
    }

    @Override
    public void onMenuClick() {
    }

    /**
     * Back records a click event tagged with the version name before finish(), so the event is
     * sent while the activity is still running.
     */
    @Override
    public void onBackClick() {
        TrackingHelper.trackClickEvent("^APP^AcmeCare5.0^\uc124\uc815", "^\uc774\uc804", PackageUtil.getVersionName(activity));
        activity.finish();
    }
}
