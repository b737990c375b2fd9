/*
 * Asks a user who is switching to simple login for their name and birth date, then registers and
 * logs them in. The id and password arrive through the launch intent, and the form view reports
 * input through CheckUserInfoCallback. submitUserInfo validates the input and sends registration
 * with setRegInfoCallback; loginSimple starts the login request, whose outcome reaches
 * onLoginSuccess or onLoginFailed through the callback objects. On success the app state and
 * preferences are switched to easy login and the main screen replaces this one.
 */
package com.jalrolix.cs.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalrolix.cs.KTCSApplication;
import com.jalrolix.cs.R;
import com.jalrolix.cs.base.LockAwareActivity;
import com.jalrolix.cs.base.WebBaseException;
import com.jalrolix.cs.common.ActionBarListener;
import com.jalrolix.cs.common.ActionBarRightButtonType;
import com.jalrolix.cs.common.AlarmPopupListener;
import com.jalrolix.cs.common.BackButtonType;
import com.jalrolix.cs.common.CommonActionBarView;
import com.jalrolix.cs.common.LoginEvent;
import com.jalrolix.cs.common.ThemeColor;
import com.jalrolix.cs.manager.datamanager.manager.UserManager;
import com.jalrolix.cs.manager.datamanager.manager.UserManagerAuth;
import com.jalrolix.cs.manager.prefs.PrefStore;
import com.jalrolix.cs.ui.CheckUserInfoView;
import com.jalrolix.cs.ui.DialogTextListener;
import com.jalrolix.cs.util.Base64Util;
import com.jalrolix.cs.util.CsLog;
import com.jalrolix.cs.util.DeviceUtil;
import com.jalrolix.cs.util.IntentUtil;
import com.jalrolix.cs.util.PackageUtil;
import com.jalrolix.cs.util.TrackingHelper;

public class CheckUserInfoActivity extends LockAwareActivity {
    private static final String TAG = CheckUserInfoActivity.class.getSimpleName();

    private CheckUserInfoView checkUserInfoView = null;

    private String returnUrl = null;
    String userId = null;
    String userPw = null;
    String userName = null;
    String birthDate = null;
    private String cid = null;
    private String uid = null;
    private String ollehId = null;


    /**
     * The extra keys must stay identical to the ones read in handleLaunchIntent.
     */
    public static Intent createIntent(Context context, String returnUrl, String userId, String userPw, String cid, String ollehId, String uid) {
        final Intent intent = new Intent(context, CheckUserInfoActivity.class);
        intent.putExtra("GET_NEW_INTENT_RETURN_URL", returnUrl);
        intent.putExtra("GET_NEW_INTENT_USER_ID", userId);
        intent.putExtra("GET_NEW_INTENT_USER_PW", userPw);
        intent.putExtra("GET_NEW_INTENT_CID", cid);
        intent.putExtra("GET_NEW_INTENT_OLLEH_ID", ollehId);
        intent.putExtra("GET_NEW_INTENT_UID", uid);
        return intent;
    }

