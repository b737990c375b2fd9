/*
 * Handles the reply to the simple-login request made by EasyLoginActivity. A true result while the
 * shared simple-login context reports a logged-in state passes Base64 URL-encoded ids and a match
 * key to loginWithCredentials. Business errors show an alert, and one of them opens LoginActivity
 * on confirm. Retry errors send the request again up to three times before giving up.
 */
package com.jalrolix.cs.activity;

import android.text.TextUtils;

import com.jalrolix.cs.R;
import com.jalrolix.cs.common.ThemeColor;
import com.jalrolix.cs.manager.datamanager.listener.ErrorHandler;
import com.jalrolix.cs.manager.datamanager.manager.UserManager;
import com.jalrolix.cs.manager.datamanager.manager.UserManagerAuth;
import com.jalrolix.cs.util.Base64Util;

/**
 * EasyLoginActivity 간편로그인 요청 로컬DCL 콜백
 */
class RequestSimpleLoginCallback extends UserManagerAuth.RequestSimpleLoginDcl {

    final EasyLoginActivity activity;

    RequestSimpleLoginCallback(EasyLoginActivity activity, ErrorHandler errorHandler) {
        super(errorHandler);
        this.activity = activity;
    }

    public void handleLoginResult(Boolean success) {
        activity.cancelPending(ThemeColor.RED);
        // Both conditions must hold; a false result, or true while isSimpleLoggedIn is false, only
        // clears the pending indicator and shows nothing.
        if (success && UserManager.getInstance().getSimpleLoginContext().isSimpleLoggedIn()) {
            String ollehId = UserManager.getInstance().getSimpleLoginContext().getOllehId();
            String creditId = UserManager.getInstance().getSimpleLoginContext().getCreditId();
            // The match key encodes the package name and both raw ids joined by semicolons, for
            // example "com.app;u1;c9" for ids u1 and c9, while each id is also encoded on its own.
            String matchKey = Base64Util.encodeBase64Url(activity.getPackageName() + ";" + ollehId + ";" + creditId);
            activity.loginWithCredentials(Base64Util.encodeBase64Url(ollehId), Base64Util.encodeBase64Url(creditId), matchKey);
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
    public void onServerResponseBizError(String message) {
        activity.cancelPending(ThemeColor.RED);
        // TextUtils.isEmpty is true for null and for zero-length text, so a missing server message
        // falls back to the generic login error text.
        String errorMsg = TextUtils.isEmpty(message) ? activity.getString(R.string.login_error_general) : message;
        activity.showAlertPopup(
                activity.getString(R.string.common_popup_title),
                errorMsg,
                null);
    }

    @Override
    public void onTerminalNotLoginBizError(String message) {
        activity.cancelPending(ThemeColor.RED);
        String errorMsg = TextUtils.isEmpty(message) ? activity.getString(R.string.login_error_general) : message;
        // The attached listener opens LoginActivity when this alert is confirmed.
        activity.showAlertPopup(
                activity.getString(R.string.common_popup_title),
                errorMsg,
                new TerminalNotLoginListener(this));
    }

    @Override
    public void onRetryBizError(String message) {
        // The count lives on the activity, so it carries over between requests. From 0, retry
        // errors one to three raise it to 1, 2 and 3 and resend; the fourth reaches 4, shows the
        // generic alert and resets it to 0.
        activity.loginAttempts++;
        if (activity.loginAttempts <= 3) {
            // The pending indicator is not cleared while retrying; it is cleared only once the
            // limit is passed.
            activity.requestSimpleLogin();
        } else {
            activity.cancelPending(ThemeColor.RED);
            activity.showAlertPopup(
                    activity.getString(R.string.common_popup_title),
                    activity.getString(R.string.login_error_general),
                    null);
            activity.loginAttempts = 0;
        }
    }
}
