/*
 * Connects the user info dialog to its activity: confirming passes the entered name and birth date
 * to submitUserInfo, and cancelling finishes the activity.
 */
package com.jalrolix.cs.activity;

import com.jalrolix.cs.ui.DialogTextListener;

class CheckUserInfoCallback implements DialogTextListener {
    final CheckUserInfoActivity activity;

    CheckUserInfoCallback(CheckUserInfoActivity activityRef) {
        this.activity = activityRef;
    }

    @Override
    public void onCancel() {
        this.activity.finish();
    }

    @Override
    public void onConfirm(String name, String birthDate) {
        this.activity.submitUserInfo(name, birthDate);
    }
}
