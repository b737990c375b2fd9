/*
 * Decision-popup listener that calls the activity's notifyLoginChanged on confirm and ignores
 * cancel.
 */
package com.jalrolix.cs.base;

import com.jalrolix.cs.common.DecisionPopupListener;

class SimpleLogoutCallback implements DecisionPopupListener {
    final BaseActivity activity;

    SimpleLogoutCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        this.activity.notifyLoginChanged();
    }

    @Override
    public void onCancel() {
    }
}
