/*
 * Tracks the transparency slider on the widget settings screen. fromUser is not checked, so each
 * progress change, including one set from code, updates state. Each change stores the value for
 * the selected widget type, shows it on the current pager item and may record a click event.
 */
package com.jalrolix.cs.activity;

import android.widget.SeekBar;

import com.jalrolix.cs.util.PackageUtil;
import com.jalrolix.cs.util.TrackingHelper;

class WidgetOpacityListener implements SeekBar.OnSeekBarChangeListener {
    final WidgetSettingActivity activity;

    WidgetOpacityListener(WidgetSettingActivity activityRef) {
        this.activity = activityRef;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // selectedType is 1-based: with type 3 selected, the value goes to transparencies[2].
        this.activity.transparencies[this.activity.selectedType - 1] = progress;
        int currentPage = this.activity.viewPager.getCurrentItem();
        // The pager item comes from the pager's current page, not from selectedType. The two must
        // therefore stay in step, which onPageSelected in the page change listener does by setting
        // selectedType to position + 1.
        this.activity.pagerAdapter.setItemValue(currentPage, progress);

        // Only progress values 0 to 3 record an event, each with its own action label; other
        // values are stored but not tracked.
        switch (progress) {
            case 0: {
                String eventName = "^APP^KT\uace0\uac1d\uc13c\ud1305.0^\uc124\uc815^\uc704\uc82f\uc124\uc815^\uc704\uc82f\uc2a4\ud0c0\uc77c\uc124\uc815";
                String action = "^\ud22c\uba85\ub3c4_90%";
                String version = PackageUtil.getVersionName(this.activity);
                TrackingHelper.trackClickEvent(eventName, action, version);
                break;
            }
            case 1: {
                String eventName = "^APP^KT\uace0\uac1d\uc13c\ud1305.0^\uc124\uc815^\uc704\uc82f\uc124\uc815^\uc704\uc82f\uc2a4\ud0c0\uc77c\uc124\uc815";
                String action = "^\ud22c\uba85\ub3c4_50%";
                String version = PackageUtil.getVersionName(this.activity);
                TrackingHelper.trackClickEvent(eventName, action, version);
                break;
            }
            case 2: {
                String eventName = "^APP^KT\uace0\uac1d\uc13c\ud1305.0^\uc124\uc815^\uc704\uc82f\uc124\uc815^\uc704\uc82f\uc2a4\ud0c0\uc77c\uc124\uc815";
                String action = "^\ud22c\uba85\ub3c4_25%";
                String version = PackageUtil.getVersionName(this.activity);
                TrackingHelper.trackClickEvent(eventName, action, version);
                break;
            }
            case 3: {
                String eventName = "^APP^KT\uace0\uac1d\uc13c\ud1305.0^\uc124\uc815^\uc704\uc82f\uc124\uc815^\uc704\uc82f\uc2a4\ud0c0\uc77c\uc124\uc815";
                String action = "^\ud22c\uba85\ub3c4_0%";
                String version = PackageUtil.getVersionName(this.activity);
                TrackingHelper.trackClickEvent(eventName, action, version);
                break;
            }
        }
    }

    /**
     * Touch start and stop need no handling, because onProgressChanged handles every change.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
