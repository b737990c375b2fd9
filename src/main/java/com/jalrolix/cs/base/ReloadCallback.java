/*
 * Alert-popup listener whose confirm runs onAfterStart on the activity held by the owning
 * SettingDcl.
 */
package com.jalrolix.cs.base;

import com.jalrolix.cs.common.AlarmPopupListener;

class ReloadCallback implements AlarmPopupListener {
    final SettingDcl owner;

    ReloadCallback(SettingDcl owner) {
        this.owner = owner;
    }

    @Override
    public void onConfirm() {
        this.owner.activity.onAfterStart();
    }
}
