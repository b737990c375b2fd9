/*
 * Error handler for data requests that reacts the same way to all four events shown, code failure,
 * source failure, retry and ignore: it calls showRedProgress, then cancelPending(ThemeColor.RED).
 * The retry count, data source and error details are never read.
 */
package com.jalrolix.cs.base;

import com.jalrolix.cs.common.ThemeColor;
import com.jalrolix.cs.manager.datamanager.listener.DataSource;
import com.jalrolix.cs.manager.datamanager.listener.ErrorHandler;

class DataErrorCallback implements ErrorHandler {
    final BaseActivity activity;

    DataErrorCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCodeFailed(int retryTime) {
        this.activity.showRedProgress();
        this.activity.cancelPending(ThemeColor.RED);
    }

    @Override
    public void onSourceFailed(DataSource source, String errorDetails, int retryTime) {
        this.activity.showRedProgress();
        this.activity.cancelPending(ThemeColor.RED);
    }

    @Override
    public void onCodeRetry(int retryTime) {
        this.activity.showRedProgress();
        this.activity.cancelPending(ThemeColor.RED);
    }

    @Override
    public void onCodeIgnored(int retryTime) {
        this.activity.showRedProgress();
        this.activity.cancelPending(ThemeColor.RED);
    }
}
