/*
 * Runs on the UI thread when IntroTask finishes its background work, and decides from network
 * state whether the intro screen continues to the login check. On Wi-Fi or a domestic carrier it
 * continues at once; on a foreign carrier it shows a roaming popup whose callbacks either continue
 * or close the app.
 */
package com.jalrolix.cs.activity;

import android.os.Handler;
import android.os.Message;

import com.jalrolix.cs.R;
import com.jalrolix.cs.util.PhoneUtil;

/**
 * Intro handler to process UI event.
 *
 */
class IntroHandler extends Handler {

    final IntroActivity activity;

    IntroHandler(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Wi-Fi is checked first, so the roaming question never comes up while on Wi-Fi.
        if (PhoneUtil.isWifiConnected(activity)) {
            activity.checkLoginState();
        } else if (PhoneUtil.isForeignCarrier(activity)) {
            // A nonzero setting means data roaming is allowed, so the user may choose to continue;
            // zero means data is locked and exiting is the only option.
            if (PhoneUtil.getDataRoaming(activity) != 0) {
                // foreign carrier, allow data roming.
                String title = activity.getString(R.string.title_roaming_title);
                activity.showConfirmPopup(title, activity.getString(R.string.msg_roaming_desc), activity.getString(R.string.common_cancel), activity.getString(R.string.common_ok), new RoamingCallback(this));
            } else {
                // foreign carrier, deny data roming.
                String title = activity.getString(R.string.title_roaming_title);
                activity.showAlertPopup(title, activity.getString(R.string.msg_roaming_data_lock), new RoamingExitCallback(this));
            }
        } else {
            activity.checkLoginState();
        }
    }

}
