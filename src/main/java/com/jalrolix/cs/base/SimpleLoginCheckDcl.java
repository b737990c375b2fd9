/*
 * Receives the outcome of the registration-info simple-login request issued by requestRegInfoLogin
 * and sends the user to a login screen. Most outcomes call cancelPending(RED) and clear the
 * activity's regInfoRequesting flag. The exceptions are onDataNotChanged, which keeps the flag,
 * and a timeout retry, which does neither. A true result opens EasyLoginActivity when the
 * UserManager simple-login context is logged in, otherwise LoginActivity. Most errors fall back to
 * LoginActivity, and every launch uses request code 153.
 */
package com.jalrolix.cs.base;

import com.jalrolix.cs.R;
import com.jalrolix.cs.activity.EasyLoginActivity;
import com.jalrolix.cs.activity.LoginActivity;
import com.jalrolix.cs.common.DecisionPopupListener;
import com.jalrolix.cs.common.ThemeColor;
import com.jalrolix.cs.manager.datamanager.listener.ErrorHandler;
import com.jalrolix.cs.manager.datamanager.manager.UserManager;
import com.jalrolix.cs.manager.datamanager.manager.UserManagerAuth.GetRegInfoSimpleLoginDcl;
import com.jalrolix.cs.manager.dto.SimpleLoginDto;
import com.jalrolix.cs.util.CsLog;

class SimpleLoginCheckDcl extends GetRegInfoSimpleLoginDcl implements DecisionPopupListener {
    final BaseActivity activity;

    SimpleLoginCheckDcl(BaseActivity activity, ErrorHandler errorHandler) {
        super(errorHandler);
        this.activity = activity;
    }

    /**
     * The data must be a non-null Boolean, since it is unboxed with booleanValue. A false result
     * only runs cancelPending and clears regInfoRequesting. Both of those steps happen before
     * either login screen starts.
     */
    public void onSimpleLoginChecked(Boolean checkSimpleLogin) {
        this.activity.cancelPending(ThemeColor.RED);
        this.activity.regInfoRequesting = false;

        if (checkSimpleLogin.booleanValue()) {
            // The choice between the two screens comes from the UserManager singleton's
            // simple-login context, not from the result data.
            if (UserManager.getInstance().getSimpleLoginContext().isSimpleLoggedIn()) {
                String ollehId = UserManager.getInstance().getSimpleLoginContext().getOllehId();
                this.activity.startActivityForResult(EasyLoginActivity.createIntent(this.activity, ollehId), 153);
                return;
            }
            this.activity.startActivityForResult(LoginActivity.createIntent(this.activity), 153);
        }
    }

    @Override
    public void onCanNotUseError(String errorMsg) {
        CsLog.logWarning(BaseActivity.TAG, "GetRegInfoSimpleLoginDcl onCanNotUseError : " + errorMsg);
        this.activity.regInfoRequesting = false;
        this.activity.cancelPending(ThemeColor.RED);
        this.activity.startActivityForResult(LoginActivity.createIntent(this.activity), 153);
    }

    @Override
    public void onChangedUsimError(String errorMsg, SimpleLoginDto simpleLoginDto) {
        // Logs out with the DTO's ollehId, or with an empty id when no DTO came back, before
        // LoginActivity opens.
        CsLog.logWarning(BaseActivity.TAG, "GetRegInfoSimpleLoginDcl onChangedUsimError : " + errorMsg);
        this.activity.regInfoRequesting = false;
        this.activity.cancelPending(ThemeColor.RED);
        String ollehId = "";
        if (simpleLoginDto != null) {
            ollehId = simpleLoginDto.ollehId;
        }
        this.activity.performLogout(true, ollehId);
        this.activity.startActivityForResult(LoginActivity.createIntent(this.activity), 153);
    }

    @Override
    public void onDataChanged(Object data) {
        onSimpleLoginChecked((Boolean) data);
    }

