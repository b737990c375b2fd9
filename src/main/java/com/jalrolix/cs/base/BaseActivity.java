/*
 * Base for the app's activities that fixes the lifecycle order and hands work to subclass hooks.
 * onCreate runs onBeforeCreate, checkLaunchCondition, handleLaunchIntent and initFromBundle in
 * that order. Only when all of them succeed is the activity marked created, and that flag gates
 * onPauseWork, onResumeWork and onDestroyWork. A static finish flag shared by every instance lets
 * one activity make each activity below it finish as it resumes. Popup helpers, a per-color
 * loading indicator with a delayed hide, and user-id resolution for the user and settings managers
 * sit on top of this.
 */
package com.jalrolix.cs.base;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.jalrolix.cs.KTCSApplication;
import com.jalrolix.cs.R;
import com.jalrolix.cs.activity.IntroActivity;
import com.jalrolix.cs.common.AlarmPopup;
import com.jalrolix.cs.common.AlarmPopupListener;
import com.jalrolix.cs.common.CommonAnimationFullScreen;
import com.jalrolix.cs.common.DecisionPopup;
import com.jalrolix.cs.common.DecisionPopupListener;
import com.jalrolix.cs.common.EasyLoginLogoutPopup;
import com.jalrolix.cs.common.NetworkErrorCallback;
import com.jalrolix.cs.common.NetworkErrorPopup;
import com.jalrolix.cs.common.SettingKey;
import com.jalrolix.cs.common.ThemeColor;
import com.jalrolix.cs.manager.datamanager.listener.ErrorHandler;
import com.jalrolix.cs.manager.datamanager.manager.KTDataManager;
import com.jalrolix.cs.manager.datamanager.manager.UserManager;
import com.jalrolix.cs.manager.datamanager.manager.UserManagerAuth;
import com.jalrolix.cs.manager.prefs.PrefStore;
import com.jalrolix.cs.util.Base64Util;
import com.jalrolix.cs.util.CsLog;
import com.jalrolix.cs.util.DrawableUtil;
import com.jalrolix.cs.util.PhoneUtil;
import com.jalrolix.cs.util.StringUtil;

import java.util.ArrayList;

public abstract class BaseActivity extends FragmentActivity {

    /**
     * Checked by checkRuntimePermissions; each entry not yet granted is copied, in this order,
     * into missingPermissions.
     */
    private static final String[] requiredPermissions =
            {
                    "android.permission.ACCESS_FINE_LOCATION",
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.READ_PHONE_STATE",
                    "com.google.android.c2dm.permission.RECEIVE",
                    "android.permission.RECEIVE_BOOT_COMPLETED",
                    "android.permission.WRITE_SYNC_SETTINGS",
                    "android.permission.READ_CALL_LOG",
                    "android.permission.WRITE_CALL_LOG"
            };

    private static final String[] smsPermissions =
            {
                    "android.permission.READ_SMS",
                    "android.permission.RECEIVE_MMS",
                    "android.permission.RECEIVE_SMS",
                    "android.permission.RECEIVE_WAP_PUSH",
                    "android.permission.WRITE_CONTACTS",
                    "android.permission.READ_CONTACTS"
            };

    static final String TAG = BaseActivity.class.getSimpleName();

    /**
     * Static, so it is shared by every BaseActivity. finishWithFlag sets it, onResume finishes any
     * activity that resumes while it is set, and only the destruction of a task-root activity
     * clears it.
     */
    private static boolean finishRequested = false;

    /**
     * True only after every launch step in onCreate finishes without exception; the subclass
     * pause, resume and destroy hooks run only when it is set.
     */
    private boolean created = false;

    protected boolean isRootTask() {
        return isTaskRoot();
    }

    protected long lastActionTime = 0;

    /**
     * Assigned by checkRuntimePermissions on API 23 and up; null until that has run there.
     */
    private String[] missingPermissions;

    private boolean paused;

    int default_retry_count = 0;

    protected boolean regInfoRequesting = false;
    protected boolean loginRetryPending = false;

    protected void initFromBundle(Bundle savedInstanceState) {
    }

    protected void onAfterResume() {
    }

    private View errorView = null;
    private CommonAnimationFullScreen animationView = null;

    /**
     * Until this is set, setProgressVisible returns at once, so every loading call has no visible
     * effect.
     */
    protected void setAnimationView(CommonAnimationFullScreen animationView) {
        this.animationView = animationView;
    }

