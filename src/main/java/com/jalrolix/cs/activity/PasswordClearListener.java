/*
 * Pager callbacks for password handling on the settings screen. Previous opens
 * PasswordSettingActivity, and next broadcasts a cache-clear action.
 */
package com.jalrolix.cs.activity;

import android.content.Intent;

import com.jalrolix.cs.ui.PagerCallback;

class PasswordClearListener implements PagerCallback {
    final SettingActivity activity;

    PasswordClearListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrevious() {
        activity.startActivity(PasswordSettingActivity.createIntent(activity));
    }

    @Override
    public void onNext() {
        Intent intent = new Intent("com.jalrolix.cs.CLEAR_CACHE");
        // Only receivers that hold the named permission receive this broadcast.
        activity.sendBroadcast(intent, "com.jalrolix.cs.CS_INTENT_PERMISSION");
    }
}
