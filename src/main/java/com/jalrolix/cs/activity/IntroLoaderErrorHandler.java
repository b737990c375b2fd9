/*
 * Handles every failure reported by IntroActivity's data loader the same way. It tries to open the
 * notice intent, logs any exception from that, and then closes all activities in the task with
 * finishAffinity. The four methods differ only in the tag text of their log message, so the
 * failure code or source never changes the outcome.
 */
package com.jalrolix.cs.activity;

import android.content.Intent;
import android.support.v4.app.ActivityCompat;

import com.jalrolix.cs.manager.datamanager.listener.DataSource;
import com.jalrolix.cs.manager.datamanager.listener.ErrorHandler;
import com.jalrolix.cs.util.CsLog;
import com.jalrolix.cs.util.PackageUtil;

/**
 * IntroActivity 데이터 로더 에러 핸들러
 */
class IntroLoaderErrorHandler implements ErrorHandler {

    final IntroActivity activity;

    IntroLoaderErrorHandler(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCodeFailed(int code) {
        // The code argument is not used; a failed launch is only logged, so finishAffinity below
        // runs in either case.
        try {
            Intent i = PackageUtil.getNoticeIntent();
            activity.startActivity(i);
        } catch (Exception e) {
            CsLog.logException(IntroActivity.TAG, "[onInterrupted] Exception: ", e);
        }
        ActivityCompat.finishAffinity(activity);
    }

    @Override
    public void onSourceFailed(DataSource source, String message, int code) {
        // Source, message and code are all ignored here as well; the log tag is the only
        // difference.
        try {
            Intent i = PackageUtil.getNoticeIntent();
            activity.startActivity(i);
        } catch (Exception e) {
            CsLog.logException(IntroActivity.TAG, "[mDataLoaderExceptionHandler] Exception: ", e);
        }
        ActivityCompat.finishAffinity(activity);
    }

    @Override
    public void onCodeRetry(int code) {
        try {
            // Same sequence as onCodeFailed: notice intent, logging on failure, then the task is
            // closed.
            Intent i = PackageUtil.getNoticeIntent();
            activity.startActivity(i);
        } catch (Exception e) {
            CsLog.logException(IntroActivity.TAG, "[onTimeout] Exception: ", e);
        }
        ActivityCompat.finishAffinity(activity);
    }

    @Override
    public void onCodeIgnored(int code) {
        try {
            Intent i = PackageUtil.getNoticeIntent();
            activity.startActivity(i);
        } catch (Exception e) {
            CsLog.logException(IntroActivity.TAG, "[onServerError] Exception: ", e);
        }
        ActivityCompat.finishAffinity(activity);
    }
}
