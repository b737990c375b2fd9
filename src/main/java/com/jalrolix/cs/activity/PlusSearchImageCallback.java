package com.jalrolix.cs.activity;

import com.jalrolix.cs.common.ActionBarListener;

/**
 * Action bar listener for the image screen. Only back does anything, and it behaves like the
 * back key.
 */
class PlusSearchImageCallback implements ActionBarListener {
    final PlusSearchImageActivity activity;
    PlusSearchImageCallback(PlusSearchImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancelClick() {}

    @Override
    public void onSearchClick() {}

    @Override
    public void onMenuClick() {}

    @Override
    public void onBackClick() {
        activity.onBackPressed();
    }
}
