/*
 * Handles the decision popup opened from SettingLoginListener.onClear. Confirm opens a fixed web
 * page, and cancel does nothing.
 */
package com.jalrolix.cs.activity;

import android.content.Intent;
import android.net.Uri;

import com.jalrolix.cs.common.DecisionPopupListener;

class MoveOllehPopupListener implements DecisionPopupListener {
    final SettingLoginListener loginListener;

    MoveOllehPopupListener(SettingLoginListener loginListener) {
        this.loginListener = loginListener;
    }

    @Override
    public void onConfirm() {
        // FLAG_ACTIVITY_NEW_TASK makes the page open in a separate task from the settings screen.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://login.acme.example/wamui/CusFindPasswordMobile.do?execution=e1s1")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        loginListener.activity.startActivity(intent);
    }

    @Override
    public void onCancel() {
    }
}
