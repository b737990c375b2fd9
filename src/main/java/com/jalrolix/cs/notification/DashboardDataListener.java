/*
 * Turns the result of a dashboard data request into notification updates on the shared
 * NotiService. Each callback writes to or calls into that service, and every path, success or
 * error, ends with service.stopService(). Before that it shows new data, shows an error text, or
 * removes the notification.
 */
package com.jalrolix.cs.notification;

import com.jalrolix.cs.manager.datamanager.listener.ErrorHandler;
import com.jalrolix.cs.manager.datamanager.manager.KTDataManager;
import com.jalrolix.cs.manager.dto.DashboardDto;
import com.jalrolix.cs.util.CsLog;

class DashboardDataListener extends KTDataManager.DashboardDataDcl {
    final NotiService service;

    DashboardDataListener(NotiService service, ErrorHandler errorHandler) {
        super(errorHandler);
        this.service = service;
    }

    /**
     * Stores the DTO on the service and copies its displayTxt into pageName before
     * resetNotification runs, then stops the service. The DTO must be non-null, because toString
     * is called on it first.
     */
    public void updateDashboard(DashboardDto dashboardDto) {
        CsLog.logWarning("KTCS","NotiService mDashboardDataDcl onDataChanged data = " + dashboardDto.toString());
        service.dashboardDto = dashboardDto;
        service.pageName = service.dashboardDto.displayTxt;
        service.resetNotification();
        service.stopService();
    }

    @Override
    public void onDataChanged(Object data) {
        // Throws ClassCastException if the data is not a DashboardDto.
        updateDashboard((DashboardDto) data);
    }

    @Override
    public void onDataNotChanged() {
        CsLog.logError("KTCS","NotiService mDashboardDataDcl onDataNotChanged");
        service.stopService();
    }

    @Override
    public void onNoSubscriberBizError(String errorMessage) {
        CsLog.logError("KTCS","NotiService mDashboardDataDcl onNoSubscriberBizError");
        service.removeNotification();
        service.stopService();
    }

    @Override
    public void onServerResponseBizError(String errorMessage) {
        CsLog.logError("KTCS","NotiService mDashboardDataDcl onServerResponseBizError");
        service.showErrorNotification(errorMessage);
        service.stopService();
    }

    @Override
    public void onSystemCheckBizError(String errorMessage) {
        CsLog.logError("KTCS","NotiService mDashboardDataDcl onSystemCheckBizError");
        service.showErrorNotification(errorMessage);
        service.stopService();
    }

    @Override
    public void onDoNotRefreshBizError(String errorMessage, DashboardDto dashboardDto) {
        CsLog.logError("KTCS","NotiService mDashboardDataDcl onDataChanged data = " + dashboardDto.toString());
        service.showErrorNotification(errorMessage);
        try {
            // displayTime is read as whole seconds, so "5" waits 5000 ms, and zero skips the wait.
            // A non-numeric or null value, or a negative one that Thread.sleep rejects, is caught
            // and logged, and the notification is still reset afterwards.
            long delay = Long.parseLong(dashboardDto.displayTime);
            if(delay != 0)
                Thread.sleep(delay * 1000L);
        }catch(Exception e){ CsLog.logException("KTCS","NotiService mDashboardDataDcl onDoNotRefreshBizError ERROR = ", e); }
        service.resetNotification();
        service.stopService();
    }
};
