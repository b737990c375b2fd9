package com.jalrolix.cs.activity;

import com.jalrolix.cs.R;
import com.jalrolix.cs.common.SettingKey;
import com.jalrolix.cs.ui.ReceiverCallback;
import com.jalrolix.cs.util.PackageUtil;
import com.jalrolix.cs.util.TrackingHelper;

/**
 * Receives the actions of the login info row on the settings screen. Show logs a click event and
 * requests login registration info through regInfoCallback. The message action opens the
 * app-number popup, and hide opens the login popup. Clear asks for confirmation before
 * MoveOllehPopupListener opens a web page.
 */
class SettingLoginListener implements ReceiverCallback {
    final SettingActivity activity;

    SettingLoginListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShow() {
        TrackingHelper.trackClickEvent("^APP^AcmeCare5.0^\uc124\uc815", "^\ub85c\uadf8\uc778\uc124\uc815^\ub85c\uadf8\uc778\uc815\ubcf4", PackageUtil.getVersionName(activity));
        // The tracking call comes first, so the click is recorded even if the request fails.
        activity.requestRegInfoLogin(activity.regInfoCallback);
    }

    @Override
    public void onShowMessage(String message) {
        // The message text is passed as the currently selected number for APPSETUPCTN.
        activity.showNumSelectPopup(SettingKey.APPSETUPCTN, message);
    }

    @Override
    public void onHide() {
        activity.showLoginPopup();
    }

    @Override
    public void onClear() {
        String title = activity.getString(R.string.common_popup_title);
        String msg = activity.getString(R.string.msg_move_olleh_popup);
        String negative = activity.getString(R.string.common_decision_popup_left_button);
        String positive = activity.getString(R.string.common_decision_popup_right_button);
        activity.showConfirmPopup(title, msg, negative, positive, new MoveOllehPopupListener(this));
    }
}
