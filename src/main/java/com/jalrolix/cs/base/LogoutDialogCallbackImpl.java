/*
 * Logout-dialog callback: cancel only logs a warning, while confirm passes the dialog's logout
 * choice to performLogout with an empty id.
 */
package com.jalrolix.cs.base;

import com.jalrolix.cs.common.EasyLoginCallback;
import com.jalrolix.cs.util.CsLog;

class LogoutDialogCallbackImpl implements EasyLoginCallback {
    final BaseActivity activity;

    LogoutDialogCallbackImpl(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        CsLog.logWarning(BaseActivity.TAG, "showLogoutDialog cancel");
    }

    @Override
    public void onConfirm(boolean logout) {
        this.activity.performLogout(logout, "");
    }
}
