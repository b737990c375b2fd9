/*
 * Opens the portal's real-name check page when the user confirms the decision popup that
 * LoginPopupListener.onRefresh shows; cancelling leaves the screen as it is.
 */
package com.jalrolix.cs.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.jalrolix.cs.common.DecisionPopupListener;

/**
 * Check real name listener.
 *
 */
class RealNameCheckCallback implements DecisionPopupListener {

    final LoginPopupListener popupListener;

    RealNameCheckCallback(LoginPopupListener popupListener) {
        this.popupListener = popupListener;
    }

    @Override
    public void onCancel() {
        // nothing to do.
    }

    @Override
    public void onConfirm() {
        // show check-real-name UI
        Context application = popupListener.activity.getApplicationContext();
        // The launch goes through the application context, so the new-task flag is needed for it
        // to succeed.
        application.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://login.portal.example/wamui/CheckRealNameMobile.do?domainNameCd=2&memberTypeSelect=0")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

    }

}
