/*
 * Ends the intro flow once base data arrives or the server reports a business error. On changed
 * data the help intent is launched, falling back to the notice intent if that fails. On a business
 * error the notice intent is launched. Both paths then close every activity in the task with
 * finishAffinity, while unchanged data does nothing and leaves the intro screen open.
 */
package com.jalrolix.cs.activity;

import android.content.Intent;
import android.support.v4.app.ActivityCompat;

import com.jalrolix.cs.manager.datamanager.listener.ErrorHandler;
import com.jalrolix.cs.manager.datamanager.manager.KTDataManager;
import com.jalrolix.cs.util.CsLog;
import com.jalrolix.cs.util.PackageUtil;

/**
 * IntroActivity 베이스 데이터 로컬DCL 콜백
 */
class IntroBaseCallback extends KTDataManager.BaseDcl {

    final IntroActivity activity;

    IntroBaseCallback(IntroActivity activity, ErrorHandler errorHandler) {
        super(errorHandler);
        this.activity = activity;
    }

    /**
     * The success value is not read, so true and false lead to the same launch.
     */
    public void handleLoginResult(Boolean success) {
        try {
            Intent i = PackageUtil.getHelpIntent();
            activity.startActivity(i);
        } catch (Exception e) {
            CsLog.logException(IntroActivity.TAG, "[onDataChanged] Exception: ", e);
            try {
                Intent i2 = PackageUtil.getNoticeIntent();
                activity.startActivity(i2);
            } catch (Exception e2) {
                CsLog.logException(IntroActivity.TAG, "[onDataChanged] Exception: ", e2);
            }
        }
        // Runs whether or not either intent started, so the app closes even when both launches
        // fail.
        ActivityCompat.finishAffinity(activity);
    }

    @Override
    public void onDataChanged(Object data) {
        handleLoginResult((Boolean) data);
    }

    @Override
    public void onDataNotChanged() {
        // no action
    }

    @Override
    public void onServerResponseBizError(String message) {
        try {
            Intent i = PackageUtil.getNoticeIntent();
            activity.startActivity(i);
        } catch (Exception e) {
            CsLog.logException(IntroActivity.TAG, "[onServerResponseBizError] Exception: ", e);
        }
        // Reached after the notice launch succeeds or its exception is logged.
        ActivityCompat.finishAffinity(activity);
    }
}
