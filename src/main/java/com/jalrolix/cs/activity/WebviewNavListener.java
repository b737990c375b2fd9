/*
 * Records a click-tracking event for the webview screen's action bar and then runs the normal back
 * behaviour. The tracking labels are chosen from the activity's type. The search button only
 * records an event, and cancel and menu clicks do nothing.
 */
package com.jalrolix.cs.activity;

import com.jalrolix.cs.common.ActionBarListener;
import com.jalrolix.cs.util.PackageUtil;
import com.jalrolix.cs.util.TrackingHelper;

/**
 * CommonWebviewActivity 네비게이션 클릭 콜백
 * type: -1=웹뷰, 0=고객지원, 1=오픈소스라이센스, 2=검색
 */
class WebviewNavListener implements ActionBarListener {

    final CommonWebviewActivity activity;

    WebviewNavListener(CommonWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancelClick() {
    }

    @Override
    public void onBackClick() {
        // A type outside -1 to 2 sends no tracking event but still goes back below.
        switch (activity.type) {
            case -1:
                // Version names come from the static appContext rather than from the activity
                // instance.
                TrackingHelper.trackClickEvent("^APP^Acme앱5.0", "^웹뷰^이전",
                        PackageUtil.getVersionName(CommonWebviewActivity.appContext));
                break;
            case 0:
                TrackingHelper.trackClickEvent("^APP^Acme앱5.0^설정^고객지원^App에문제가있나요",
                        "^이전", PackageUtil.getVersionName(CommonWebviewActivity.appContext));
                break;
            case 1:
                TrackingHelper.trackClickEvent("^APP^Acme앱5.0^설정^고객지원^오픈소스라이센스",
                        "^이전", PackageUtil.getVersionName(CommonWebviewActivity.appContext));
                break;
            case 2:
                TrackingHelper.trackClickEvent("^APP^Acme앱5.0", "^검색^이전",
                        PackageUtil.getVersionName(CommonWebviewActivity.appContext));
                break;
        }
        // Runs after tracking for every type value, since each case breaks out of the switch.
        activity.onBackPressed();
    }

    @Override
    public void onMenuClick() {
    }

    @Override
    public void onSearchClick() {
        // Only the event is recorded; no search action is started from here.
        TrackingHelper.trackClickEvent("^APP^Acme앱5.0", "^웹뷰^검색",
                PackageUtil.getVersionName(CommonWebviewActivity.appContext));
    }
}
