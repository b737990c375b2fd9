package com.jalrolix.cs.activity;

import com.jalrolix.cs.common.ActionBarListener;
import com.jalrolix.cs.util.PackageUtil;
import com.jalrolix.cs.util.TrackingHelper;

/**
 * EasyLoginActivity 네비게이션 클릭 콜백
 */
class EasyLoginNavListener implements ActionBarListener {

    final EasyLoginActivity activity;

    EasyLoginNavListener(EasyLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancelClick() {
    }

    @Override
    public void onMenuClick() {
    }

    /**
     * The click is tracked first, then the normal back behaviour runs. The cancel and menu callbacks
     * do nothing on this screen.
     */
    @Override
    public void onBackClick() {
        TrackingHelper.trackClickEvent("^APP^Acme앱5.0^로그인^간편로그인",
                "^이전", PackageUtil.getVersionName(activity));
        activity.onBackPressed();
    }

    @Override
    public void onSearchClick() {
    }
}
