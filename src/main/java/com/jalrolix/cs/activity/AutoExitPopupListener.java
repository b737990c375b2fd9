/*
 * Confirms or drops a pending change to the automatic lookup exit setting. It saves the checked
 * state it was built with only when the user confirms.
 */
package com.jalrolix.cs.activity;

import com.jalrolix.cs.common.DecisionPopupListener;
import com.jalrolix.cs.common.SettingKey;

class AutoExitPopupListener implements DecisionPopupListener {
    final boolean checked;
    final SettingAutoExitListener parent;

    AutoExitPopupListener(SettingAutoExitListener parent, boolean checked) {
        this.parent = parent;
        this.checked = checked;
    }

    @Override
    public void onConfirm() {
        // SettingAutoExitListener builds this with isChecked false, so confirming from there saves
        // "N".
        parent.activity.saveSetting(SettingKey.LOCAL_SIMPLE_LOOKUP_AUTO, checked ? "Y" : "N");
    }

    @Override
    public void onCancel() {
    }
}
