/*
 * Receives the outcome of a normal login request and updates LoginActivity. Every result first
 * clears the pending indicator. On success it saves the login info, marks the application as
 * logged in, broadcasts a login-data change under the app permission, and then finishes the
 * screen, either directly or after an auto-login warning. A plain business error shows its
 * message. The four certificate-related errors pass the certificate details to the activity's
 * simple-auth confirm.
 */
package com.jalrolix.cs.activity;

import android.content.Intent;

import com.jalrolix.cs.KTCSApplication;
import com.jalrolix.cs.R;
import com.jalrolix.cs.common.LoginEvent;
import com.jalrolix.cs.common.ThemeColor;
import com.jalrolix.cs.manager.datamanager.listener.ErrorHandler;
import com.jalrolix.cs.manager.datamanager.manager.UserManagerAuth.LoginDcl;
import com.jalrolix.cs.manager.datamanager.network.parser.model.MemberCertificate;
import com.jalrolix.cs.manager.prefs.PrefStore;

/**
 * Login result listener.
 *
 */
class LoginResultCallback extends LoginDcl {

    final LoginActivity activity;

    LoginResultCallback(LoginActivity activity, ErrorHandler errorHandler) {
        super(errorHandler);

        this.activity = activity;
    }

    /**
     * Update UI.
     * @param isLoggedIn login success or failure.
     */
    public void onLoginResult(Boolean isLoggedIn) {

        // Cleared before the branch, so a false result also stops the pending state; a false
        // result does nothing more.
        activity.cancelPending(ThemeColor.RED);

        // The Boolean is unboxed here, so the result must be non-null.
        if (isLoggedIn) {
            activity.saveLoginInfo();
            activity.getCsApplication();

            // login successful
            KTCSApplication.loginState = LoginEvent.APP_LOGIN_SUCCESS;

            // send broadcast "to change login data".
            Intent intent = new Intent("com.jalrolix.cs.LOGIN_DATA_CHANGED");
            intent.putExtra("FROM", LoginActivity.logTag);
            // Only receivers that hold the named permission get this broadcast; the FROM extra
            // tells them the change came from the login screen.
            activity.sendBroadcast(intent, "com.jalrolix.cs.CS_INTENT_PERMISSION");

            // When auto-login is stored as on, the screen closes only after the user confirms the
            // warning, through AutoLoginCallback.
            if (PrefStore.peekInstance().isAutoLogin()) {
                // need to check auto-login.
                String title = activity.getString(R.string.common_popup_title);
                activity.showAlertPopup(title, activity.getString(R.string.msg_warning_auto_login), new AutoLoginCallback(this));
            } else {
                activity.finishWithSuccess();
            }
        }
    }

    @Override
    public void onDataChanged(Object resultData) {
        // The data layer delivers the result as an Object; it must be a Boolean or the cast
        // throws.
        onLoginResult((Boolean) resultData);
    }

    @Override
    public void onDataNotChanged() {
        // With no new result there is nothing to show, so only the pending state is cleared.
        activity.cancelPending(ThemeColor.RED);
    }

    @Override
    public void onServerResponseBizError(String bizMessage) {
        activity.cancelPending(ThemeColor.RED);

        // alert popup.
        activity.showAlertPopup(activity.getString(R.string.common_popup_title), bizMessage, null);
    }

    @Override
    public void onNetizenIdBizError(String bizMessage, MemberCertificate memberCertificate) {
        activity.cancelPending(ThemeColor.RED);

        // With a null certificate only the pending state is cleared, and no message appears.
        if (memberCertificate != null) {
            activity.showSimpleAuthConfirm(bizMessage, memberCertificate.getReturnUrl(), memberCertificate.getChargingTxt(), memberCertificate.getCharging(), memberCertificate.getOutlink());
        }
    }

    @Override
    public void onShowIdBizError(String bizMessage, MemberCertificate memberCertificate) {
        activity.cancelPending(ThemeColor.RED);

        // Handled the same way as the netizen-ID error: the certificate's return URL, charging
        // text, charging value and outlink go to showSimpleAuthConfirm.
        if (memberCertificate != null) {
            activity.showSimpleAuthConfirm(bizMessage, memberCertificate.getReturnUrl(), memberCertificate.getChargingTxt(), memberCertificate.getCharging(), memberCertificate.getOutlink());
        }
    }

    @Override
    public void onNeedPasswordChangeBizError(String bizMessage, MemberCertificate memberCertificate) {
        activity.cancelPending(ThemeColor.RED);

        // Same handling again; only the server's error kind differs.
        if (memberCertificate != null) {
            activity.showSimpleAuthConfirm(bizMessage, memberCertificate.getReturnUrl(), memberCertificate.getChargingTxt(), memberCertificate.getCharging(), memberCertificate.getOutlink());
        }
    }

    @Override
    public void onNeedCapchaBizError(String bizMessage, MemberCertificate memberCertificate) {
        activity.cancelPending(ThemeColor.RED);

        // Same handling as the other certificate errors, including a silent skip when the
        // certificate is null.
        if (memberCertificate != null) {
            activity.showSimpleAuthConfirm(bizMessage, memberCertificate.getReturnUrl(), memberCertificate.getChargingTxt(), memberCertificate.getCharging(), memberCertificate.getOutlink());
        }
    }

}
