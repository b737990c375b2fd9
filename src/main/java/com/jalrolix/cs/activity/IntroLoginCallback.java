/*
 * Turns the result of the ordinary login run on IntroActivity into the next step. In every outcome
 * except unchanged data, the main activity is started, and anything other than a true result calls
 * notifyLoginChanged first. Unchanged data does nothing, so no main activity is started on that
 * path.
 */
package com.jalrolix.cs.activity;

import com.jalrolix.cs.manager.datamanager.listener.ErrorHandler;
import com.jalrolix.cs.manager.datamanager.manager.UserManagerAuth;
import com.jalrolix.cs.manager.datamanager.network.parser.model.MemberCertificate;

/**
 * IntroActivity 일반로그인 로컬DCL 콜백
 */
class IntroLoginCallback extends UserManagerAuth.LoginDcl {

    final IntroActivity activity;

    IntroLoginCallback(IntroActivity activity, ErrorHandler errorHandler) {
        super(errorHandler);
        this.activity = activity;
    }

    public void handleLoginResult(Boolean success) {
        // Example: true goes straight to startMainActivity; false calls notifyLoginChanged first,
        // matching the error callbacks below.
        if (!success) {
            activity.notifyLoginChanged();
        }
        activity.startMainActivity();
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
        // notifyLoginChanged runs before startMainActivity, in the same order as in
        // handleLoginResult.
        activity.notifyLoginChanged();
        activity.startMainActivity();
    }

    @Override
    public void onNetizenIdBizError(String message, MemberCertificate certificate) {
        activity.notifyLoginChanged();
        activity.startMainActivity();
    }

    @Override
    public void onShowIdBizError(String message, MemberCertificate certificate) {
        activity.notifyLoginChanged();
        activity.startMainActivity();
    }

    @Override
    public void onNeedPasswordChangeBizError(String message, MemberCertificate certificate) {
        activity.notifyLoginChanged();
        activity.startMainActivity();
    }

    @Override
    public void onNeedCapchaBizError(String message, MemberCertificate certificate) {
        activity.notifyLoginChanged();
        activity.startMainActivity();
    }
}