    @Override
    protected void onBeforeCreate() {
        // Phones are locked to portrait; tablets may rotate freely.
        if (!DeviceUtil.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    protected void checkLaunchCondition() throws WebBaseException {
        super.checkLaunchCondition();
    }

    @Override
    protected void handleLaunchIntent(Intent intent) {
        // A null intent leaves every credential field null, and those nulls are then passed on to
        // registerSimpleLogin.
        if (intent != null) {
            returnUrl = intent.getStringExtra("GET_NEW_INTENT_RETURN_URL");
            userId = intent.getStringExtra("GET_NEW_INTENT_USER_ID");
            userPw = intent.getStringExtra("GET_NEW_INTENT_USER_PW");
            cid = intent.getStringExtra("GET_NEW_INTENT_CID");
            ollehId = intent.getStringExtra("GET_NEW_INTENT_OLLEH_ID");
            uid = intent.getStringExtra("GET_NEW_INTENT_UID");
        }
    }

    @Override
    protected void initFromBundle(Bundle bundle) {
        super.initFromBundle(bundle);

        TrackingHelper.trackCategoryEvents("^APP^Acme\uace0\uac1d\uc13c\ud1305.0^\ub85c\uadf8\uc778^\ubcf8\uc778\uc778\uc99d",
                PackageUtil.getVersionName(this));

        showLockScreenIfNeeded();

        // Analytics failures are caught twice over: first reported through the tracker, then only
        // logged, so tracking can never stop the screen from opening.
        try {
            getCsApplication().getTracker().trackEvent("S03");
        } catch (Exception e) { try { getCsApplication().getTracker().trackMessage("error " + e); } catch (Exception ie) { CsLog.logException(TAG, "SAM 메뉴별 통계 Exception: ", ie); }  }
    }

    protected void onDestroyWork() {
        super.onDestroyWork();

        try {
            getCsApplication().getTracker().trackUserAction("S03");
        } catch (Exception e) { try { getCsApplication().getTracker().trackMessage("error " + e); } catch (Exception ie) { CsLog.logException(TAG, "SAM 메뉴별 통계 Exception: ", ie); }  }
    }

    protected void onResumeWork() {
        super.onResumeWork();
    }

    protected void onPauseWork() {}


    /**
     * Nothing is sent if validation fails; the accepted values are kept in fields before
     * registration is requested.
     */
    void submitUserInfo(String userName, String birthDate) {
        boolean isValidate = validateInput(userName, birthDate);
        if (isValidate) {
            this.userName = userName;
            this.birthDate = birthDate;

            // The phone number is always sent empty from this screen.
            registerSimpleLogin(userId, userPw, this.userName, this.birthDate, "");
        }
    }

    void loginSimple(String inputUserId, String inputUserPw, String securityCardNo) {
        // The loading indicator stays up until a result handler such as onLoginFailed cancels it.
        setLoadingFlag(ThemeColor.RED, true);
        UserManager.getInstance().loadLoginSimple(this.loginCallback, inputUserId, inputUserPw, securityCardNo, true);
    }

    /**
     * 간편로그인을 위해 서버로 등록정보를 전송함
     */
    void registerSimpleLogin(String userId, String userPw, String userName, String birthDate, String phoneNumber) {
        // The result is delivered to setRegInfoCallback, not returned.
        UserManager.getInstance().setRegisterSimpleLogin(setRegInfoCallback, userId, userPw, userName, birthDate, phoneNumber);
    }

    /**
     * Checks the name before the birth date, so at most one alert is shown, and only emptiness is
     * tested, not format.
     */
    private boolean validateInput(String userName, String birthDate) {
        if (TextUtils.isEmpty(userName)) {
            String errorMsg = getResources().getString(R.string.msg_warning_input_name);
            showAlertPopup(getString(R.string.common_popup_title), (CharSequence) errorMsg, (AlarmPopupListener) null);
            return false;
        } else if (TextUtils.isEmpty(birthDate)) {
            String errorMsg = getResources().getString(R.string.msg_warning_input_birth);
            showAlertPopup(getString(R.string.common_popup_title), (CharSequence) errorMsg, (AlarmPopupListener) null);
            return false;
        }
        return true;
    }


    void showLoginError(String errorMsg, String securityCardNo) {
        // Dismissing this alert runs LoginUrlOpenAction with the given security card number.
        showAlertPopup(getString(R.string.common_popup_title), errorMsg, new LoginUrlOpenAction(this, securityCardNo));
    }

    private ActionBarListener actionBarListener = new CheckUserInfoListener(this);
    private DialogTextListener userActionListener = new CheckUserInfoCallback(this);
    private UserManagerAuth.SetRegInfoSimpleLoginDcl setRegInfoCallback = new SetRegInfoSimpleLoginCallback(this, dataCallback);
    private UserManagerAuth.LoginDcl loginCallback = new CheckUserInfoLoginCallback(this, dataCallback);

    private void showLockScreenIfNeeded() {
        setContentView(R.layout.activity_check_user_info);

        CommonActionBarView commonActionBarView = (CommonActionBarView) findViewById(R.id.action_bar_view);
        commonActionBarView.setActionBar(getString(R.string.title_check_user_info), BackButtonType.BACK, ActionBarRightButtonType.NONE);
        commonActionBarView.setOnActionbarViewClickListener(this.actionBarListener);

        this.checkUserInfoView = (CheckUserInfoView) findViewById(R.id.check_user_info_view);
        this.checkUserInfoView.setUserActionListener(this.userActionListener);
    }

    /**
     * Stores the Base64-URL-encoded id, marks the app as authenticated with auto and easy login
     * on, notifies receivers, and records the easy-login state before leaving.
     */
    final void onLoginSuccess() {

        String ollehId = UserManager.getInstance().getSimpleLoginContext().getOllehId();
        PrefStore.peekInstance().setUserId(Base64Util.encodeBase64Url(ollehId));
        getCsApplication().setAuthenticated(true);
        PrefStore.peekInstance().setAutoLogin(true);
        PrefStore.peekInstance().setEasyLogin(true);
        // Only receivers holding the app's own permission receive this broadcast.
        sendBroadcast(new Intent("com.jalrolix.cs.LOGIN_DATA_CHANGED"), "com.jalrolix.cs.CS_INTENT_PERMISSION");

        KTCSApplication.loginState = LoginEvent.APP_EASY_LOGIN_SUCCESS;
        goToMain();
    }

    private void goToMain() {
        Intent intent = new Intent("com.jalrolix.cs.SERVICE_NOTI_LOGIN_SUCCESS");
        // startService is given an explicit intent, which recent Android versions require for
        // services.
        Intent explicitIntent = IntentUtil.toExplicitIntent(this, intent);
        startService(explicitIntent);

        // This screen is finished before MainActivity starts, so back navigation does not return
        // to it.
        finish();
        startActivity(MainActivity.createIntent(this, 1));
    }

    /**
     * Undoes every flag that onLoginSuccess sets and shows one general error instead of a
     * server-specific one.
     */
    final void onLoginFailed() {
        cancelPending(ThemeColor.RED);

        getCsApplication().setAuthenticated(false);
        PrefStore.peekInstance().setAutoLogin(false);
        PrefStore.peekInstance().setEasyLogin(false);

        String generalError = getString(R.string.login_error_general);
        showAlertPopup(getString(R.string.common_popup_title), (CharSequence) generalError, (AlarmPopupListener) null);
    }
}
