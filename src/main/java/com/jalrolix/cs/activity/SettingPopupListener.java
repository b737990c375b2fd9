package com.jalrolix.cs.activity;

import com.jalrolix.cs.common.DecisionPopupListener;

/**
 * Decision popup listener for the settings screen. Confirm repeats the login registration request
 * with the activity's regInfoCallback, and cancel does nothing.
 */
class SettingPopupListener implements DecisionPopupListener {
    final SettingActivity activity;
    SettingPopupListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.requestRegInfoLogin(activity.regInfoCallback);
    }

    @Override
    public void onCancel() {
    }
}
