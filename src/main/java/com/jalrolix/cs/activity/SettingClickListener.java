package com.jalrolix.cs.activity;

import android.view.View;

/**
 * Holds a SettingActivity for a click listener whose onClick takes no action for any view.
 */
class SettingClickListener implements View.OnClickListener {
    final SettingActivity activity;
    SettingClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    }
}
