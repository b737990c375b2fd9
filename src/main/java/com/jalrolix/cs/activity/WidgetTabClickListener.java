/*
 * Shows the tab whose index is stored in the tapped view's tag, highlighting it and moving the
 * pager to the same page.
 */
package com.jalrolix.cs.activity;

import android.view.View;

class WidgetTabClickListener implements View.OnClickListener {
    final WidgetSettingActivity activity;

    WidgetTabClickListener(WidgetSettingActivity activityRef) {
        this.activity = activityRef;
    }

    @Override
    public void onClick(View v) {
        // The tag must be non-null and parse as an int, or this line throws.
        int position = Integer.parseInt(v.getTag().toString());
        this.activity.selectTab(position);
        this.activity.viewPager.setCurrentItem(position);
    }
}
