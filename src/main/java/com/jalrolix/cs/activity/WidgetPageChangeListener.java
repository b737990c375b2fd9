/*
 * Keeps the widget settings screen in step with the pager page. On each selection it records a
 * click event with an action label for that page and sets selectedType to the 1-based type. It
 * then updates the tab and the black/white and transparency controls. Finally it pushes the stored
 * background flag and transparency for that type into the pager item.
 */
package com.jalrolix.cs.activity;

import android.support.v4.view.ViewPager;

import com.jalrolix.cs.util.PackageUtil;
import com.jalrolix.cs.util.TrackingHelper;

class WidgetPageChangeListener implements ViewPager.OnPageChangeListener {
    final WidgetSettingActivity activity;

    WidgetPageChangeListener(WidgetSettingActivity activityRef) {
        this.activity = activityRef;
    }

    /**
     * Scroll state and scroll offset are not used; only a settled page selection changes state.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Pages 0 to 5 each send their own action label under one shared event name. A page
        // outside that range records nothing but still goes through the updates below.
        switch (position) {
            case 0: {
                String eventName = "^APP^KT\uace0\uac1d\uc13c\ud1305.0^\uc124\uc815^\uc704\uc82f\uc124\uc815^\uc704\uc82f\uc2a4\ud0c0\uc77c\uc124\uc815";
                String action = "^1x1\uc77c\ubc18";
                String version = PackageUtil.getVersionName(this.activity);
                TrackingHelper.trackClickEvent(eventName, action, version);
                break;
            }
            case 1: {
                String eventName = "^APP^KT\uace0\uac1d\uc13c\ud1305.0^\uc124\uc815^\uc704\uc82f\uc124\uc815^\uc704\uc82f\uc2a4\ud0c0\uc77c\uc124\uc815";
                String action = "^1x1\ub370\uc774\ud130";
                String version = PackageUtil.getVersionName(this.activity);
                TrackingHelper.trackClickEvent(eventName, action, version);
                break;
            }
            case 2: {
                String eventName = "^APP^KT\uace0\uac1d\uc13c\ud1305.0^\uc124\uc815^\uc704\uc82f\uc124\uc815^\uc704\uc82f\uc2a4\ud0c0\uc77c\uc124\uc815";
                String action = "^3x1";
                String version = PackageUtil.getVersionName(this.activity);
                TrackingHelper.trackClickEvent(eventName, action, version);
                break;
            }
            case 3: {
                String eventName = "^APP^KT\uace0\uac1d\uc13c\ud1305.0^\uc124\uc815^\uc704\uc82f\uc124\uc815^\uc704\uc82f\uc2a4\ud0c0\uc77c\uc124\uc815";
                String action = "^4x1";
                String version = PackageUtil.getVersionName(this.activity);
                TrackingHelper.trackClickEvent(eventName, action, version);
                break;
            }
            case 4: {
                String eventName = "^APP^KT\uace0\uac1d\uc13c\ud1305.0^\uc124\uc815^\uc704\uc82f\uc124\uc815^\uc704\uc82f\uc2a4\ud0c0\uc77c\uc124\uc815";
                String action = "^4x2\uc2dc\uacc4\ud615";
                String version = PackageUtil.getVersionName(this.activity);
                TrackingHelper.trackClickEvent(eventName, action, version);
                break;
            }
            case 5: {
                String eventName = "^APP^KT\uace0\uac1d\uc13c\ud1305.0^\uc124\uc815^\uc704\uc82f\uc124\uc815^\uc704\uc82f\uc2a4\ud0c0\uc77c\uc124\uc815";
                String action = "^4x2\uc77c\ubc18\ud615";
                String version = PackageUtil.getVersionName(this.activity);
                TrackingHelper.trackClickEvent(eventName, action, version);
                break;
            }
        }

        // selectedType is set first so the array reads below use the new page: page 2 gives type
        // 3, read at index 2.
        this.activity.selectedType = position + 1;
        // The tab is selected here as well as in WidgetTabClickListener, so a swipe and a tab tap
        // leave the same tab highlighted.
        this.activity.selectTab(position);
        this.activity.initBlackWhiteButtons();
        this.activity.initTransparencySeekBar();

        // The pager item is refreshed from the stored arrays, so each page shows the flag and
        // transparency saved for its own type, not those of the page just left.
        boolean isBlackBackground = this.activity.useBlackBackground[this.activity.selectedType - 1];
        this.activity.pagerAdapter.setItemEnabled(position, isBlackBackground);
        int currentTransparency = this.activity.transparencies[this.activity.selectedType - 1];
        this.activity.pagerAdapter.setItemValue(position, currentTransparency);
    }
}
