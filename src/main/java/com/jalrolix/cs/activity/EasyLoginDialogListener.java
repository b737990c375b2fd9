/*
 * Handles the two buttons of an EasyLoginActivity dialog: forward sends the simple-login request
 * again, backward leaves this screen for LoginActivity.
 */
package com.jalrolix.cs.activity;

import com.jalrolix.cs.ui.NavigationListener;

/**
 * EasyLoginActivity 다이얼로그 버튼 콜백
 */
class EasyLoginDialogListener implements NavigationListener {

    final EasyLoginActivity activity;

    EasyLoginDialogListener(EasyLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onForward() {
        activity.requestSimpleLogin();
    }

    @Override
    public void onBackward() {
        // The easy-login screen is finished before the login screen is opened.
        activity.finish();
        activity.startActivity(LoginActivity.createIntent(activity));
    }
}
