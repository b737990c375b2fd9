/*
 * Runs the login screen. It checks what the user typed and then either logs in with an id and
 * password or runs a simple authentication keyed on a birthday. login() checks the input, shows
 * the loading indicator and keeps the credentials as pending. It then registers a simple login
 * when the easy-login flag is on, or otherwise sends an IDP login with Base64-URL encoded values.
 * Server results come back to listener objects that were built with this activity, and those
 * objects call its package-private methods to save credentials, show dialogs or finish.
 * initFromBundle must build the views before updateSaveIdState reads the easy-login preference
 * into them.
 */
package com.jalrolix.cs.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalrolix.cs.R;
import com.jalrolix.cs.base.LockAwareActivity;
import com.jalrolix.cs.base.WebBaseException;
import com.jalrolix.cs.common.ActionBarListener;
import com.jalrolix.cs.common.ActionBarRightButtonType;
import com.jalrolix.cs.common.BackButtonType;
import com.jalrolix.cs.common.CertificationPopup;
import com.jalrolix.cs.common.CommonActionBarView;
import com.jalrolix.cs.common.CommonAnimationFullScreen;
import com.jalrolix.cs.common.AlarmPopupListener;
import com.jalrolix.cs.common.SimpleCheckAgreePopup;
import com.jalrolix.cs.common.ThemeColor;
import com.jalrolix.cs.manager.datamanager.manager.KTDataManager;
import com.jalrolix.cs.manager.datamanager.manager.KTDataManager.SimpleAuthDcl;
import com.jalrolix.cs.manager.datamanager.manager.UserManager;
import com.jalrolix.cs.manager.datamanager.manager.UserManagerAuth.LoginDcl;
import com.jalrolix.cs.manager.datamanager.manager.UserManagerAuth.SetRegInfoSimpleLoginDcl;
import com.jalrolix.cs.manager.prefs.PrefStore;
import com.jalrolix.cs.ui.LoginView;
import com.jalrolix.cs.ui.SettingsEventListener;
import com.jalrolix.cs.util.Base64Util;
import com.jalrolix.cs.util.CsLog;
import com.jalrolix.cs.util.DeviceUtil;
import com.jalrolix.cs.util.IntentUtil;
import com.jalrolix.cs.util.PackageUtil;
import com.jalrolix.cs.util.PhoneUtil;
import com.jalrolix.cs.util.QuietUtil;
import com.jalrolix.cs.util.TrackingHelper;

public class LoginActivity extends LockAwareActivity {
    static final String logTag;
    private String loginId;
    private String password;
    /**
     * These hold the credentials of the login in progress. login() sets them before any request
     * goes out, and they are package-private so the listener objects built with this activity can
     * read them.
     */
    String pendingLoginId = null;
    String pendingPassword = null;
    LoginView loginView = null;
    /**
     * This starts true and nothing in this class changes it, so saveLoginInfo always stores
     * auto-login as enabled.
     */
    boolean autoLogin = true;
    /**
     * updateSaveIdState loads this from the easy-login preference. login() reads it to choose
     * between registering a simple login and sending a direct IDP login.
     */
    boolean saveIdEnabled = false;
    private ActionBarListener actionBarListener = new LoginBackCallback(this);
    private SettingsEventListener loginViewListener = new LoginPopupListener(this);
    /**
     * requestIdpLogin and requestLoginSimple both use this listener, so both login paths end in
     * the same result handling. The inherited dataCallback is already set when these field
     * initializers run, because superclass fields are initialized first.
     */
    private LoginDcl loginDcl = new LoginResultCallback(this, this.dataCallback);
    /**
     * Unlike the other listeners, this one is built with null as its second argument.
     */
    private SetRegInfoSimpleLoginDcl registerSimpleLoginDcl = new SimpleLoginCallback(this, null);
    private SimpleAuthDcl simpleAuthDcl = new LoginSimpleAuthCallback(this, this.dataCallback);

