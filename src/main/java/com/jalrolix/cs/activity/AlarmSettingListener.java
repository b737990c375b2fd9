/*
 * Maps the callbacks of one alarm settings row onto SettingActivity. Each toggle is saved as "Y"
 * or "N" under its own SettingKey, and the text rows open selection popups. The toggle handlers
 * read the login context on every call, so nothing is cached between taps.
 */
package com.jalrolix.cs.activity;

import com.jalrolix.cs.R;
import com.jalrolix.cs.common.SettingKey;
import com.jalrolix.cs.manager.datamanager.manager.UserManager;
import com.jalrolix.cs.ui.ItemValueListener;

/**
 * All toggles and the delete-period popup need login. When logged out they run the update check and save
 * nothing.
 */
class AlarmSettingListener implements ItemValueListener {
    final SettingActivity activity;

    AlarmSettingListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTitleChanged(String text) {
        // The mobile-usage date row: opens the receive period popup.
        activity.showMobileUsagePopup(text);
    }

    @Override
    public void onTitleToggled(boolean checked) {
        if (UserManager.getInstance().getLoginContext().isLoggedIn()) {
            activity.saveSetting(SettingKey.ALRAM, checked ? "Y" : "N");
        } else {
            activity.runUpdateCheck();
        }
    }

    @Override
    public void onSubtitleChanged(String text) {
        // Unlike the toggles, this opens the number popup without checking login. The text shown
        // in the row is passed through as the current value.
        activity.showNumSelectPopup(SettingKey.ALRAMPHONE, text);
    }

    @Override
    public void onSubtitleToggled(boolean checked) {
        if (UserManager.getInstance().getLoginContext().isLoggedIn()) {
            activity.saveSetting(SettingKey.ADALLOWYN, checked ? "Y" : "N");
        } else {
            activity.runUpdateCheck();
        }
    }

    @Override
    public void onValueChanged(String text) {
        if (UserManager.getInstance().getLoginContext().isLoggedIn()) {
            activity.showNotiDeletePopup(text);
        } else {
            activity.runUpdateCheck();
        }
    }

    @Override
    public void onValueToggled(boolean checked) {
        if (UserManager.getInstance().getLoginContext().isLoggedIn()) {
            // Turning the mobile alarm off is always saved. Turning it on needs a loaded
            // settingDto whose hasCtn is true. Before the settings load, settingDto is null, so
            // turning it on shows the no-number alert instead of saving.
            if ((activity.settingDto != null && activity.settingDto.hasCtn == true) || checked == false) {
                activity.saveSetting(SettingKey.ALRAMMOBILE, checked ? "Y" : "N");
            } else {
                String title = activity.getString(R.string.common_popup_title);
                String msg = activity.getString(R.string.mobile_usage_no_ctn_msg);
                activity.showAlertPopup(title, msg, null);
            }
        } else {
            activity.runUpdateCheck();
        }
    }
}
