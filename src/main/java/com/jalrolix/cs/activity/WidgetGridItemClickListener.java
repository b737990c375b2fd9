/*
 * Applies a color picked from the grid to the widget type on the current pager page. The color is
 * read from the tapped view, stored in that page's theme color field and shown on the page's pager
 * item.
 */
package com.jalrolix.cs.activity;

import android.view.View;
import android.widget.AdapterView;

import com.jalrolix.cs.util.CsLog;

class WidgetGridItemClickListener implements AdapterView.OnItemClickListener {
    final WidgetSettingActivity activity;

    WidgetGridItemClickListener(WidgetSettingActivity activityRef) {
        this.activity = activityRef;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            int currentPage = this.activity.viewPager.getCurrentItem();
            int selectedColor = this.activity.getBackgroundColor(view);

            // Pages 0 to 5 map to themeColor1 to themeColor6. Any other page changes no field, but
            // setItemTextColor below is still called for it.
            switch (currentPage) {
                case 0:
                    this.activity.themeColor1 = selectedColor;
                    break;
                case 1:
                    this.activity.themeColor2 = selectedColor;
                    break;
                case 2:
                    this.activity.themeColor3 = selectedColor;
                    break;
                case 3:
                    this.activity.themeColor4 = selectedColor;
                    break;
                case 4:
                    this.activity.themeColor5 = selectedColor;
                    break;
                case 5:
                    this.activity.themeColor6 = selectedColor;
                    break;
            }

            this.activity.pagerAdapter.setItemTextColor(currentPage, selectedColor);
        } catch (Exception e) {
            CsLog.logException("KTCS", "WidgetSettingActivity mGridClickListener ERROR = ", e);
            e.printStackTrace();
        }
    }
}
