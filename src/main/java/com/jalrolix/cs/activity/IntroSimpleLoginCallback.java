/*
 * Continues IntroActivity's start-up after the simple-login registration lookup. A Boolean data
 * result and each of the eight error callbacks end in syncLoginState followed by loadIntroData, so
 * start-up goes on whatever the lookup returned. Only the unchanged-data path stops here. Every
 * error path also calls notifyLoginChanged first, while a data result never does.
 */
package com.jalrolix.cs.activity;

import com.jalrolix.cs.manager.datamanager.listener.ErrorHandler;
import com.jalrolix.cs.manager.datamanager.manager.UserManagerAuth;
import com.jalrolix.cs.manager.dto.SimpleLoginDto;

/**
 * IntroActivity 간편로그인 등록정보 조회 로컬DCL 콜백
 */
class IntroSimpleLoginCallback extends UserManagerAuth.GetRegInfoSimpleLoginDcl {

    final IntroActivity activity;

    IntroSimpleLoginCallback(IntroActivity activity, ErrorHandler errorHandler) {
        super(errorHandler);
        this.activity = activity;
    }

    /**
     * The Boolean is not read, so a false result is handled like true and notifyLoginChanged is
     * not called.
     */
    public void handleLoginResult(Boolean success) {
        // Login state is synced before intro data is requested, and the same order holds on every
        // path below.
        activity.syncLoginState();
        activity.loadIntroData();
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
        activity.notifyLoginChanged();
        activity.syncLoginState();
        activity.loadIntroData();
    }

    @Override
    public void onChangedUsimError(String message, SimpleLoginDto dto) {
        // The dto passed with this error is not used; only the shared three-step sequence runs.
        activity.notifyLoginChanged();
        activity.syncLoginState();
        activity.loadIntroData();
    }

    @Override
    public void onNeedAuthError(String message, SimpleLoginDto dto) {
        activity.notifyLoginChanged();
        activity.syncLoginState();
        activity.loadIntroData();
    }

    @Override
    public void onServerNetworkError(String message) {
        activity.notifyLoginChanged();
        activity.syncLoginState();
        activity.loadIntroData();
    }

    @Override
    public void onCanNotUseError(String message) {
        activity.notifyLoginChanged();
        activity.syncLoginState();
        activity.loadIntroData();
    }

    @Override
    public void onFirstExecuteError(String message) {
        activity.notifyLoginChanged();
        activity.syncLoginState();
        activity.loadIntroData();
    }

    @Override
    public void onExpiredError(String message) {
        activity.notifyLoginChanged();
        activity.syncLoginState();
        activity.loadIntroData();
    }

    @Override
    public void onServerTimeoutBizError(String message) {
        activity.notifyLoginChanged();
        activity.syncLoginState();
        activity.loadIntroData();
    }
}
