/*
 * Row selection handler for StatusBarColorSelectPopup. It records the chosen index on the popup,
 * reports it through onColorSelected, and dismisses the popup. Unlike the buttons, it does not
 * pass through ClickGuard.
 */
package com.jalrolix.cs.common;

import com.jalrolix.cs.listener.OnSettingSelectListener;

class ColorSelectListener implements OnSettingSelectListener
{
    final StatusBarColorSelectPopup popup;

    ColorSelectListener(StatusBarColorSelectPopup popup) {
        this.popup = popup;
    }

    public void onItemSelected(int index) {
        this.popup.selectedIndex = index;
        if (this.popup.listener != null) {
            this.popup.listener.onColorSelected(index);
        }
        if (this.popup.isShowing()) {
            this.popup.dismiss();
        }
    }
}
