/*
 * Handles the reply to registering simple-login details from CheckUserInfoActivity. A true result
 * with a logged-in simple-login context continues into loginSimple with Base64 URL-encoded ids and
 * a match key. A multiple-account error asks the user through a confirm popup whose buttons call
 * the registration again through ConfirmChoiceListener. The four errors that carry a detail string
 * go to showLoginError, and the remaining errors show a plain alert with the server message.
 */
package com.jalrolix.cs.activity;

import com.jalrolix.cs.R;
import com.jalrolix.cs.common.ThemeColor;
import com.jalrolix.cs.manager.datamanager.listener.ErrorHandler;
import com.jalrolix.cs.manager.datamanager.manager.UserManager;
import com.jalrolix.cs.manager.datamanager.manager.UserManagerAuth;
import com.jalrolix.cs.manager.dto.SimpleLoginDto;
import com.jalrolix.cs.util.Base64Util;

/**
 * CheckUserInfoActivity 간편로그인 정보 등록 로컬DCL 콜백
 */
class SetRegInfoSimpleLoginCallback extends UserManagerAuth.SetRegInfoSimpleLoginDcl {

    final CheckUserInfoActivity activity;

    SetRegInfoSimpleLoginCallback(CheckUserInfoActivity activity, ErrorHandler errorHandler) {
        super(errorHandler);
        this.activity = activity;
    }

    public void handleLoginResult(Boolean success) {
        // Only this path calls cancelPending; none of the error callbacks below call it.
        activity.cancelPending(ThemeColor.RED);
        // A false result, or true without isSimpleLoggedIn, ends here with nothing further
        // started.
        if (success && UserManager.getInstance().getSimpleLoginContext().isSimpleLoggedIn()) {
            String ollehId = UserManager.getInstance().getSimpleLoginContext().getOllehId();
            String creditId = UserManager.getInstance().getSimpleLoginContext().getCreditId();
            // Built the same way as in RequestSimpleLoginCallback: package name, ollehId and
            // creditId joined by semicolons and encoded as one value, e.g. "com.app;u1;c9".
            String matchKey = Base64Util.encodeBase64Url(activity.getPackageName() + ";" + ollehId + ";" + creditId);
            activity.loginSimple(Base64Util.encodeBase64Url(ollehId), Base64Util.encodeBase64Url(creditId), matchKey);
        }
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
    public void onRetryBizError(String message) {
        // The message is shown as received, with no fallback text when it is empty, and no
        // listener is attached to the alert.
        activity.showAlertPopup(
                activity.getString(R.string.common_popup_title),
                message,
                null);
    }

    @Override
    public void onServerResponseBizError(String message) {
        activity.showAlertPopup(
                activity.getString(R.string.common_popup_title),
                message,
                null);
    }

    @Override
    public void onTwoMoreAccountBizError(String message) {
        // ConfirmChoiceListener reads the activity's stored credentials only when a button is
        // pressed, and both buttons lead to a new registerSimpleLogin call.
        activity.showConfirmPopup(
                activity.getString(R.string.common_popup_title),
                message,
                activity.getString(R.string.common_decision_popup_left_button),
                activity.getString(R.string.common_decision_popup_right_button),
                new ConfirmChoiceListener(this));
    }

    @Override
    public void onUserValidateBizError(String message, SimpleLoginDto dto) {
        // The dto is not used; only the message reaches the alert.
        activity.showAlertPopup(
                activity.getString(R.string.common_popup_title),
                message,
                null);
    }

    @Override
    public void onUsimStatusChange(String message) {
        activity.showAlertPopup(
                activity.getString(R.string.common_popup_title),
                message,
                null);
    }

    @Override
    public void onNetizenIdBizError(String message, String detail) {
        // Message and detail are passed on unchanged, and all four detail-carrying errors route to
        // this same call.
        activity.showLoginError(message, detail);
    }

    @Override
    public void onShowIdBizError(String message, String detail) {
        activity.showLoginError(message, detail);
    }

    @Override
    public void onNeedPasswordChangeBizError(String message, String detail) {
        activity.showLoginError(message, detail);
    }

    @Override
    public void onNeedCapchaBizError(String message, String detail) {
        activity.showLoginError(message, detail);
    }
}
