package com.jalrolix.cs.activity;

import com.jalrolix.cs.common.ActionBarListener;
import com.jalrolix.cs.util.PackageUtil;
import com.jalrolix.cs.util.TrackingHelper;

/**
 * Action bar listener.
 *
 */
class LoginBackCallback implements ActionBarListener {

    final LoginActivity activity;

    LoginBackCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancelClick() {
        // nothing to do.
    }

    @Override
    public void onSearchClick() {
        // nothing to do.
    }

    /**
     * Only back does anything: it tracks the event, then behaves like the back key.
     */
    @Override
    public void onBackClick() {
        // go back to the previous screen.
        TrackingHelper.trackClickEvent("^APP^Acme고객센터5.0^로그인^일반로그인", "^이전", PackageUtil.getVersionName(activity));

        activity.onBackPressed();
    }

    @Override
    public void onMenuClick() {
        // nothing to do.
    }

}
