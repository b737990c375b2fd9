package com.jalrolix.cs.activity;

import com.jalrolix.cs.common.SettingKey;
import com.jalrolix.cs.ui.WidgetActionListener;

/**
 * Widget section listener on the settings screen. Style opens WidgetSettingActivity, and the
 * number row opens the number popup keyed WIDGETCTN with the current number.
 */
class WidgetSettingListener implements WidgetActionListener {
    final SettingActivity activity;
    WidgetSettingListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStyleClick() {
        activity.startActivity(WidgetSettingActivity.createIntent(activity));
    }

    @Override
    public void onNumberClick(String number) {
        activity.showNumSelectPopup(SettingKey.WIDGETCTN, number);
    }
}
