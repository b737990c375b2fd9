/*
 * Saves the widget style settings held in WidgetSettingActivity when apply is tapped. It records a
 * click event and writes the six font colors to the PrefStore instance. Then, for each widget
 * type, it writes the transparency and background color, and finally calls showLockScreenIfNeeded.
 */
package com.jalrolix.cs.activity;

import android.view.View;

import com.jalrolix.cs.manager.prefs.PrefStore;
import com.jalrolix.cs.util.PackageUtil;
import com.jalrolix.cs.util.TrackingHelper;

class WidgetApplyClickListener implements View.OnClickListener {
    final WidgetSettingActivity activity;

    WidgetApplyClickListener(WidgetSettingActivity activityRef) {
        this.activity = activityRef;
    }

    @Override
    public void onClick(View v) {
        String eventName = "^APP^KT\uace0\uac1d\uc13c\ud1305.0^\uc124\uc815^\uc704\uc82f\uc124\uc815^\uc704\uc82f\uc2a4\ud0c0\uc77c\uc124\uc815";
        String action = "^\uc801\uc6a9";
        String version = PackageUtil.getVersionName(this.activity);
        TrackingHelper.trackClickEvent(eventName, action, version);

        // Widget types are numbered from 1, so themeColor1 goes to type 1 and so on up to type 6.
        PrefStore.peekInstance().setWidgetFontColor(1, this.activity.themeColor1);
        PrefStore.peekInstance().setWidgetFontColor(2, this.activity.themeColor2);
        PrefStore.peekInstance().setWidgetFontColor(3, this.activity.themeColor3);
        PrefStore.peekInstance().setWidgetFontColor(4, this.activity.themeColor4);
        PrefStore.peekInstance().setWidgetFontColor(5, this.activity.themeColor5);
        PrefStore.peekInstance().setWidgetFontColor(6, this.activity.themeColor6);

        // transparencies must be at least as long as useBlackBackground. Index i maps to type i +
        // 1, so i = 0 writes type 1.
        for (int i = 0; i < this.activity.useBlackBackground.length; i++) {
            int widgetType = i + 1;
            PrefStore.peekInstance().setWidgetBgTransparency(widgetType, this.activity.transparencies[i]);

            // A black background is stored as 0 and a white one as 1.
            if (this.activity.useBlackBackground[i]) {
                PrefStore.peekInstance().setWidgetBgColor(widgetType, 0);
            } else {
                PrefStore.peekInstance().setWidgetBgColor(widgetType, 1);
            }
        }

        this.activity.showLockScreenIfNeeded();
    }
}
