/*
 * Handles data manager failures on the version info screen by sending the user to the notice
 * screen. All four callbacks do the same thing, whatever the error code or data source: they build
 * the notice intent and start it. If building or starting the intent fails, the exception is
 * caught and only logged under the activity's tag with a label for each callback, so no error
 * reaches the caller.
 */
package com.jalrolix.cs.activity;

import android.content.Intent;

import com.jalrolix.cs.manager.datamanager.listener.DataSource;
import com.jalrolix.cs.manager.datamanager.listener.ErrorHandler;
import com.jalrolix.cs.util.CsLog;
import com.jalrolix.cs.util.PackageUtil;

class DataManagerErrorCallback implements ErrorHandler {
    final VersionInfoActivity activity;

    DataManagerErrorCallback(VersionInfoActivity activityRef) {
        this.activity = activityRef;
    }

    @Override
    public void onCodeFailed(int errorCode) {
        try {
            Intent noticeIntent = PackageUtil.getNoticeIntent();
            activity.startActivity(noticeIntent);
        } catch (Exception e) {
            CsLog.logException(VersionInfoActivity.TAG, "[onInterrupted] Exception: ", e);
        }
    }

    @Override
    public void onSourceFailed(DataSource dataSource, String message, int errorCode) {
        // Any exception here, including one for a missing target activity, is logged rather than
        // rethrown.
        try {
            Intent noticeIntent = PackageUtil.getNoticeIntent();
            activity.startActivity(noticeIntent);
        } catch (Exception e) {
            CsLog.logException(VersionInfoActivity.TAG, "[onDataSrcAccessFailException] Exception: ", e);
        }
    }

    @Override
    public void onCodeRetry(int errorCode) {
        try {
            Intent noticeIntent = PackageUtil.getNoticeIntent();
            activity.startActivity(noticeIntent);
        } catch (Exception e) {
            CsLog.logException(VersionInfoActivity.TAG, "[onTimeout] Exception: ", e);
        }
    }

    @Override
    public void onCodeIgnored(int errorCode) {
        try {
            Intent noticeIntent = PackageUtil.getNoticeIntent();
            activity.startActivity(noticeIntent);
        } catch (Exception e) {
            CsLog.logException(VersionInfoActivity.TAG, "[onServerError] Exception: ", e);
        }
    }
}
