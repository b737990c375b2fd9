/*
 * Handles low-level data access failures for the notification service in one way. Each of the four
 * callbacks ignores its code, source and message, shows the default error notification and then
 * stops the service.
 */
package com.jalrolix.cs.notification;

import com.jalrolix.cs.manager.datamanager.listener.DataSource;
import com.jalrolix.cs.manager.datamanager.listener.ErrorHandler;
import com.jalrolix.cs.util.CsLog;

class NotiErrorListener implements ErrorHandler {
    final NotiService service;

    NotiErrorListener(NotiService service) { this.service = service;}

    @Override
    public void onCodeFailed(int code) {
        // Only the log line differs between callbacks; the service calls and their order are the
        // same in all four.
        CsLog.logWarning("KTCS","NotiService onInterrupted()");
        service.showDefaultError();
        service.stopService();
    }
    @Override
    public void onSourceFailed(DataSource dataSource, String message, int code) {
        CsLog.logWarning("KTCS","NotiService onDataSrcAccessFailException()");
        service.showDefaultError();
        service.stopService();
    }
    @Override
    public void onCodeRetry(int code) {
        CsLog.logWarning("KTCS","NotiService onTimeout()");
        service.showDefaultError();
        service.stopService();
    }
    @Override
    public void onCodeIgnored(int code) {
        CsLog.logWarning("KTCS","NotiService onServerError()");
        service.showDefaultError();
        service.stopService();
    }
};