    static {
        logTag = LoginActivity.class.getSimpleName();
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    /**
     * The birthday is used as the simple-auth key. The phone number, device id and SIM serial come
     * from PhoneUtil. If validation fails it has already shown a popup, and no request is sent.
     */
    void startSimpleAuth(String birthday) {
        String phoneNumber = PhoneUtil.getPhoneNumber(getApplicationContext());
        String deviceId = PhoneUtil.getDeviceId(getApplicationContext());
        String simSerialNo = PhoneUtil.getSimSerial(getCsApplication());
        if (validateSimpleAuthInput(birthday, phoneNumber, deviceId, simSerialNo)) {
            requestSimpleAuth(birthday, phoneNumber, deviceId, simSerialNo);
        }
    }

    /**
     * If either field is empty, validateLoginInput shows a popup and nothing else happens, so the
     * loading indicator only appears when a request will follow.
     */
    void login(String id, String pw) {
        if (validateLoginInput(id, pw)) {
            setLoadingFlag(ThemeColor.RED, true);
            this.pendingLoginId = id;
            this.pendingPassword = pw;
            // With easy login on, the pending credentials go to simple-login registration with an
            // empty regGb, MAC address and IP address. Otherwise a direct IDP login is sent.
            if (this.saveIdEnabled) {
                registerSimpleLogin(this.pendingLoginId, this.pendingPassword, "", "", "");
            } else {
                requestIdpLogin(id, pw);
            }
        }
    }

    /**
     * Shows the loading indicator itself because it is not reached through login(), and it passes
     * the values through without encoding them.
     */
    void requestLoginSimple(String mdn, String ipAddr, String macAddr) {
        setLoadingFlag(ThemeColor.RED, true);
        UserManager.getInstance().loadLoginSimple(this.loginDcl, mdn, ipAddr, macAddr, true);
    }

    /**
     * All four values are Base64-URL encoded before sending, and the trailing constant is passed
     * through unchanged.
     */
    private void requestSimpleAuth(String simpleAuthKey, String mdn, String deviceId, String simSeq) {
        String enMdn = Base64Util.encodeBase64Url(mdn);
        String enSimpleKey = Base64Util.encodeBase64Url(simpleAuthKey);
        String enDeviceId = Base64Util.encodeBase64Url(deviceId);
        KTDataManager.getInstance().sendSimpleAuth(this.simpleAuthDcl, enMdn, enSimpleKey, enDeviceId, Base64Util.encodeBase64Url(simSeq), "30");
    }

    void registerSimpleLogin(String id, String pw, String regGb, String macAddress, String ipAddress) {
        UserManager.getInstance().setRegisterSimpleLogin(this.registerSimpleLoginDcl, id, pw, regGb, macAddress, ipAddress);
    }

    /**
     * The raw id and password stay in fields so that saveLoginInfo can store them later. Only the
     * encoded forms are passed to the request.
     */
    private void requestIdpLogin(String id, String pw) {
        this.loginId = id;
        this.password = pw;
        String enLoginId = Base64Util.encodeBase64Url(id);
        UserManager.getInstance().loadLoginIdp(this.loginDcl, enLoginId, Base64Util.encodeBase64Url(pw), true);
    }

    /**
     * Confirming this popup runs a LoginDeepLinkAction that carries the url and the three ids.
     */
    final void showSimpleAuthConfirm(String message, String url, String puzice_id, String category_id, String channel_id) {
        showAlertPopup(getString(R.string.common_popup_title), message, new LoginDeepLinkAction(this, url, puzice_id, category_id, channel_id));
    }

    /**
     * Checks run in a fixed order and the first failure shows its popup and returns false.
     * Example: "900230" gives month 2 and day 30 and passes, because days are not checked per
     * month. "901301" fails with month 13. "9013" fails on length. A key longer than six
     * characters skips the date check. A month or day part that parses to 0 is rejected.
     */
    private boolean validateSimpleAuthInput(String simpleAuthKey, String mdn, String deviceId, String simSeq) {
        int mm = 0;
        int dd = 0;
        boolean isValid = false;
        Resources resource = getResources();
        if (TextUtils.isEmpty(simpleAuthKey)) {
            showAlertPopup(getString(R.string.common_popup_title), (CharSequence) getString(R.string.msg_warning_simple_auth_birthday_empty), (AlarmPopupListener) null);
        } else if (simpleAuthKey.length() < 6) {
            showAlertPopup(getString(R.string.common_popup_title), (CharSequence) getString(R.string.msg_warning_simple_auth_birthday_wrong), (AlarmPopupListener) null);
        } else {
            // six digits are read as YYMMDD: month and day must be in range
            if (simpleAuthKey.length() == 6) {
                mm = QuietUtil.parseIntOrZero(simpleAuthKey.substring(2, 4));
                dd = QuietUtil.parseIntOrZero(simpleAuthKey.substring(4, 6));
                if (mm <= 0 || mm > 12 || dd <= 0 || dd > 31) {
                    showAlertPopup(getString(R.string.common_popup_title), (CharSequence) getString(R.string.msg_warning_simple_auth_birthday_wrong), (AlarmPopupListener) null);
                    return isValid;
                }
            }
            // Simple auth also needs all three device values, so a device that reports none of
            // them gets the can't-authenticate message even when the birthday is valid.
            if (TextUtils.isEmpty(mdn) || TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(simSeq)) {
                showAlertPopup(getString(R.string.common_popup_title), (CharSequence) resource.getString(R.string.msg_warning_simple_auth_can_not_auth), (AlarmPopupListener) null);
            } else {
                isValid = true;
            }
        }
        return isValid;
    }

    /**
     * Checks the id before the password, so at most one popup shows and an empty id hides an empty
     * password.
     */
    private boolean validateLoginInput(String id, String pw) {
        boolean isValid = false;
        Resources resource = getResources();
        if (TextUtils.isEmpty(id)) {
            showAlertPopup(getString(R.string.common_popup_title), (CharSequence) resource.getString(R.string.msg_warning_input_id), (AlarmPopupListener) null);
        } else if (TextUtils.isEmpty(pw)) {
            showAlertPopup(getString(R.string.common_popup_title), (CharSequence) resource.getString(R.string.msg_warning_input_pwd), (AlarmPopupListener) null);
        } else {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Confirming this popup runs a LoginUrlOpenAction with the given URL.
     */
    final void showLoginConfirm(String message, String loginUrl) {
        showAlertPopup(getString(R.string.common_popup_title), message, new LoginUrlOpenAction(this, loginUrl));
    }

    @Override
    protected void checkLaunchCondition() throws WebBaseException {
        super.checkLaunchCondition();
    }

    /**
     * Despite its name, this inflates the login layout. It sets up the action bar with a back
     * button, the animation frame and the login view's listener. It must run before
     * updateSaveIdState, which needs loginView.
     */
    private void showLockScreenIfNeeded() {
        setContentView(R.layout.activity_login);
        CommonActionBarView actionBar = (CommonActionBarView) findViewById(R.id.action_bar_view);
        actionBar.setActionBar(getString(R.string.label_login), BackButtonType.BACK, ActionBarRightButtonType.NONE);
        actionBar.setOnActionbarViewClickListener(this.actionBarListener);
        setAnimationView((CommonAnimationFullScreen) findViewById(R.id.layout_animation_frame));
        this.loginView = (LoginView) findViewById(R.id.login_view);
        this.loginView.setUserActionListener(this.loginViewListener);
    }

    /**
     * The auto-login checkbox is always shown as selected, and the easy-login checkbox follows the
     * saved preference. If the view was never found, nothing is read or set.
     */
    private void updateSaveIdState() {
        if (this.loginView != null) {
            this.loginView.setAutoCheckSelected(true);
            this.saveIdEnabled = PrefStore.peekInstance().isEasyLogin();
            this.loginView.setEasyCheckSelected(this.saveIdEnabled);
        }
    }

    @Override
    protected void handleLaunchIntent(Intent intent) {
    }

    @Override
    protected void initFromBundle(Bundle savedInstanceState) {
        super.initFromBundle(savedInstanceState);
        // The screen slides in from the bottom, matching the slide-out in onBackPressed.
        overridePendingTransition(R.anim.slide_bottom_in, 0);
        TrackingHelper.initTracking(this);
        TrackingHelper.trackCategoryEvents("^APP^Acme고객센터5.0^로그인^일반로그인", PackageUtil.getVersionName(this));
        showLockScreenIfNeeded();
        // Tracking failures must not stop the screen from opening. If the event fails, the error
        // is sent as a tracker message, and if that also fails it is only logged.
        try {
            getCsApplication().getTracker().trackEvent("S01");
        } catch (Exception eSAM) {
            try {
                getCsApplication().getTracker().trackMessage("error " + eSAM);
            } catch (Exception e) {
                CsLog.logException(logTag, "SAM 메뉴별 통계 Exception: ", e);
            }
        }
        // Runs after the views exist so the checkboxes can show the stored state.
        updateSaveIdState();
    }

    @Override
    protected void onPauseWork() {
        // Ends the tracking session that onResumeWork starts.
        TrackingHelper.endSession();
    }

    @Override
    protected void onResumeWork() {
        super.onResumeWork();
        TrackingHelper.startTracking(this);
    }

    @Override
    protected void onDestroyWork() {
        try {
            // Uses the same swallow-and-report pattern as at creation, so teardown never throws
            // because of tracking.
            getCsApplication().getTracker().trackUserAction("S01");
        } catch (Exception eSAM) {
            try {
                getCsApplication().getTracker().trackMessage("error " + eSAM);
            } catch (Exception e) {
                CsLog.logException(logTag, "SAM 메뉴별 통계 Exception: ", e);
            }
        }
    }

    @Override
    protected void onBeforeCreate() {
        // On phones the screen is locked to portrait (Android orientation value 1). Tablets keep
        // the default.
        if (!DeviceUtil.isTablet()) {
            setRequestedOrientation(1);
        }
    }

    @Override
    public void onBackPressed() {
        // Sets RESULT_CANCELED (0) so the caller knows no login took place, and slides the screen
        // out downward.
        setResult(0);
        finish();
        overridePendingTransition(0, R.anim.slide_bottom_out);
    }

    /**
     * Skipped while the activity is finishing, so no dialog is attached to a window that is going
     * away.
     */
    final void showFirstDialog() {
        if (!isFinishing()) {
            new CertificationPopup(this, new LoginErrorHandler(this)).show();
        }
    }

    final void showSecondDialog() {
        // Uses the same finishing guard, and the agreement result goes to a LoginSessionListener.
        if (!isFinishing()) {
            new SimpleCheckAgreePopup(this, new LoginSessionListener(this)).show();
        }
    }

    /**
     * Stores the id and password that requestIdpLogin kept, together with both login flags, then
     * clears the in-memory copies. The id and password fields are only set by requestIdpLogin.
     */
    final void saveLoginInfo() {
        PrefStore.peekInstance().setUserId(this.loginId);
        PrefStore.peekInstance().setUserPw(this.password);
        PrefStore.peekInstance().setAutoLogin(this.autoLogin);
        PrefStore.peekInstance().setEasyLogin(this.saveIdEnabled);
        this.loginId = null;
        this.password = null;
    }

    /**
     * Returns RESULT_OK (-1) to the caller. It then starts the login-success service through an
     * explicit intent built from the action string.
     */
    final void finishWithSuccess() {
        setResult(-1);
        finish();
        startService(IntentUtil.toExplicitIntent(this, new Intent("com.jalrolix.cs.SERVICE_NOTI_LOGIN_SUCCESS")));
    }
}