    /**
     * The value what is turned back into a ThemeColor to pick the animation's color when showing;
     * hiding also stops the animation.
     */
    void setProgressVisible(final int what, final boolean isVisible) {
        if (animationView == null) {
            return;
        }

        if (isVisible) {
            animationView.setVisibility(View.VISIBLE);
            animationView.startLoading(ThemeColor.fromValue(what));
        } else {
            animationView.setVisibility(View.GONE);
            animationView.stopAnimation();
        }
    }

    /**
     * First cancels a red hide still queued, which hides the indicator at once. It then builds and
     * shows the network popup only while progressDialog is null, so repeat calls do not stack
     * popups while the field holds one.
     */
    protected void showRedProgress() {
        if (!isFinishing()) {
            if (isPending(ThemeColor.RED)) {
                cancelPending(ThemeColor.RED);
            }

            if (progressDialog == null) {
                progressDialog = new NetworkErrorPopup(this, null);
                progressDialog.setOnDismissListener(new DismissListener(this));

                if (!isFinishing() && !progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        }
    }

    /**
     * 네트워크 미연결 시 네트워크 오류 팝업을, 간편로그인 상태이면 간편로그인 로그아웃 팝업을,
     * 그 외에는 로그아웃 확인 팝업을 표시한다.
     */
    public void showLoginPopup() {
        if (!PhoneUtil.isNetworkConnected(getApplicationContext())) {
            showBlockingDialog(null);
        } else if (PrefStore.peekInstance().isEasyLogin()) {
            String ollehId = UserManager.getInstance().getSimpleLoginContext().getOllehId();
            // The stored user id is kept in Base64Url form, so it is decoded before masking; a
            // non-empty simple-login id takes precedence.
            String userId = TextUtils.isEmpty(ollehId)
                    ? Base64Util.decodeBase64Url(PrefStore.peekInstance().getUserId()) : ollehId;
            EasyLoginLogoutPopup popup = new EasyLoginLogoutPopup(this, StringUtil.maskAccount(userId),
                    new LogoutDialogCallbackImpl(this));
            if (!isFinishing()) {
                popup.show();
            }
        } else {
            showConfirmPopup(getString(R.string.common_popup_title), getString(R.string.popup_logout_msg),
                    getString(R.string.common_decision_popup_left_button),
                    getString(R.string.common_decision_popup_right_button), new SimpleLogoutCallback(this));
        }
    }

    boolean appSetupFlag = false;

    // --- Popup -----------------------------------------

    NetworkErrorPopup progressDialog = null;

    /**
     * Declared before authCallback because field initializers run in source order; placed after
     * it, SimpleLogoutDcl would be given null.
     */
    protected ErrorHandler dataCallback = new DataErrorCallback(this);

    public UserManagerAuth.GetRegInfoSimpleLoginDcl regInfoCallback = new SimpleLoginCheckDcl(this, null);
    protected UserManagerAuth.BaseDcl authCallback = new SimpleLogoutDcl(this, dataCallback);
    private KTDataManager.SettingDcl settingCallback = new SettingDcl(this, null);

    // --- 유틸 -----------------------------------------

    private Handler uiHandler = new MessageHandler(this);

    protected abstract void onPauseWork();

    /**
     * Returns true when every required permission is granted. Below API 23 it returns true and
     * leaves missingPermissions untouched. Example: if only READ_PHONE_STATE and READ_CALL_LOG are
     * denied, it returns false and missingPermissions holds those two in list order.
     */
    public boolean checkRuntimePermissions() {
        boolean granted = true;
        int j = 0;
        if (Build.VERSION.SDK_INT >= 23) {
            ArrayList list = new ArrayList();
            granted = true;
            for (int i = 0; i < requiredPermissions.length; i++) {
                if (ContextCompat.checkSelfPermission(this, requiredPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    list.add(requiredPermissions[i]);
                    granted = false;
                }
            }

            // Sized to the number of denied permissions, so it is empty, not null, when all are
            // granted.
            missingPermissions = new String[list.size()];
            for (; j < missingPermissions.length; j++) {
                missingPermissions[j] = (String) list.get(j);
            }
        }
        return granted;
    }

    public String[] getMissingPermissions() {
        return missingPermissions;
    }

    /**
     * With no connection it throws WebBaseException, which onCreate answers with the blocking
     * network popup; subclasses can override this to add conditions.
     */
    protected void checkLaunchCondition() throws WebBaseException {
        if (!(PhoneUtil.isNetworkConnected(getApplicationContext()))) {
            throw new WebBaseException();
        }
    }

    protected abstract void handleLaunchIntent(Intent intent) throws WebParamException;

    /**
     * 로그인 처리가 필요할 때 사용한다.
     *
     * @param dcl 확인버튼 클릭 처리
     */
    protected void showLoginRequired(final DecisionPopupListener dcl) {
        if (!isFinishing()) {
            DecisionPopup d = new DecisionPopup(this,
                    getString(R.string.common_popup_title),
                    getString(R.string.msg_need_login),
                    getString(R.string.common_decision_popup_left_button),
                    getString(R.string.common_login),
                    dcl);
            // Cancelling the popup is handled by CancelListener, which is given the same dcl.
            d.setOnCancelListener(new CancelListener(this, dcl));
            d.show();
        }
    }

    /**
     * 프로그레스 바를 표시 또는 숨김
     */
    public void setLoadingFlag(ThemeColor themeColor, boolean visible) {
        // Any queued hide for this color is dropped first, so a show right after a hide keeps the
        // indicator up. Showing is immediate. Hiding is posted to uiHandler with what set to the
        // color value and a 100 ms delay, and isPending and cancelPending look up that same
        // message.
        uiHandler.removeMessages(themeColor.getValue());
        if (visible)
            setProgressVisible(themeColor.getValue(), true);
        else
            uiHandler.sendEmptyMessageDelayed(themeColor.getValue(), 100L);
    }

    /**
     * A new popup is built on each call; its cancel goes to CancelFinishListener with the
     * callback, which may be null.
     */
    public void showBlockingDialog(NetworkErrorCallback callback) {
        if (!(isFinishing())) {
            NetworkErrorPopup dlg = new NetworkErrorPopup(this, callback);
            dlg.setOnCancelListener(new CancelFinishListener(this, callback));
            dlg.show();
        }
    }

    /**
     * With no network it shows the blocking popup and sends nothing. Otherwise regInfoRequesting
     * blocks overlapping requests. This method only ever sets it, so until it is reset elsewhere,
     * later calls return without a request.
     */
    public void requestRegInfoLogin(UserManagerAuth.GetRegInfoSimpleLoginDcl dcl) {
        if (!(PhoneUtil.isNetworkConnected(getApplicationContext()))) {
            showBlockingDialog(null);
        } else {
            if (!(regInfoRequesting)) {
                regInfoRequesting = true;
                setLoadingFlag(ThemeColor.RED, true);
                UserManager.getInstance().getRegInfoSimpleLogin(dcl);
            }
        }
    }

    /**
     * 확인 버튼만 있는 Alert Popup
     *
     * @param title    타이틀
     * @param str      Alert 메시지
     * @param listener 확인시 콜백 리스너
     */
    public void showAlertPopup(final String title, final CharSequence str, final AlarmPopupListener listener) {
        if (!isFinishing()) {
            AlarmPopup alert = new AlarmPopup(this,
                    title, str,
                    getResources().getString(R.string.common_alarm_popup_button),
                    listener);
            alert.show();
        }
    }

    /**
     * 다중버튼 팝업 인터페이스
     *
     * @param title            타이틀
     * @param msg              메시지 본문 문자열
     * @param left_button_txt  왼쪽 버튼 문자열
     * @param right_button_txt 오른쪽 버튼 문자열
     * @param dcl              콜백 리스너
     */
    public void showConfirmPopup(String title, String msg, String left_button_txt,
                                 String right_button_txt, DecisionPopupListener dcl) {

        if (!isFinishing()) {
            DecisionPopup d = new DecisionPopup(this,
                    title, msg, left_button_txt, right_button_txt, dcl);
            d.setOnCancelListener(new CancelCallbackListener(this, dcl));
            d.show();
        }
    }

    /**
     * When no id is given, it uses the simple-login id if a simple login is active, otherwise the
     * decoded stored user id. The encoded form goes into KTCSApplication.userId before
     * logoutSimpleLogin runs, and the result arrives at authCallback.
     */
    public void performLogout(boolean flag, String m_OlleshId) {
        if (!(PhoneUtil.isNetworkConnected(getApplicationContext())))
            showBlockingDialog(null);
        else {
            if (TextUtils.isEmpty(m_OlleshId)) {
                if (UserManager.getInstance().getSimpleLoginContext().isSimpleLoggedIn())
                    m_OlleshId = UserManager.getInstance().getSimpleLoginContext().getOllehId();
                else
                    m_OlleshId = Base64Util.decodeBase64Url(PrefStore.peekInstance().getUserId());
            }
            KTCSApplication.userId = Base64Util.encodeBase64Url(m_OlleshId);
            UserManager.getInstance().logoutSimpleLogin(authCallback, m_OlleshId, flag);
        }
    }


    /**
     * True while a delayed hide for this color is still queued in uiHandler.
     */
    public boolean isPending(ThemeColor what) {
        return uiHandler.hasMessages(what.getValue());
    }

    /**
     * Drops the queued hide and hides the indicator now instead of after the delay.
     */
    public void cancelPending(ThemeColor what) {
        uiHandler.removeMessages(what.getValue());
        setProgressVisible(what.getValue(), false);
    }

    /**
     * A null or empty str does nothing. Otherwise it records isProcess in appSetupFlag and
     * resolves the id: the stored user id, or the Base64Url-encoded simple-login id when none is
     * stored. It then saves str under SettingKey.APPSETUPCTN, and the result arrives at
     * settingCallback.
     */
    public void saveAppSetupCtn(String str, boolean isProcess) {

        CsLog.logWarning(TAG, "setAppSetupCtn() : " + str);
        if (!TextUtils.isEmpty(str)) {
            appSetupFlag = isProcess;
            String m_UserId = PrefStore.peekInstance().getUserId();

            if (m_UserId == null || TextUtils.isEmpty(m_UserId)) {
                m_UserId = Base64Util.encodeBase64Url(UserManager.getInstance().getSimpleLoginContext().getOllehId());
            }
            KTDataManager.getInstance().saveSettingData(settingCallback, null, m_UserId,
                    SettingKey.APPSETUPCTN, str);
        }

    }

    /**
     * Same empty check and id resolution as saveAppSetupCtn, but stored through
     * saveSettingDefaultData.
     */
    public void saveAppSetupDefaultCtn(String str, boolean isProcess) {

        CsLog.logWarning(TAG, "setAppSetupDefaultCtn() : " + str);
        if (!TextUtils.isEmpty(str)) {
            appSetupFlag = isProcess;
            String m_UserId = PrefStore.peekInstance().getUserId();

            if (TextUtils.isEmpty(m_UserId)) {
                m_UserId = Base64Util.encodeBase64Url(UserManager.getInstance().getSimpleLoginContext().getOllehId());
            }
            KTDataManager.getInstance().saveSettingDefaultData(settingCallback, m_UserId, str);
        }

    }


    protected void onPreStart() {
    }

    protected void onAfterStart() {
    }

    protected void onBeforeCreate() {
    }

    /**
     * No empty check here, so an empty str is also sent under SettingKey.ADALLOWYN.
     */
    public void saveMarketingAgree(String str) {

        CsLog.logWarning(TAG, "setMarketingAgree() : " + str);
        String currentUserId = PrefStore.peekInstance().getUserId();

        if (currentUserId == null || TextUtils.isEmpty(currentUserId)) {
            currentUserId = Base64Util.encodeBase64Url(UserManager.getInstance().getSimpleLoginContext().getOllehId());
        }
        KTDataManager.getInstance().saveSettingData(settingCallback, null, currentUserId,
                SettingKey.ADALLOWYN, str);
    }


    /**
     * 로그인 정보가 바뀌었음을 알린다.
     */
    public void notifyLoginChanged() {

        // Clears the application's login state before broadcasting; only receivers holding the
        // named permission get the broadcast.
        getCsApplication().logout();
        sendBroadcast((new Intent("com.jalrolix.cs.LOGIN_DATA_CHANGED")), "com.jalrolix.cs.CS_INTENT_PERMISSION");

    }


    /**
     * KTCSApplication을 return한다.
     *
     * @return KTCSApplication instance
     */
    public KTCSApplication getCsApplication() {
        return (KTCSApplication) getApplication();
    }

    /**
     * Example: with A (root), B and C stacked, C calling this finishes C, then B as it resumes,
     * then A, and A's onDestroy clears the flag.
     */
    public final void finishWithFlag() {
        finishRequested = true;
        finish();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A WebParamException is only logged, and a failed launch condition shows a blocking popup
        // with an ActivityFinishListener. In both cases created stays false, so no subclass work
        // hook runs.
        try {
            onBeforeCreate();
            checkLaunchCondition();
            handleLaunchIntent(getIntent());
            initFromBundle(savedInstanceState);

            CsLog.logDebug(TAG, "Life onCreate() " + this.getClass().getSimpleName());
            created = true;

        } catch (WebParamException e) {
            CsLog.logException(TAG, "[onCreate] InvalidLaunchParamException: ", e);
        } catch (WebBaseException e) {
            CsLog.logException(TAG, "[onCreate] LaunchConditionCheckFailException: ", e);
            showBlockingDialog(new ActivityFinishListener(this));
        }
    }

    // --- 생명주기 관리 -------------------------------
    @Override
    protected final void onDestroy() {
        View root = getWindow().getDecorView();
        // Releases the drawables and child views of the whole window before the superclass
        // teardown.
        recursiveRecycle(root);

        super.onDestroy();
        CsLog.logDebug(TAG, "Life onDestroy() " + this.getClass().getSimpleName());
        // Only a task root resets the shared flag, so a chain started by finishWithFlag runs down
        // to the bottom of the task.
        if (isRootTask()) {
            finishRequested = false;
        }

        if (created) {
            onDestroyWork();
        }
    }

    protected abstract void onDestroyWork();

    @Override
    protected final void onPause() {
        super.onPause();
        paused = true;
        CsLog.logDebug(TAG, "Life onPause() " + this.getClass().getSimpleName());

        if (created) {
            onPauseWork();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        CsLog.logWarning(TAG, "onRestoreInstanceState() : " + savedInstanceState);
        // A non-null bundle means the activity is being rebuilt from saved state. Instead of
        // restoring it, every activity of this affinity is finished and IntroActivity is started
        // to restart the app.
        if (savedInstanceState != null) {
            CsLog.logError(TAG, "고객센터 App 이 비정상으로 종료되어 App을 재시작합니다.");
            ActivityCompat.finishAffinity(BaseActivity.this);

            Intent intent = new Intent(getApplicationContext(), IntroActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    @Override
    protected final void onResume() {
        super.onResume();
        paused = false;
        CsLog.logDebug(TAG, "Life onResume() " + this.getClass().getSimpleName());

        // A pending finishWithFlag request takes precedence, so onResumeWork does not run for an
        // activity that is closing.
        if (finishRequested) {
            finish();
        } else if (created) {
            onResumeWork();
        }
    }

    protected abstract void onResumeWork();

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        CsLog.logWarning(TAG, "onSaveInstanceState() : " + outState);
    }

    /**
     * onStart and onStop are final so their logging always runs; subclasses extend onStartHook and
     * onStopHook instead.
     */
    @Override
    protected final void onStart() {
        super.onStart();
        CsLog.logDebug(TAG, "Life onStart() " + this.getClass().getSimpleName());
        onStartHook();
    }

    protected void onStartHook() {
    }

    @Override
    protected final void onStop() {
        super.onStop();
        CsLog.logDebug(TAG, "Life onStop() " + this.getClass().getSimpleName());
        onStopHook();
    }

    protected void onStopHook() {

    }

    /**
     * Walks the tree depth first and returns on null. The child count is read once, and
     * removeAllViews comes only after the loop, so indices stay valid during the walk. AdapterView
     * is excluded because its removeAllViews throws UnsupportedOperationException. ImageViews also
     * drop their drawable.
     */
    public void recursiveRecycle(View v) {
        if (v == null) {
            return;
        }
        DrawableUtil.unbindDrawables(v, null);

        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            int count = vg.getChildCount();
            for (int i = 0; i < count; i++) {
                recursiveRecycle(vg.getChildAt(i));
            }
            if (!(v instanceof AdapterView)) {
                vg.removeAllViews();
            }
        }

        if (v instanceof ImageView) {
            ((ImageView) v).setImageDrawable(null);
        }
    }

    public void setErrorView(View errorView) {
        this.errorView = errorView;
    }
}
