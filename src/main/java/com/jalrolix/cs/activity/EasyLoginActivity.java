/*
 * Shows a login screen for one user whose id must arrive in the launch intent, and turns the
 * outcome into stored login preferences and an activity result. The view and action-bar listeners
 * and the two request callbacks are built with this activity, and they can reach its
 * package-visible methods requestSimpleLogin, loginWithCredentials, onLoginSuccess and
 * onLoginFailure. Each request first turns on the red loading state. Success records the user and
 * the authenticated flag, broadcasts the change and finishes with RESULT_OK. Failure clears the
 * auto and easy login flags and shows an error popup.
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
import com.jalrolix.cs.base.WebParamException;
import com.jalrolix.cs.common.ActionBarListener;
import com.jalrolix.cs.common.ActionBarRightButtonType;
import com.jalrolix.cs.common.AlarmPopupListener;
import com.jalrolix.cs.common.BackButtonType;
import com.jalrolix.cs.common.CommonActionBarView;
import com.jalrolix.cs.common.CommonAnimationFullScreen;
import com.jalrolix.cs.common.LoginEvent;
import com.jalrolix.cs.common.ThemeColor;
import com.jalrolix.cs.manager.datamanager.manager.UserManager;
import com.jalrolix.cs.manager.datamanager.manager.UserManagerAuth;
import com.jalrolix.cs.manager.prefs.PrefStore;
import com.jalrolix.cs.ui.EasyLoginView;
import com.jalrolix.cs.ui.NavigationListener;
import com.jalrolix.cs.util.CsLog;
import com.jalrolix.cs.util.DeviceUtil;
import com.jalrolix.cs.util.IntentUtil;
import com.jalrolix.cs.util.PackageUtil;
import com.jalrolix.cs.util.TrackingHelper;

public class EasyLoginActivity extends LockAwareActivity {

	private static final String TAG = EasyLoginActivity.class.getSimpleName();

	// widget
	private EasyLoginView easyLoginView = null;

	// flag
	private String userId;

	int loginAttempts = 0;

	/**
	 * The extra key written here is the one handleLaunchIntent reads back, so both must change
	 * together.
	 */
	public static Intent createIntent(final Context context, final String userId) {
		Intent intent = new Intent(context, EasyLoginActivity.class);
		intent.putExtra("GET_INTENT_USER_ID", userId);
		return intent;
	}

	private ActionBarListener actionBarListener = new EasyLoginNavListener(this);
	private NavigationListener easyLoginViewListener = new EasyLoginDialogListener(this);

    @Override
    protected void checkLaunchCondition() throws WebBaseException {
        super.checkLaunchCondition();
    }

	@Override
	protected void handleLaunchIntent(final Intent intent) throws WebParamException {
		if (intent != null) {
			// A null intent is skipped, which leaves userId null; fillUserId then passes null to
			// the view.
			userId = intent.getStringExtra("GET_INTENT_USER_ID");

			// TextUtils.isEmpty treats both null and "" as missing, so an absent extra and an
			// empty id both reject the launch.
			if (TextUtils.isEmpty(userId)) {
				throw new WebParamException("User id is missing");
			}
		}
	}

	@Override
	protected void initFromBundle(final Bundle savedInstanceState) {
		super.initFromBundle(savedInstanceState);

		// Slides in from the bottom with no exit animation for the screen below; onBackPressed
		// plays the matching slide_bottom_out.
		overridePendingTransition(R.anim.slide_bottom_in, 0);
		// tracking init
		TrackingHelper.initTracking(this);

		// trackCategoryEvents
		String category = "^APP^Acme고객센터5.0^로그인^간편로그인";
		String version = PackageUtil.getVersionName(this);
		TrackingHelper.trackCategoryEvents(category, version);

		// setContentView
		showLockScreenIfNeeded();

		// SAM 통계
		try{
			// A tracker failure is reported through trackMessage; if that also throws it is only
			// logged, so statistics never stop the screen from opening.
			getCsApplication().getTracker().trackEvent("S02");
		}catch(Exception e){
			try{
				getCsApplication().getTracker().trackMessage("error "+e);
			}catch(Exception ce){
				CsLog.logException(TAG, "SAM 메뉴별 통계 Exception: ", ce);
			}
		}

		// Must run after showLockScreenIfNeeded, because that call inflates the layout and assigns
		// easyLoginView; before it the null check would silently drop the id.
		fillUserId();
	}

	void loginWithCredentials(final String straccesstoken, final String strUserNm, final String strSeed) {
		setLoadingFlag(ThemeColor.RED, true);
		// The result arrives through loginCallback, which is built with this activity and the
		// inherited dataCallback.
		UserManager.getInstance().loadLoginSimple(loginCallback, straccesstoken, strUserNm, strSeed, true);
	}

	@Override
	protected void onPauseWork() {
		TrackingHelper.endSession();
	}

	@Override
	protected void onResumeWork() {
		super.onResumeWork();
		TrackingHelper.startTracking(this);
	}

	@Override
	protected void onDestroyWork() {
		super.onDestroyWork();

		// SAM 통계
		try{
			// Uses the same two-level guard as initFromBundle, so a tracker error cannot interrupt
			// teardown.
			getCsApplication().getTracker().trackUserAction("S02");
		}catch(Exception e){
			try{
				getCsApplication().getTracker().trackMessage("error "+e);
			}catch(Exception ce){
				CsLog.logException(TAG, "SAM 메뉴별 통계 Exception: ", ce);
			}
		}
	}

	@Override
	protected void onBeforeCreate() {
		// Phones are locked to portrait before creation; tablets keep whatever orientation they
		// are given.
		if(!DeviceUtil.isTablet()) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

    private void showLockScreenIfNeeded() {
    	// Despite its name this always inflates the layout and wires the action bar back button,
    	// the loading animation and the login view listener.
    	setContentView(R.layout.activity_easy_login);

        CommonActionBarView actionBarView = (CommonActionBarView) findViewById(R.id.action_bar_view);
        actionBarView.setActionBar(getString(R.string.label_login), BackButtonType.BACK, ActionBarRightButtonType.NONE);
        actionBarView.setOnActionbarViewClickListener(actionBarListener);

        CommonAnimationFullScreen animation = (CommonAnimationFullScreen) findViewById(R.id.layout_animation_frame);
		setAnimationView(animation);

        easyLoginView = (EasyLoginView) findViewById(R.id.easy_login_view);
		easyLoginView.setUserActionListener(easyLoginViewListener);
    }

	private void fillUserId() {
		if (easyLoginView != null) {
			easyLoginView.setUserID(userId);
		}
	}

	final void requestSimpleLogin() {
		setLoadingFlag(ThemeColor.RED, true);
		UserManager.getInstance().requestSimpleLogin(simpleLoginCallback, userId);
	}

	/**
	 * 로그인 성공시 인증상태를 변경한다.
	 */
	final void onLoginSuccess() {
		// 유저 아이디 저장
		PrefStore.peekInstance().setUserId(userId);
		// 인증된 사용자임을 플래그로 저장한다.
		getCsApplication().setAuthenticated(true);

		// 자동로그인을 활성
		PrefStore.peekInstance().setAutoLogin(true);
		// 간편로그인 활성
		PrefStore.peekInstance().setEasyLogin(true);

		// 로그인 인증상태 갱신을 알린다.
		sendBroadcast(new Intent("com.jalrolix.cs.LOGIN_DATA_CHANGED") , "com.jalrolix.cs.CS_INTENT_PERMISSION");
		// The static loginState is set before finishing, so other screens read
		// APP_EASY_LOGIN_SUCCESS as soon as this one closes.
		KTCSApplication.loginState = LoginEvent.APP_EASY_LOGIN_SUCCESS;
		finishWithSuccess();
	}

	private void finishWithSuccess() {
		// The service is started before setResult and finish, so the login notification is
		// triggered even though the activity is ending.
		startService(IntentUtil.toExplicitIntent(this, new Intent("com.jalrolix.cs.SERVICE_NOTI_LOGIN_SUCCESS")));

		setResult(RESULT_OK);
		finish();
	}

	final void onLoginFailure() {
		// Clears the red loading state that loginWithCredentials and requestSimpleLogin turned on.
		cancelPending(ThemeColor.RED);
		getCsApplication().setAuthenticated(false);
		// 자동로그인 비활성
		PrefStore.peekInstance().setAutoLogin(false);
		// 간편로그인 비활성
		PrefStore.peekInstance().setEasyLogin(false);
		showAlertPopup(getString(R.string.common_popup_title), (CharSequence) getString(R.string.login_error_general), (AlarmPopupListener) null);
	}



	/**
	 * Both callbacks are field initialisers, so they are created during construction, before any
	 * lifecycle method runs.
	 */
	private UserManagerAuth.RequestSimpleLoginDcl simpleLoginCallback = new RequestSimpleLoginCallback(this, dataCallback);

	private UserManagerAuth.LoginDcl loginCallback = new EasyLoginLoginCallback(this, dataCallback);

	@Override
	public void onBackPressed() {
		// Back always reports RESULT_CANCELED, so the caller can tell a dismissal from a
		// successful login.
		setResult(RESULT_CANCELED);
		finish();
		overridePendingTransition(0, R.anim.slide_bottom_out);
	}
}
