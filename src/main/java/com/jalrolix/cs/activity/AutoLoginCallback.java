/*
 * Closes the login screen as a success once the user confirms the auto-login warning popup that
 * LoginResultCallback shows after a successful login.
 */
package com.jalrolix.cs.activity;

import com.jalrolix.cs.common.AlarmPopupListener;

/**
 * Auto-login listener.
 *
 */
class AutoLoginCallback implements AlarmPopupListener {

    final LoginResultCallback loginResult;

    AutoLoginCallback(LoginResultCallback loginResult) {
        this.loginResult = loginResult;
    }

    @Override
    public void onConfirm() {
        loginResult.activity.finishWithSuccess();
    }

}
