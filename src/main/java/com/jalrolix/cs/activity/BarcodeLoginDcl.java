/*
 * Handles the reply to the simple-login registration request started from BarcodeActivity. Errors
 * are split into two groups. Service, expiry and network failures show the warning. Auth-needed
 * and first-run cases show the status view with flags (true, false). When the reply reports
 * success and the simple-login context is logged in, the handler encodes the user's ids and
 * requests membership data. That reply goes to the activity's membershipCallback.
 */
package com.jalrolix.cs.activity;

import com.jalrolix.cs.manager.datamanager.listener.ErrorHandler;
import com.jalrolix.cs.manager.datamanager.manager.KTDataManager;
import com.jalrolix.cs.manager.datamanager.manager.UserManager;
import com.jalrolix.cs.manager.datamanager.manager.UserManagerAuth.GetRegInfoSimpleLoginDcl;
import com.jalrolix.cs.manager.dto.SimpleLoginDto;
import com.jalrolix.cs.util.Base64Util;

class BarcodeLoginDcl extends GetRegInfoSimpleLoginDcl {
    final BarcodeActivity activity;
    BarcodeLoginDcl(BarcodeActivity activity, ErrorHandler handler) {
        super(handler);
        this.activity = activity;
    }

    /**
     * The five handlers from here to onServerResponseBizError ignore the message text and all end
     * in the same warning view.
     */
    @Override
    public void onCanNotUseError(String bizErrorMsg) {
        activity.showWarning();
    }

    @Override
    public void onExpiredError(String bizErrorMsg) {
        activity.showWarning();
    }

    @Override
    public void onServerNetworkError(String bizErrorMsg) {
        activity.showWarning();
    }

    @Override
    public void onServerTimeoutBizError(String bizErrorMsg) {
        activity.showWarning();
    }

    @Override
    public void onServerResponseBizError(String bizErrorMsg) {
        activity.showWarning();
    }

    /**
     * Needs-auth and first-execute are not treated as failures. They move the screen to the status
     * state.
     */
    @Override
    public void onNeedAuthError(String bizErrorMsg, SimpleLoginDto dto) {
        activity.showStatus(true, false);
    }

    @Override
    public void onFirstExecuteError(String bizErrorMsg) {
        activity.showStatus(true, false);
    }

    /**
     * A changed USIM ends the current session before the status view is shown. The activity logout
     * runs first, and then the application-wide logout.
     */
    @Override
    public void onChangedUsimError(String bizErrorMsg, SimpleLoginDto dto) {
        // A null dto leaves an empty id, so performLogout still runs.
        String userId = "";
        if (dto != null) {
            userId = dto.ollehId;
        }
        activity.performLogout(true, userId);
        activity.getCsApplication().logout();
        activity.showStatus(true, false);
    }

    /**
     * Three outcomes: false shows the warning; true while logged in starts the membership load;
     * true without a simple login also shows the warning.
     */
    public void handleLoginResult(Boolean aBoolean) {
        if (aBoolean == false) {
            activity.showWarning();
        } else {
            if (UserManager.getInstance().getSimpleLoginContext().isSimpleLoggedIn()) {
                // Both ids are Base64 URL encoded before the request. The empty strings and "S"
                // fill the other membership request parameters unchanged.
                String encodedOllehId = Base64Util.encodeBase64Url(UserManager.getInstance().getSimpleLoginContext().getOllehId());
                String encodedCredit = Base64Util.encodeBase64Url(UserManager.getInstance().getSimpleLoginContext().getCreditId());
                KTDataManager.getInstance().loadMembershipData(activity.membershipCallback, encodedOllehId, "", encodedCredit, "S", "");
            } else {
                activity.showWarning();
            }
        }
    }

    @Override
    public void onDataChanged(Object data) {
        handleLoginResult((Boolean) data);
    }

    @Override
    public void onDataNotChanged() {
    }
}
