/*
 * Handles the response to a simple-login registration request and, on success, turns it into an
 * actual login request. Every outcome except no-change first clears the pending indicator. When
 * the result and the shared simple-login context both report success, the two ids from that
 * context are encoded and passed to requestLoginSimple with a signature. Business errors lead to
 * an alert, a multiple-account confirm popup, a user-info check, or the activity's login confirm
 * carrying an error code.
 */
package com.jalrolix.cs.activity;

import com.jalrolix.cs.R;
import com.jalrolix.cs.common.ThemeColor;
import com.jalrolix.cs.manager.datamanager.listener.ErrorHandler;
import com.jalrolix.cs.manager.datamanager.manager.UserManager;
import com.jalrolix.cs.manager.datamanager.manager.UserManagerAuth.SetRegInfoSimpleLoginDcl;
import com.jalrolix.cs.manager.dto.SimpleLoginDto;
import com.jalrolix.cs.util.Base64Util;

/**
 * Simple login result listener.
 *
 */
class SimpleLoginCallback extends SetRegInfoSimpleLoginDcl {

    final LoginActivity activity;

    SimpleLoginCallback(LoginActivity activity, ErrorHandler errorHandler) {
        super(errorHandler);

        this.activity = activity;
    }

    /**
     * Try to login.
     * @param isLoggedIn login success or failure.
     */
    public void onSimpleLoginResult(Boolean isLoggedIn) {

        activity.cancelPending(ThemeColor.RED);

        // The reported result and the shared context must both indicate success; otherwise nothing
        // happens after the pending state is cleared.
        if (isLoggedIn && UserManager.getInstance().getSimpleLoginContext().isSimpleLoggedIn()) {
            // request login
            String ollehId = UserManager.getInstance().getSimpleLoginContext().getOllehId();
            String creditId = UserManager.getInstance().getSimpleLoginContext().getCreditId();
            // The signature is the package name and the two raw ids joined with semicolons, then
            // Base64URL-encoded as one string, for example "pkg;id;cid" before encoding.
            String sign = Base64Util.encodeBase64Url(activity.getPackageName() + ";" + ollehId + ";" + creditId);

            // Each id is also encoded on its own, so the request carries three encoded values.
            activity.requestLoginSimple(Base64Util.encodeBase64Url(ollehId), Base64Util.encodeBase64Url(creditId), sign);
        }
    }

    @Override
    public void onDataChanged(Object object) {
        // The payload must be a Boolean; any other type makes the cast fail.
        onSimpleLoginResult((Boolean) object);
    }

    /**
     * Unlike every other handler here, no-change leaves the pending indicator untouched.
     */
    @Override
    public void onDataNotChanged() {
    }

    @Override
    public void onTwoMoreAccountBizError(String bizMessage) {
        activity.cancelPending(ThemeColor.RED);

        String title = activity.getString(R.string.common_popup_title);
        String positive = activity.getString(R.string.common_decision_popup_left_button);
        String negative = activity.getString(R.string.common_decision_popup_right_button);

        // The user's answer to this popup is handled by LoginAgreeAction, which is built around
        // this callback.
        activity.showConfirmPopup(title, bizMessage, positive, negative, new LoginAgreeAction(this));
    }

    @Override
    public void onServerResponseBizError(String bizMessage) {
        activity.cancelPending(ThemeColor.RED);

        // show error message in alert popup.
        activity.showAlertPopup(activity.getString(R.string.common_popup_title), bizMessage, null);
    }

    @Override
    public void onRetryBizError(String bizMessage) {
        activity.cancelPending(ThemeColor.RED);

        // show error message in alert popup.
        activity.showAlertPopup(activity.getString(R.string.common_popup_title), bizMessage, null);
    }

    @Override
    public void onUserValidateBizError(String bizMessage, SimpleLoginDto simpleLoginDto) {
        activity.cancelPending(ThemeColor.RED);

        String title = activity.getString(R.string.common_popup_title);
        // Acknowledging the alert continues in CheckUserInfoAction, which is built around this
        // callback.
        activity.showAlertPopup(title, bizMessage, new CheckUserInfoAction(this));
    }

    @Override
    public void onUsimStatusChange(String bizMessage) {
        activity.cancelPending(ThemeColor.RED);

        // show error message in alert popup.
        activity.showAlertPopup(activity.getString(R.string.common_popup_title), bizMessage, null);
    }

    @Override
    public void onNetizenIdBizError(String bizMessage, String errorCode) {
        activity.cancelPending(ThemeColor.RED);
        // show error message with error code in popup.
        activity.showLoginConfirm(bizMessage, errorCode);
    }

    @Override
    public void onShowIdBizError(String bizMessage, String errorCode) {
        activity.cancelPending(ThemeColor.RED);

        // show error message with error code in popup.
        activity.showLoginConfirm(bizMessage, errorCode);
    }

    @Override
    public void onNeedPasswordChangeBizError(String bizMessage, String errorCode) {
        activity.cancelPending(ThemeColor.RED);

        // show error message with error code in popup.
        activity.showLoginConfirm(bizMessage, errorCode);
    }

    @Override
    public void onNeedCapchaBizError(String bizMessage, String errorCode) {
        activity.cancelPending(ThemeColor.RED);

        // show error message with error code in popup.
        activity.showLoginConfirm(bizMessage, errorCode);
    }

}
