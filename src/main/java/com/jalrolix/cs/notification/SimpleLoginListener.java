/*
 * Reacts to the result of a simple-login registration lookup for the notification service. On
 * success, with a simple-login context that holds its IDs, it requests dashboard data with the
 * results routed to service.dashboardListener. Network and timeout errors show the default error
 * and keep the login. The account-state errors and server response errors log out of the
 * application, call setNotification and stop the service. Every path except the dashboard request
 * ends in stopService.
 */
package com.jalrolix.cs.notification;

import com.jalrolix.cs.KTCSApplication;
import com.jalrolix.cs.manager.datamanager.listener.ErrorHandler;
import com.jalrolix.cs.manager.datamanager.manager.KTDataManager;
import com.jalrolix.cs.manager.datamanager.manager.UserManager;
import com.jalrolix.cs.manager.datamanager.manager.UserManagerAuth;
import com.jalrolix.cs.manager.dto.SimpleLoginDto;
import com.jalrolix.cs.util.Base64Util;
import com.jalrolix.cs.util.CsLog;

class SimpleLoginListener extends UserManagerAuth.GetRegInfoSimpleLoginDcl {
    final NotiService service;

    SimpleLoginListener(NotiService service, ErrorHandler error) {
        super(error);
        this.service = service;
    }

    /**
     * isSuc must be non-null, because it is unboxed. A false value is handled like a true value
     * without a simple-logged-in context: default error, then stop.
     */
    public void handleSimpleLogin(Boolean isSuc) {
        if (isSuc.booleanValue() == false){
            /** 간편로그인 실패 */
            service.showDefaultError();
            service.stopService();
        } else {
            if(UserManager.getInstance().getSimpleLoginContext().isSimpleLoggedIn()){
                /** 간편로그인 성공 */
                String credintId = UserManager.getInstance().getSimpleLoginContext().getCreditId();
                String ollehId = UserManager.getInstance().getSimpleLoginContext().getOllehId();
                String uid = UserManager.getInstance().getSimpleLoginContext().getUid();
                CsLog.logDebug("KTCS","NotiService mGetRegInfoSimpleLoginDcl - 간편로그인 성공 - CREDIT_ID / OLLEH_ID / UID 존재");
                // appParam is a query fragment whose value is base64url of package;uid;creditId,
                // so package p, uid u and credit c encode "p;u;c". ollehId and the credit ID are
                // encoded separately, the second ID argument is left empty, and requestMode is
                // sent as its decimal string.
                String appParam = "&appParam=" ;
                appParam += Base64Util.encodeBase64Url(service.getPackageName() + ";" + uid + ";" + credintId);
                // This branch does not call stopService, unlike every other path in this listener.
                KTDataManager.getInstance().loadDashboardData(service.dashboardListener, Base64Util.encodeBase64Url(ollehId), "", Base64Util.encodeBase64Url(credintId), appParam, NotiService.getCtn(),String.valueOf(service.requestMode));
            } else {
                /** 간편로그인 실패 */
                CsLog.logInfo("KTCS","NotiService mGetRegInfoSimpleLoginDcl - 간편로그인 실패 - UID / CREDIT_ID 비어있음");
                service.showDefaultError();
                service.stopService();
            }
        }
    }

    @Override
    public void onDataChanged(Object data) {
        handleSimpleLogin((Boolean)data);
    }

    @Override
    public void onDataNotChanged() {
        service.stopService();
    }

    /**
     * 로그인 해제
     */
    @Override
    public void onChangedUsimError(String errorMessage, SimpleLoginDto data) {
        CsLog.logDebug("KTCS","NotiService onChangedUsimError : " + errorMessage);
        // Unlike the other logout cases, the service's own logout(true) runs before the
        // application-wide logout.
        service.logout(true);
        ((KTCSApplication) service.getApplication()).logout();
        service.setNotification();
        service.stopService();
    }

    /**
     * 간편로그인 만료
     */
    @Override
    public void onExpiredError(String errorMessage) {
        ((KTCSApplication) service.getApplication()).logout();
        service.setNotification();
        service.stopService();
    }

    /**
     * 간편로그인 최초 실행
     */
    @Override
    public void onFirstExecuteError(String errorMessage) {
        ((KTCSApplication) service.getApplication()).logout();
        service.setNotification();
        service.stopService();
    }

    /**
     * 명의자 본인 인증 필요
     */
    @Override
    public void onNeedAuthError(String errorMessage, SimpleLoginDto data) {
        ((KTCSApplication) service.getApplication()).logout();
        service.setNotification();
        service.stopService();
    }

    /**
     * 현재 서비스를 이용할 수 없는 단말
     */
    @Override
    public void onCanNotUseError(String errorMessage) {
        ((KTCSApplication) service.getApplication()).logout();
        service.setNotification();
        service.stopService();
    }

    @Override
    public void onServerNetworkError(String errorMessage) {
        service.showDefaultError();
        service.stopService();
    }

    @Override
    public void onServerTimeoutBizError(String errorMessage) {
        service.showDefaultError();
        service.stopService();
    }
    @Override
    public void onServerResponseBizError(String errorMessage) {
        ((KTCSApplication) service.getApplication()).logout();
        // A server response error is handled like the account-state errors, with a logout, not
        // like the network and timeout errors above.
        service.setNotification();
        service.stopService();
    }
};
