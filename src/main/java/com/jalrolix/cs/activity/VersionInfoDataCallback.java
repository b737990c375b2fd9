/*
 * Receives data manager results for the version info screen and passes errors to the ErrorHandler
 * given to the superclass. A change opens the help screen, or the notice screen if that fails. A
 * business error from the server opens the notice screen, and no change does nothing. Every intent
 * failure is caught and logged, so none reaches the data manager.
 */
package com.jalrolix.cs.activity;

import android.content.Intent;

import com.jalrolix.cs.manager.datamanager.listener.ErrorHandler;
import com.jalrolix.cs.manager.datamanager.manager.KTDataManager;
import com.jalrolix.cs.util.CsLog;
import com.jalrolix.cs.util.PackageUtil;

class VersionInfoDataCallback extends KTDataManager.BaseDcl {
    final VersionInfoActivity activity;

    VersionInfoDataCallback(VersionInfoActivity activityRef, ErrorHandler errorHandler) {
        super(errorHandler);
        this.activity = activityRef;
    }

    public void startSettingsIntent(Boolean isChanged) {
        try {
            Intent helpIntent = PackageUtil.getHelpIntent();
            activity.startActivity(helpIntent);
        } catch (Exception e) {
            CsLog.logException(VersionInfoActivity.TAG, "[onDataChanged] Exception: ", e);
            // The fallback has its own try block, so a second failure is also only logged.
            try {
                Intent noticeIntent = PackageUtil.getNoticeIntent();
                activity.startActivity(noticeIntent);
            } catch (Exception retryException) {
                CsLog.logException(VersionInfoActivity.TAG, "[onDataChanged] Exception: ", retryException);
            }
        }
    }

    @Override
    public void onDataChanged(Object data) {
        // data must be a Boolean or null; any other type throws ClassCastException here.
        Boolean isChanged = (Boolean) data;
        startSettingsIntent(isChanged);
    }

    @Override
    public void onDataNotChanged() {
    }

    @Override
    public void onServerResponseBizError(String errorDescription) {
        try {
            Intent noticeIntent = PackageUtil.getNoticeIntent();
            activity.startActivity(noticeIntent);
        } catch (Exception e) {
            CsLog.logException(VersionInfoActivity.TAG, "[onServerResponseBizError] Exception: ", e);
        }
    }
}
