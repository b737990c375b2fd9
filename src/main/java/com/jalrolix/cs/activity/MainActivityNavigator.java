/*
 * When an index is selected, opens the main activity from the sub web view with the intent that
 * MainActivity.createIntent builds for that index.
 */
package com.jalrolix.cs.activity;

import android.content.Intent;

import com.jalrolix.cs.ui.IndexSelectListener;

class MainActivityNavigator implements IndexSelectListener {
    final SubWebviewActivity activity;

    MainActivityNavigator(SubWebviewActivity activityRef) {
        this.activity = activityRef;
    }

    @Override
    public void onIndexSelected(int index) {
        Intent intent = MainActivity.createIntent(this.activity, index);
        this.activity.startActivity(intent);
    }
}
