/*
 * Error handler for SettingActivity's data requests. Each of its four failure callbacks ignores
 * the status code and source details and opens the notice screen from PackageUtil.getNoticeIntent.
 */
package com.jalrolix.cs.activity;

import android.content.Intent;

import com.jalrolix.cs.manager.datamanager.listener.DataSource;
import com.jalrolix.cs.manager.datamanager.listener.ErrorHandler;
import com.jalrolix.cs.util.CsLog;
import com.jalrolix.cs.util.PackageUtil;

class SettingDataCallback implements ErrorHandler {
    final SettingActivity activity;
    SettingDataCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCodeFailed(int statusCode) {
        // If building or starting the notice intent throws, the exception is logged under
        // SettingActivity.TAG and dropped, so the failure never reaches the caller.
        try {
            Intent i = PackageUtil.getNoticeIntent();
            activity.startActivity(i);
        } catch (Exception e) {
            CsLog.logException(SettingActivity.TAG, "[onInterrupted] Exception: ", e);
        }
    }

    @Override
    public void onCodeRetry(int statusCode) {
        try {
            Intent i = PackageUtil.getNoticeIntent();
            activity.startActivity(i);
        } catch (Exception e) {
            CsLog.logException(SettingActivity.TAG, "[onTimeout] Exception: ", e);
        }
    }

    @Override
    public void onCodeIgnored(int statusCode) {
        try {
            Intent i = PackageUtil.getNoticeIntent();
            activity.startActivity(i);
        } catch (Exception e) {
            CsLog.logException(SettingActivity.TAG, "[onServerError] Exception: ", e);
        }
    }

    @Override
    public void onSourceFailed(DataSource source, String filePath, int statusCode) {
        try {
            Intent i = PackageUtil.getNoticeIntent();
            activity.startActivity(i);
        } catch (Exception e) {
            CsLog.logException(SettingActivity.TAG, "[onDataSrcAccessFailException] Exception: ", e);
        }
    }
}
