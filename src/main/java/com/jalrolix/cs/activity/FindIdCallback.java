/*
 * Opens the portal's find-ID web page when the user confirms the decision popup that
 * LoginPopupListener.onReset shows; cancelling leaves the screen as it is.
 */
package com.jalrolix.cs.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.jalrolix.cs.common.DecisionPopupListener;

/**
 * Find ID listener.
 *
 */
class FindIdCallback implements DecisionPopupListener {

    final LoginPopupListener popupListener;

    FindIdCallback(LoginPopupListener popupListener) {
        this.popupListener = popupListener;
    }

    @Override
    public void onCancel() {
        // nothing to do.
    }

    @Override
    public void onConfirm() {
        // show find ID UI.
        Context application = popupListener.activity.getApplicationContext();
        // The launch goes through the application context, not an activity, so the new-task flag
        // is required for it to start.
        application.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://login.portal.example/wamui/CusFindIdMobile.do?cancelUrl=https://login.portal.example/wamui/AthMobile.do")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

}
