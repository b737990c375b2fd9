/*
 * Handles the result of a simple-login registration-info request for the widget service.
 * onDataChanged passes the Boolean result to handleLoginInfo. When the flag is true and a simple
 * login is active, that starts a widget data load whose results go to service.widgetDataListener.
 * A false flag, a missing login and every error callback all end in
 * service.broadcastNetworkError().
 */
package com.jalrolix.cs.widget;

import com.jalrolix.cs.manager.datamanager.listener.ErrorHandler;
import com.jalrolix.cs.manager.datamanager.manager.KTDataManager;
import com.jalrolix.cs.manager.datamanager.manager.UserManager;
import com.jalrolix.cs.manager.datamanager.manager.UserManagerAuth.GetRegInfoSimpleLoginDcl;
import com.jalrolix.cs.manager.dto.SimpleLoginDto;
import com.jalrolix.cs.manager.prefs.PrefStore;
import com.jalrolix.cs.util.Base64Util;
import com.jalrolix.cs.util.CsLog;

class SimpleLoginHandler extends GetRegInfoSimpleLoginDcl {
    final WidgetService service;

    SimpleLoginHandler(WidgetService service, ErrorHandler handler) {
        super(handler);
        this.service = service;
    }

    @Override
    public void onNeedAuthError(String errorMsg, SimpleLoginDto data) {
        // Authentication, usage, timeout, response, network, first-run, expiry and USIM-change
        // errors are all reported this same way, without inspecting errorMsg or data.
        service.broadcastNetworkError();
    }

    @Override
    public void onCanNotUseError(String errorMsg) {
        service.broadcastNetworkError();
    }

    @Override
    public void onServerTimeoutBizError(String errorMsg) {
        service.broadcastNetworkError();
    }

    @Override
    public void onServerResponseBizError(String errorMsg) {
        service.broadcastNetworkError();
    }

    @Override
    public void onServerNetworkError(String errorMsg) {
        service.broadcastNetworkError();
    }

    @Override
    public void onFirstExecuteError(String errorMsg) {
        service.broadcastNetworkError();
    }

    @Override
    public void onExpiredError(String errorMsg) {
        service.broadcastNetworkError();
    }

    @Override
    public void onDataChanged(Object data) {
        // The result must be a Boolean; any other type throws ClassCastException before
        // handleLoginInfo runs.
        handleLoginInfo((Boolean) data);
    }

    @Override
    public void onDataNotChanged() {
        // do nothing
    }

    @Override
    public void onChangedUsimError(String errorMsg, SimpleLoginDto data) {
        service.broadcastNetworkError();
    }

    public void handleLoginInfo(Boolean isNeedRegister) {
        if (isNeedRegister == false) {
            service.broadcastNetworkError();
            return;
        }

        // Only an active simple-login context supplies the three IDs; otherwise the else branch
        // reports a network error instead of loading.
        if (UserManager.getInstance().getSimpleLoginContext().isSimpleLoggedIn()) {
            String CREDIT_ID = UserManager.getInstance().getSimpleLoginContext().getCreditId();
            String OLLEH_ID = UserManager.getInstance().getSimpleLoginContext().getOllehId();
            String UID = UserManager.getInstance().getSimpleLoginContext().getUid();

            CsLog.logDebug("KTCS", "WidgetService getSimpleInfo - 간편로그인 - CREDIT_ID / OLLEH_ID / UID 존재");
            String appParam = "&appParam=" + Base64Util.encodeBase64Url(service.getPackageName() + ";" + UID + ";" + CREDIT_ID);
            String widgetNumber = PrefStore.peekInstance().getWidgetNumber();

            // OLLEH_ID and CREDIT_ID are sent Base64-URL encoded, the second ID argument is left
            // empty, and dbLogCode and widgetType are passed as strings.
            KTDataManager
                    .getInstance()
                    .loadWidgetData(service.widgetDataListener, Base64Util.encodeBase64Url(OLLEH_ID), "",
                            Base64Util.encodeBase64Url(CREDIT_ID), widgetNumber, String.valueOf(service.dbLogCode),
                            String.valueOf(service.widgetType));
        } else {
            CsLog.logInfo("KTCS", "NotiService getNotiInfo - 간편로그인 CID 조회 성공 - UID / CREDIT_ID 비어있음");
            service.broadcastNetworkError();
        }
    }
}
