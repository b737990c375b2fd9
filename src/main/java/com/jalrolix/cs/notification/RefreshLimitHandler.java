/*
 * Shows the stored refresh-limit text as an error notification, waits, then reloads saved data
 * through the service.
 */
package com.jalrolix.cs.notification;

import android.os.Handler;
import android.os.Message;

import com.jalrolix.cs.manager.prefs.PrefStore;
import com.jalrolix.cs.util.CsLog;

class RefreshLimitHandler extends Handler {
    final NotiService service;

    RefreshLimitHandler(NotiService service){ this.service = service; }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        String errorMessage = PrefStore.peekInstance().getWidgetRefreshLimitText();
        service.showErrorNotification(errorMessage);
        // The 3 s sleep blocks the thread whose Looper this Handler uses and delays getSavedData
        // by that long after the error is shown.
        try {Thread.sleep(3000);} catch (Exception e) { CsLog.logException("KTCS","NotiService refreshLimitHandler ERROR = ", e); }
        service.getSavedData();
    }
};
