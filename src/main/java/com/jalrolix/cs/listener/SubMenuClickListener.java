/*
 * Sends the title of a tapped submenu button to the pager adapter's TextCallback, using the
 * button's tag as an index into the adapter's submenu list.
 */
package com.jalrolix.cs.listener;

import android.view.View;

import com.jalrolix.cs.R;
import com.jalrolix.cs.util.CsLog;

class SubMenuClickListener implements View.OnClickListener {
    final PlusSearchSubMenuPagerAdapter adapter;

    SubMenuClickListener(PlusSearchSubMenuPagerAdapter plusSearchSubMenuPagerAdapter) {
        this.adapter = plusSearchSubMenuPagerAdapter;
    }

    @Override
    public void onClick(View view) {
        // Only the four submenu button ids are handled; taps from any other view are ignored.
        switch (view.getId()) {
            case R.id.view_submenu_btn_1:
            case R.id.view_submenu_btn_2:
            case R.id.view_submenu_btn_3:
            case R.id.view_submenu_btn_4:
                // Any failure here is logged and swallowed, so the tap has no effect. That
                // includes a missing or non-Integer tag or an index outside the list.
                try {
                    CsLog.logWarning("KTCS", "SubView OnClick extraData = " + this.adapter.submenus.get(((Integer) view.getTag()).intValue()).getTitle());
                    this.adapter.listener.onText(this.adapter.submenus.get(((Integer) view.getTag()).intValue()).getTitle());
                    return;
                } catch (Exception ex) {
                    CsLog.logException("KTCS", "PlusSearchPopupViewPagerAdapter onClickListener ERROR = ", ex);
                    return;
                }
            default:
                return;
        }
    }
}
