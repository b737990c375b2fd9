/*
 * Responds to the automatic lookup exit switch. Turning it on saves "Y" at once. Turning it off
 * first asks for confirmation through AutoExitPopupListener, which saves only on confirm.
 */
package com.jalrolix.cs.activity;

import com.jalrolix.cs.R;
import com.jalrolix.cs.common.SettingKey;
import com.jalrolix.cs.ui.OnAutoLoginChangeListener;

class SettingAutoExitListener implements OnAutoLoginChangeListener {
    final SettingActivity activity;
    SettingAutoExitListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAutoLoginChanged(boolean isChecked) {
        // If the user cancels, nothing is saved. The stored value stays "Y" even though the switch
        // was moved.
        if (!isChecked) {
            String title = activity.getString(R.string.common_popup_title);
            String msg = activity.getString(R.string.setting_simple_lookup_auto_exit);
            String negative = activity.getString(R.string.common_decision_popup_left_button);
            String positive = activity.getString(R.string.common_decision_popup_right_button);
            activity.showConfirmPopup(title, msg, negative, positive, new AutoExitPopupListener(this, isChecked));
        } else {
            activity.saveSetting(SettingKey.LOCAL_SIMPLE_LOOKUP_AUTO, "Y");
        }
    }
}
