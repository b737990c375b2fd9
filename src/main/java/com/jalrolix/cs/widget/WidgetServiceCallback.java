/*
 * ErrorHandler for widget data requests that maps each of its four failure callbacks (source
 * failure, ignored code, retry code, failed code) to a log line and
 * service.broadcastNetworkError(). No error code or message changes the outcome.
 */
package com.jalrolix.cs.widget;

import com.jalrolix.cs.manager.datamanager.listener.DataSource;
import com.jalrolix.cs.manager.datamanager.listener.ErrorHandler;
import com.jalrolix.cs.util.CsLog;

class WidgetServiceCallback implements ErrorHandler {
    final WidgetService service;

    WidgetServiceCallback(WidgetService service) {
        this.service = service;
    }

    @Override
    public void onSourceFailed(DataSource source, String errorMsg, int errorCode) {
        CsLog.logError("KTCS", "WidgetService onDataSrcAccessFailException()");
        service.broadcastNetworkError();
    }

    @Override
    public void onCodeIgnored(int errorCode) {
        CsLog.logError("KTCS", "WidgetService onServerError()");
        service.broadcastNetworkError();
    }

    @Override
    public void onCodeRetry(int errorCode) {
        // A retry code triggers no retry here; it ends in the same network-error broadcast.
        CsLog.logError("KTCS", "WidgetService onTimeout()");
        service.broadcastNetworkError();
    }

    @Override
    public void onCodeFailed(int errorCode) {
        CsLog.logError("KTCS", "WidgetService onInterrupted()");
        service.broadcastNetworkError();
    }
}