    @Override
    public void onDataNotChanged() {
        // Only calls cancelPending; regInfoRequesting keeps its value and no screen opens.
        CsLog.logWarning(BaseActivity.TAG, "GetRegInfoSimpleLoginDcl onDataNotChanged()");
        this.activity.cancelPending(ThemeColor.RED);
    }

    @Override
    public void onExpiredError(String errorMsg) {
        CsLog.logWarning(BaseActivity.TAG, "GetRegInfoSimpleLoginDcl onExpiredError : " + errorMsg);
        this.activity.regInfoRequesting = false;
        this.activity.cancelPending(ThemeColor.RED);
        this.activity.startActivityForResult(LoginActivity.createIntent(this.activity), 153);
    }

    @Override
    public void onFirstExecuteError(String errorMsg) {
        CsLog.logWarning(BaseActivity.TAG, "GetRegInfoSimpleLoginDcl onFirstExecuteError : " + errorMsg);
        this.activity.regInfoRequesting = false;
        this.activity.cancelPending(ThemeColor.RED);
        this.activity.startActivityForResult(LoginActivity.createIntent(this.activity), 153);
    }

    @Override
    public void onNeedAuthError(String errorMsg, SimpleLoginDto simpleLoginDto) {
        CsLog.logWarning(BaseActivity.TAG, "GetRegInfoSimpleLoginDcl onNeedAuthError : " + errorMsg);
        this.activity.regInfoRequesting = false;
        this.activity.cancelPending(ThemeColor.RED);
        // Without a DTO there is no ollehId to pass, so no screen opens.
        if (simpleLoginDto != null) {
            this.activity.startActivityForResult(EasyLoginActivity.createIntent(this.activity, simpleLoginDto.ollehId), 153);
        }
    }

    @Override
    public void onServerNetworkError(String errorMsg) {
        CsLog.logWarning(BaseActivity.TAG, "GetRegInfoSimpleLoginDcl onServerNetworkError : " + errorMsg);
        this.activity.regInfoRequesting = false;
        this.activity.cancelPending(ThemeColor.RED);
        // The server message appears in an alert whose confirm finishes the activity through
        // SimpleLoginFinishCallback.
        this.activity.showAlertPopup(this.activity.getString(R.string.common_popup_title), errorMsg, new SimpleLoginFinishCallback(this));
    }

    @Override
    public void onServerResponseBizError(String errorMsg) {
        CsLog.logWarning(BaseActivity.TAG, "GetRegInfoSimpleLoginDcl onServerResponseBizError : " + errorMsg);
        this.activity.cancelPending(ThemeColor.RED);
        this.activity.startActivityForResult(LoginActivity.createIntent(this.activity), 153);
        this.activity.regInfoRequesting = false;
    }

    /**
     * The retry count lives on the activity and is incremented first. Timeouts one to three (count
     * 1..3) each reissue the request with the activity's regInfoCallback rather than this object,
     * skipping cancelPending. The fourth timeout (count 4) falls back to LoginActivity and resets
     * the count to 0.
     */
    @Override
    public void onServerTimeoutBizError(String errorMsg) {
        CsLog.logWarning(BaseActivity.TAG, "GetRegInfoSimpleLoginDcl onServerTimeoutBizError : " + errorMsg);
        this.activity.default_retry_count++;
        if (this.activity.default_retry_count <= 3) {
            this.activity.requestRegInfoLogin(this.activity.regInfoCallback);
            return;
        }
        this.activity.regInfoRequesting = false;
        this.activity.cancelPending(ThemeColor.RED);
        this.activity.startActivityForResult(LoginActivity.createIntent(this.activity), 153);
        this.activity.default_retry_count = 0;
    }

    /**
     * As the login-required popup's listener: confirm starts the registration-info login with
     * this check as its callback, cancel does nothing.
     */
    @Override
    public void onConfirm() {
        this.activity.requestRegInfoLogin(this);
    }

    @Override
    public void onCancel() {
    }
}
