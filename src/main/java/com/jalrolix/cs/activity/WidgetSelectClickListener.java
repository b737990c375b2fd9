/*
 * Switches the selected widget type to a black background when the black option is tapped.
 */
package com.jalrolix.cs.activity;

import android.view.View;

import com.jalrolix.cs.util.PackageUtil;
import com.jalrolix.cs.util.TrackingHelper;

class WidgetSelectClickListener implements View.OnClickListener {
    final WidgetSettingActivity activity;

    WidgetSelectClickListener(WidgetSettingActivity activityRef) {
        this.activity = activityRef;
    }

    @Override
    public void onClick(View v) {
        // Indexed by selectedType - 1. The flag, pager item and event change only when the type
        // was white, so tapping black again records nothing.
        if (!this.activity.useBlackBackground[this.activity.selectedType - 1]) {
            this.activity.useBlackBackground[this.activity.selectedType - 1] = true;
            int currentPage = this.activity.viewPager.getCurrentItem();
            this.activity.pagerAdapter.setItemEnabled(currentPage, true);

            String eventName = "^APP^KT\uace0\uac1d\uc13c\ud1305.0^\uc124\uc815^\uc704\uc82f\uc124\uc815^\uc704\uc82f\uc2a4\ud0c0\uc77c\uc124\uc815";
            String action = "^\ubc30\uacbd_black";
            String version = PackageUtil.getVersionName(this.activity);
            TrackingHelper.trackClickEvent(eventName, action, version);
        }

        // Button states are set on every tap, black selected and white cleared, whatever the
        // previous flag.
        this.activity.blackButton.setSelected(true);
        this.activity.whiteButton.setSelected(false);
    }
}
