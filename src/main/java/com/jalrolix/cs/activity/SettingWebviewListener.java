package com.jalrolix.cs.activity;

import com.jalrolix.cs.ui.DialogActionListener;

/**
 * Dialog actions from the settings screen. Confirm and cancel open CommonWebviewActivity with 0
 * and 1 respectively, and later opens VersionInfoActivity.
 */
class SettingWebviewListener implements DialogActionListener {
    final SettingActivity activity;
    SettingWebviewListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        activity.startActivity(CommonWebviewActivity.createIntent(activity, 0));
    }

    @Override
    public void onCancel() {
        activity.startActivity(CommonWebviewActivity.createIntent(activity, 1));
    }

    @Override
    public void onLater() {
        activity.startActivity(VersionInfoActivity.createIntent(activity));
    }
}
