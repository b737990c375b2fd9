/*
 * Wires the dashboard form on the settings screen to SettingActivity. Text edits open the amount
 * number popup, reset opens the color popup, and the toggle saves the notification display flag.
 */
package com.jalrolix.cs.activity;

import com.jalrolix.cs.R;
import com.jalrolix.cs.common.SettingKey;
import com.jalrolix.cs.manager.datamanager.manager.UserManager;
import com.jalrolix.cs.ui.FormActionListener;

class DashboardSettingListener implements FormActionListener {
    final SettingActivity activity;

    DashboardSettingListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(String text) {
        activity.showNumSelectPopup(SettingKey.ANDROIDAMOUNTUSED, text);
    }

    @Override
    public void onReset() {
        // No popup opens until settingDto has loaded. The stored color int is passed as its
        // decimal string.
        if (activity.settingDto != null) {
            int dashColor = activity.settingDto.dashboardColor;
            activity.showNotiColorPopup(String.valueOf(dashColor));
        }
    }

    @Override
    public void onToggle(boolean checked) {
        if (UserManager.getInstance().getLoginContext().isLoggedIn()) {
            // Same rule as the mobile alarm toggle: turning off always saves, but turning on needs
            // a loaded settingDto with hasCtn true. Otherwise the dashboard no-number alert is
            // shown.
            if ((activity.settingDto != null && activity.settingDto.hasCtn == true) || checked == false) {
                activity.saveSetting(SettingKey.LOCAL_NOTI_SHOW, checked ? "Y" : "N");
            } else {
                String title = activity.getString(R.string.common_popup_title);
                String msg = activity.getString(R.string.dashboard_no_ctn_msg);
                activity.showAlertPopup(title, msg, null);
            }
        } else {
            activity.runUpdateCheck();
        }
    }
}
