/*
 * Forwards the result of an ordinary login started from EasyLoginActivity to that activity. Only a
 * Boolean delivered through onDataChanged reaches handleLoginResult and can lead to
 * onLoginSuccess. Unchanged data and every business error go straight to onLoginFailure and do not
 * call cancelPending.
 */
package com.jalrolix.cs.activity;

import com.jalrolix.cs.common.ThemeColor;
import com.jalrolix.cs.manager.datamanager.listener.ErrorHandler;
import com.jalrolix.cs.manager.datamanager.manager.UserManagerAuth;
import com.jalrolix.cs.manager.datamanager.network.parser.model.MemberCertificate;

/**
 * EasyLoginActivity 일반로그인 로컬DCL 콜백
 */
class EasyLoginLoginCallback extends UserManagerAuth.LoginDcl {

    /**
     * Screen that all outcomes are reported to.
     */
    final EasyLoginActivity activity;

    EasyLoginLoginCallback(EasyLoginActivity activity, ErrorHandler errorHandler) {
        super(errorHandler);
        this.activity = activity;
    }

    /**
     * The pending indicator is cleared on every result. A false result calls onLoginFailure,
     * like the no-change and error paths below.
     */
    public void handleLoginResult(Boolean success) {
        activity.cancelPending(ThemeColor.RED);
        if (success) {
            activity.onLoginSuccess();
        } else {
            activity.onLoginFailure();
        }
    }

    @Override
    public void onDataChanged(Object data) {
        // The payload must be a Boolean; any other type makes the cast throw ClassCastException.
        handleLoginResult((Boolean) data);
    }

    @Override
    public void onDataNotChanged() {
        activity.onLoginFailure();
    }

    @Override
    public void onServerResponseBizError(String message) {
        // The message and certificate arguments of this and the following errors are not used;
        // only the failure is reported.
        activity.onLoginFailure();
    }

    @Override
    public void onNetizenIdBizError(String message, MemberCertificate certificate) {
        activity.onLoginFailure();
    }

    @Override
    public void onShowIdBizError(String message, MemberCertificate certificate) {
        activity.onLoginFailure();
    }

    @Override
    public void onNeedPasswordChangeBizError(String message, MemberCertificate certificate) {
        activity.onLoginFailure();
    }

    @Override
    public void onNeedCapchaBizError(String message, MemberCertificate certificate) {
        activity.onLoginFailure();
    }
}
