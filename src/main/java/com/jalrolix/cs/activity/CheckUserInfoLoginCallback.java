/*
 * Forwards the result of an ordinary login started from CheckUserInfoActivity to that activity. A
 * Boolean arriving through onDataChanged goes through handleLoginResult, which chooses between
 * success and failure. Every other path, including unchanged data and each business error, calls
 * onLoginFailed directly and does not call cancelPending.
 */
package com.jalrolix.cs.activity;

import com.jalrolix.cs.common.ThemeColor;
import com.jalrolix.cs.manager.datamanager.listener.ErrorHandler;
import com.jalrolix.cs.manager.datamanager.manager.UserManagerAuth;
import com.jalrolix.cs.manager.datamanager.network.parser.model.MemberCertificate;

/**
 * CheckUserInfoActivity 일반로그인 로컬DCL 콜백
 */
class CheckUserInfoLoginCallback extends UserManagerAuth.LoginDcl {

    /**
     * Screen that receives every outcome; it is reached directly rather than through a listener.
     */
    final CheckUserInfoActivity activity;

    CheckUserInfoLoginCallback(CheckUserInfoActivity activity, ErrorHandler errorHandler) {
        super(errorHandler);
        this.activity = activity;
    }

    /**
     * The pending indicator is cleared on every result. A false result calls onLoginFailed, like
     * the no-change and error paths below.
     */
    public void handleLoginResult(Boolean success) {
        activity.cancelPending(ThemeColor.RED);
        if (success) {
            activity.onLoginSuccess();
        } else {
            activity.onLoginFailed();
        }
    }

    @Override
    public void onDataChanged(Object data) {
        // The payload is cast to Boolean, so any other type makes the cast throw
        // ClassCastException before handleLoginResult runs.
        handleLoginResult((Boolean) data);
    }

    @Override
    public void onDataNotChanged() {
        activity.onLoginFailed();
    }

    @Override
    public void onServerResponseBizError(String message) {
        // The server message is not shown here; every business error below ends the same way, in
        // onLoginFailed.
        activity.onLoginFailed();
    }

    @Override
    public void onNetizenIdBizError(String message, MemberCertificate certificate) {
        activity.onLoginFailed();
    }

    @Override
    public void onShowIdBizError(String message, MemberCertificate certificate) {
        activity.onLoginFailed();
    }

    @Override
    public void onNeedPasswordChangeBizError(String message, MemberCertificate certificate) {
        activity.onLoginFailed();
    }

    @Override
    public void onNeedCapchaBizError(String message, MemberCertificate certificate) {
        activity.onLoginFailed();
    }
}
