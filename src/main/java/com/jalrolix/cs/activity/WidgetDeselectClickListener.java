/*
 * Switches the selected widget type to a white background when the white option is tapped.
 */
package com.jalrolix.cs.activity;

import android.view.View;

import com.jalrolix.cs.util.PackageUtil;
import com.jalrolix.cs.util.TrackingHelper;

class WidgetDeselectClickListener implements View.OnClickListener {
    final WidgetSettingActivity activity;

    WidgetDeselectClickListener(WidgetSettingActivity activityRef) {
        this.activity = activityRef;
    }

    @Override
    public void onClick(View v) {
        // selectedType is 1-based, so type 1 reads index 0. The flag, pager item and click event
        // change only when the type was black, so repeated taps record nothing.
        if (this.activity.useBlackBackground[this.activity.selectedType - 1]) {
            this.activity.useBlackBackground[this.activity.selectedType - 1] = false;
            int currentPage = this.activity.viewPager.getCurrentItem();
            this.activity.pagerAdapter.setItemEnabled(currentPage, false);

            String eventName = "^APP^KT\uace0\uac1d\uc13c\ud1305.0^\uc124\uc815^\uc704\uc82f\uc124\uc815^\uc704\uc82f\uc2a4\ud0c0\uc77c\uc124\uc815";
            String action = "^\ubc30\uacbd_white";
            String version = PackageUtil.getVersionName(this.activity);
            TrackingHelper.trackClickEvent(eventName, action, version);
        }

        // Button states are set on every tap, so they match the flag even when it was already
        // white.
        this.activity.blackButton.setSelected(false);
        this.activity.whiteButton.setSelected(true);
    }
}
