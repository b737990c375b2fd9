/*
 * Handles a reply that opens a help screen from the settings page. On success it starts
 * PackageUtil.getHelpIntent. A business error, or a failure to start help, falls back to the
 * notice screen.
 */
package com.jalrolix.cs.activity;

import android.content.Intent;

import com.jalrolix.cs.manager.datamanager.listener.ErrorHandler;
import com.jalrolix.cs.manager.datamanager.manager.KTDataManager.BaseDcl;
import com.jalrolix.cs.util.CsLog;
import com.jalrolix.cs.util.PackageUtil;

class SettingLoadDcl extends BaseDcl {
    final SettingActivity activity;
    SettingLoadDcl(SettingActivity activity, ErrorHandler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onServerResponseBizError(String message) {
        try {
            Intent i = PackageUtil.getNoticeIntent();
            activity.startActivity(i);
        } catch (Exception e) {
            CsLog.logException(SettingActivity.TAG, "[onServerResponseBizError] Exception: ", e);
        }
    }

    public void handleDataChanged(Boolean data) {
        // Two-stage fallback. If the help intent throws, the notice intent is tried. If that
        // throws too, both exceptions are logged and the user sees nothing.
        try {
            Intent i = PackageUtil.getHelpIntent();
            activity.startActivity(i);
        } catch (Exception e) {
            CsLog.logException(SettingActivity.TAG, "[onDataChanged] Exception: ", e);
            try {
                Intent i = PackageUtil.getNoticeIntent();
                activity.startActivity(i);
            } catch (Exception e2) {
                CsLog.logException(SettingActivity.TAG, "[onDataChanged] Exception: ", e2);
            }
        }
    }

    @Override
    public void onDataChanged(Object data) {
        handleDataChanged((Boolean) data);
    }

    @Override
    public void onDataNotChanged() {
    }
}
