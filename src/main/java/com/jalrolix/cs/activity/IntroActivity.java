/*
 * Runs the launch sequence: verifies the app signature, checks the network, starts a splash task,
 * registers the push token, and finally opens MainActivity with deep link parameters collected
 * from the intent. Launch data is read in initFromBundle and again in onNewIntent. onResumeWork
 * starts the flow and uses the splashStarted flag so the splash runs once. The package-visible
 * steps checkVersion, checkLoginState, syncLoginState, loadIntroData, showIntroPopup,
 * checkLoginAndProceed and startMainActivity can be called by the task, handler and callback
 * objects built here. Login state is kept in PrefStore, in the application's authenticated flag
 * and in static KTCSApplication fields, and these steps keep all of them in line.
 */
package com.jalrolix.cs.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;

import com.kt.simpleb.utils.CommonPreference;
import com.jalrolix.cs.KTCSApplication;
import com.jalrolix.cs.R;
import com.jalrolix.cs.base.BaseActivity;
import com.jalrolix.cs.base.WebParamException;
import com.jalrolix.cs.common.AppUpdatePopup;
import com.jalrolix.cs.common.CommonAnimationFullScreen;
import com.jalrolix.cs.common.LoginEvent;
import com.jalrolix.cs.common.NetworkErrorPopup;
import com.jalrolix.cs.common.PermissionDescPopup;
import com.jalrolix.cs.common.ThemeColor;
import com.jalrolix.cs.manager.datamanager.listener.ErrorHandler;
import com.jalrolix.cs.manager.datamanager.manager.KTDataManager;
import com.jalrolix.cs.manager.datamanager.manager.UserManager;
import com.jalrolix.cs.manager.datamanager.manager.UserManagerAuth;
import com.jalrolix.cs.manager.dto.DeepLinkInfoDto;
import com.jalrolix.cs.manager.dto.IntroDto;
import com.jalrolix.cs.manager.prefs.PrefStore;
import com.jalrolix.cs.util.AesUtil;
import com.jalrolix.cs.util.Base64Util;
import com.jalrolix.cs.util.CsLog;
import com.jalrolix.cs.util.IntentUtil;
import com.jalrolix.cs.util.PackageUtil;
import com.jalrolix.cs.util.PhoneUtil;
import com.jalrolix.cs.util.StringUtil;

import kr.telvavik.launcher.TelvaVikHandler;

public class IntroActivity extends BaseActivity {
	static final String TAG = IntroActivity.class.getSimpleName();

	// common
	private String storedUserKey;
	/**
	 * Set only by checkSigningPermission; while it is false startMainActivity does not open
	 * MainActivity.
	 */
	private boolean signatureValid;

	// intent data
	IntroDto introDto = null;
	private DeepLinkInfoDto deepLinkInfo = null;
	/**
	 * These three start as "" but are overwritten by Uri.getQueryParameter, which returns null for
	 * an absent parameter, so every reader must treat null and empty alike.
	 */
	private String linkUrl = "";    // 푸시 or 푸시 위젯에서 유입될 때 자동 페이지 이동을 위한 링크
    private String payloadType = ""; // 푸시 타입에서 유입될 때 자동 페이지 이동을 위한 페이로드 타입
	private String linkText = ""; // 푸시 타입에 따른 유입 시 팝업 내용 대체 텍스트

    // 알람을 통해 실행되었을 경우 팝업처리를 위한 값
	private String actionName = "";
    private String actionExtra = "";

	// popup
	private NetworkErrorPopup networkErrorPopup = null;
	/**
	 * Once true, onResumeWork skips the signature and splash steps, so coming back from the
	 * permission popup does not restart the launch.
	 */
	boolean permissionPopupShown = false;
	private PermissionDescPopup permissionPopup = null;

	// flag
	boolean updateRequired = false;
	/**
	 * Stops a second resume from starting a second splash task; it is reset when startMainActivity
	 * finds no network.
	 */
	private boolean splashStarted = false;

	// listener
	private UserManagerAuth.LoginDcl loginCallback = new IntroLoginCallback(this, dataCallback);

	private KTDataManager.IntroDcl introCallback = new IntroDataCallback(this, dataCallback);

	private UserManagerAuth.GetRegInfoSimpleLoginDcl regInfoCallback = new IntroSimpleLoginCallback(this, dataCallback);

	private ErrorHandler loginStateListener = new IntroLoaderErrorHandler(this);

	/**
	 * Unlike the other callbacks, this one gets loginStateListener as its error handler instead of
	 * the inherited dataCallback.
	 */
	KTDataManager.BaseDcl baseCallback = new IntroBaseCallback(this, loginStateListener);


	/**
	 * 로그인 상태에 따라 스플래시 > 메인화면
	 */
	final void checkLoginAndProceed() {
		try {
			// Someone signed in who has no CTN entries cannot use the ongoing notification, so the
			// setting is turned off before it is read below.
			if(KTCSApplication.isAuthenticated()
					&& (PrefStore.peekInstance().getCtnList() == null || PrefStore.peekInstance().getCtnList().size() == 0)) {
				PrefStore.peekInstance().setOngoingNoti(false);
			}

			// 왓따 설정값 여부에 따른 왓따 시작/중지
			if (PrefStore.peekInstance().isOngoingNotiModel() && PrefStore.peekInstance().isOngoingNoti()) {
				// The service always gets an explicit start or stop intent, so it follows the
				// current setting on every launch; any failure is logged and the login check still
				// runs.
				startService(IntentUtil.toExplicitIntent(getApplicationContext(), new Intent("com.jalrolix.cs.SERVICE_NOTI_START")));
			} else {
				startService(IntentUtil.toExplicitIntent(getApplicationContext(), new Intent("com.jalrolix.cs.SERVICE_NOTI_STOP")));
			}
		} catch (Exception e) {
			CsLog.logException(TAG, "[onPostUpdate] Exception: ", e);
		}

		if (KTCSApplication.isAuthenticated()) {
			// Being marked authenticated is not enough: the login context must be logged in and a
			// token must be stored, or the saved credentials are replayed first.
			boolean hasUserInfo = UserManager.getInstance().getLoginContext().isLoggedIn() && !TextUtils.isEmpty(PrefStore.peekInstance().getNotiKtToken());
			CsLog.logDebug(TAG, "[Intro] 사용자 정보 저장되어 있는가 : " + hasUserInfo);
			if (!hasUserInfo) {
				loginWithSavedCredentials();
			} else {
				startMainActivity();
			}
		} else {
			startMainActivity();
		}
	}

    final void startMainActivity() {
        // Set before the network check, so it stays true even when the error popup is shown
        // instead.
        KTCSApplication.sessionReady = true;

        if(deepLinkInfo == null) {
            // Always non-null from here, so MainActivity gets a DeepLinkInfoDto even for a plain
            // launch.
            deepLinkInfo = new DeepLinkInfoDto();
        }

        // 푸시나 푸시위젯에서 엑스텔링을 통한 링크 유입 시
        if(!StringUtil.isEmpty(linkUrl)) {
            deepLinkInfo.setParam("IS_LINK", "Y");
            deepLinkInfo.setParam("LINK_URL", this.linkUrl);
            deepLinkInfo.setParam("IS_OUTLINK", "N");
        }
        if(!StringUtil.isEmpty(payloadType)) {
            // STEXT is only sent with PTYPE; a link text with no payload type is dropped.
            deepLinkInfo.setParam("PTYPE", this.payloadType);

			if(!StringUtil.isEmpty(linkText)) {
				deepLinkInfo.setParam("STEXT", this.linkText);
			}
        }

        if(!TextUtils.isEmpty(actionName)) {
            deepLinkInfo.setParam("ACTION", actionName);
            if(!TextUtils.isEmpty(actionExtra)) {
                deepLinkInfo.setParam("ACTIONEXTRA", actionExtra);
            }
        }

        //간편 로그인 모델 제약 확인
        if(!TextUtils.isEmpty(PrefStore.peekInstance().getNotiSimpleAuthToken())
                && !PrefStore.peekInstance().isNotiSimpleAuthImeiCheck()) {
            CsLog.logDebug(TAG, "[startMainActivity] Delete SimpleAuth Token data");
            // A stored simple-auth token whose device check flag is false is removed before the
            // main screen can use it.
            PrefStore.peekInstance().clearSimpleAuth();
        }

		// 네트워크 연결이 없으면 네트워크 오류 팝업
		if (PhoneUtil.isNetworkConnected(getApplicationContext())) {
			// 서명 검증 실패 시에는 메인 액티비티 실행하지 않음
			if (signatureValid) {
				// The red loading state that initViews turned on is cleared just before
				// MainActivity opens.
				if (isPending(ThemeColor.RED)) cancelPending(ThemeColor.RED);

				startActivity(MainActivity.createIntent(this, introDto, deepLinkInfo));
			}

			// Runs even when the signature is invalid, so a failed check ends the task without a
			// main screen.
			ActivityCompat.finishAffinity(this);
		} else {
			// Resetting the flag lets proceedWhenSigned schedule the splash again after
			// connectivity returns.
			splashStarted = false;
			showNetworkErrorPopup();
		}
	}

	private void loginWithSavedCredentials() {
		// 이전에 간편로그인을 사용했을 경우
		if (PrefStore.peekInstance().isEasyLogin()) {
			if (UserManager.getInstance().getSimpleLoginContext().isSimpleLoggedIn()) {
				// The simple-login token is uid and credit id joined with ";" after the package
				// name, for example "pkg;u1;c9", then Base64-URL encoded; the user name and seed
				// are encoded separately.
				String strTime = getPackageName() + ";" + UserManager.getInstance().getSimpleLoginContext().getUid()
						+ ";" + UserManager.getInstance().getSimpleLoginContext().getCreditId();

				String strUserNm = UserManager.getInstance().getSimpleLoginContext().getOllehId();
				String strSeed   = UserManager.getInstance().getSimpleLoginContext().getCreditId();
				String straccesstoken = Base64Util.encodeBase64Url(strTime);

				UserManager.getInstance().loadLoginSimple(loginCallback, Base64Util.encodeBase64Url(strUserNm), Base64Util.encodeBase64Url(strSeed), straccesstoken, true);
				// Returning here leaves startMainActivity to the login callback; only when no
				// stored credentials exist does the code fall through below.
				return;
			}
			// 일반로그인을 사용했던 경우
		} else if (PrefStore.peekInstance().isAutoLogin()) {
			String id = PrefStore.peekInstance().getUserId();
			String pw = PrefStore.peekInstance().getUserPw();
			// Both id and password must be present to replay a normal login; if either is empty
			// the session is treated as logged out.
			if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(pw)) {
				UserManager.getInstance().loadLoginIdp(loginCallback, id, pw, true);
				return;
			}
		}

		// 로그아웃 상태로 인증 상태 변경을 노티
		notifyLoginChanged();
        // The logout is signalled before navigation, so the main screen starts in the signed-out
        // state.
        startMainActivity();
	}

	private void registerPushToken() {
		// GCM 등록
		if(KTCSApplication.gcmRegistrationId != null && KTCSApplication.gcmRegistrationId.length() > 0) {
			CsLog.logDebug(TAG, "GCM_TOKEN exists");
			TelvaVikHandler.getInstance().regist(this, KTCSApplication.gcmRegistrationId);
		} else if(KTCSApplication.gcmRegistrationId == null) {
			CsLog.logError(TAG, "GCM_TOKEN is null" );
		} else if(KTCSApplication.gcmRegistrationId.length() == 0) {
			CsLog.logError(TAG, "GCM_TOKEN is empty" );
		}
	}

    public static Intent createIntent(final Context context, final DeepLinkInfoDto deepLinkInfo) {
        Intent intent = new Intent(context, IntroActivity.class);
        // CLEAR_TOP with SINGLE_TOP reuses an existing IntroActivity, which then receives the
        // extra through onNewIntent instead of a new instance being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("GET_NEW_INTENT_DEEP_LINK_DATA", deepLinkInfo);
        return intent;
    }

    void showIntroPopup(final IntroDto introDto) {
        if(introDto != null) {
            // popupKind "3" shows a blocking alert whose callback exits; "0" and "1" continue to
            // login; "2" and "4" check the version; any other value also continues; a null DTO
            // does nothing.
            if("3".equalsIgnoreCase(introDto.popupKind)) {
                final String title = introDto.popupTitle;
                showAlertPopup(
                        TextUtils.isEmpty(title) ? getString(R.string.common_popup_title) : title,
                        introDto.popupContents,
                        new IntroExitCallback(this));
            } else if("1".equalsIgnoreCase(introDto.popupKind) || "0".equalsIgnoreCase(introDto.popupKind)) { // 일반팝업
                checkLoginAndProceed();
            } else if("2".equalsIgnoreCase(introDto.popupKind) || "4".equalsIgnoreCase(introDto.popupKind)) { // 업데이트 팝업
                updateRequired = PhoneUtil.isUpdateNeeded(getApplicationContext(), introDto.lastVersion);

                if(updateRequired) {
                    // Kind "4" marks the update as forced; kind "2" shows the same popup as
                    // optional, and its callback gets the difference.
                    final boolean isNeedForceUpdate = "4".equalsIgnoreCase(introDto.popupKind);
                    if (!isFinishing()) {
                        final String systemVersion = PackageUtil.getVersionName(getApplicationContext());
                        AppUpdatePopup appUpdatePopup = new AppUpdatePopup(IntroActivity.this,
                            PackageUtil.getUpdateMode2(),
                            systemVersion,
                            introDto.lastVersion,
                            introDto.popupContents,
                            introDto.popupContentLinkUrl,
                            introDto.popupKindType,
                            new IntroUpdateCallback(this, isNeedForceUpdate));

                        // The update popup cannot be dismissed with back, so the user must answer
                        // it.
                        appUpdatePopup.setCancelable(false);
                        appUpdatePopup.show();
                    } else {
                        // When the activity is already finishing no popup is shown, and the flag
                        // is cleared so no update is left pending.
                        updateRequired = false;
                    }

                } else {
                    // If the installed version is current, launch goes on as if no popup had been
                    // sent.
                    checkLoginAndProceed();
                }
            } else {
                checkLoginAndProceed();
            }
        }
    }

	private void initViews() {
		setContentView(R.layout.activity_intro);
		// LOADING 애니메이션 추가
		CommonAnimationFullScreen animation = (CommonAnimationFullScreen) findViewById(R.id.layout_animation_frame);
		setAnimationView(animation);
		// The loading state is turned on as soon as the layout exists and stays on until
		// startMainActivity or onDestroyWork clears it.
		setLoadingFlag(ThemeColor.RED, true);
	}

	private void refreshLoginState() {
        // GCM ID 발급
		getCsApplication().initGcm();
    }

	private void parseIntentValues() {
		Intent intent = getIntent();
		if (intent != null) {
			try {
				if (false) {
					throw (WebParamException) null;
				}
				// A bad launch intent is only logged, so deep link errors never stop the intro.
				handleLaunchIntent(intent);
			} catch (WebParamException e) {
				CsLog.logException(TAG, "[getIntentValue] InvalidLaunchParamException: ", e);
			}
			if (intent.getAction() != null) {
				// Both action groups copy the action name and the show_popup extra the same way;
				// any other action leaves both fields unchanged.
				if(intent.getAction().equalsIgnoreCase("intent.action.autobackupfinish")) {
					actionName = intent.getAction();
					actionExtra = intent.getStringExtra("show_popup");
				} else if(intent.getAction().equalsIgnoreCase("intent.action.reauthentication")
						|| intent.getAction().equalsIgnoreCase("intent.action.servicejoin")) {
					actionName = intent.getAction();
					actionExtra = intent.getStringExtra("show_popup");
				}
			}

            try {
                if(!TextUtils.isEmpty(intent.getDataString()) && intent.getDataString().contains("simple")) {
                    // This check runs after the action branch, so a data URI containing "simple"
                    // replaces any action name set above.
                    actionName = "ollehcs.simple";
                }
            } catch(Exception e) {
                CsLog.logException(TAG, "[getIntentValue] Exception: ", e);
            }

			// 푸시 or 푸시 위젯에서 유입된 경우에만 id 추출
			try {
				Uri data = getIntent().getData();
				if(data != null) {
					// All three fields are overwritten whenever a data URI exists, even if only
					// some of its parameters are present.
					linkUrl = data.getQueryParameter("pUrl");
					payloadType = data.getQueryParameter("pType");
					linkText = data.getQueryParameter("sText");
				}
			} catch (Exception e) {
				CsLog.logException(TAG, "[getIntentValue] Exception: ", e);
			}
		}
	}

	private boolean checkSigningPermission() {
		signatureValid = PhoneUtil.isSignatureValid(this);
		return signatureValid;
	}

	private void proceedWhenSigned() {
		if (PhoneUtil.isNetworkConnected(getApplicationContext())) {
			// The flag makes splash scheduling and push registration happen once per successful
			// network check, however often onResume fires.
			if (!splashStarted) {
				splashStarted = true;
				scheduleSplash();
				registerPushToken();
			}
		} else {
			showNetworkErrorPopup();
		}
	}

	private void scheduleSplash() {
		/* 스플래시 타이머 실행 */
		startSplashDelay();
	}

	private void showNetworkErrorPopup() {
		if (!isFinishing()) {
			// The popup is built once and reused, and isShowing prevents it from being shown
			// twice.
			if (networkErrorPopup == null) {
				networkErrorPopup = new NetworkErrorPopup(this, new IntroPermissionListener(this));
				networkErrorPopup.setCancelable(false);
			}

			if (!networkErrorPopup.isShowing()) {
				networkErrorPopup.show();
			}
		}
	}

    private void showPermissionPopup() {
        if(!isFinishing()) {
            if (permissionPopup == null) {
                permissionPopup = new PermissionDescPopup(this, new IntroSettingsListener(this));
                permissionPopup.setCancelable(false);
            }
            if (!permissionPopup.isShowing()) {
                permissionPopup.show();
            }
            // The flag is set even when the popup is already showing, so onResumeWork keeps
            // skipping the launch steps.
            permissionPopupShown = true;
        }
    }

	/**
	 * 로그인상태 확인 후 데이터 refresh
	 */
	final void checkLoginState() {
		// 이전에 간편로그인을 사용했을 경우 checkLogin
		if (PrefStore.peekInstance().isEasyLogin()) {
			// In the easy-login branch syncLoginState and loadIntroData are not called here; they
			// run only on the other branch.
			UserManager.getInstance().getRegInfoSimpleLogin(regInfoCallback);
		} else {
			// 일반로그인을 사용했던 경우
			if (PrefStore.peekInstance().isAutoLogin()) {
				String id = PrefStore.peekInstance().getUserId();
				String pw = PrefStore.peekInstance().getUserPw();
				// With auto login on, a missing id or password means the session can't be
				// restored, so a logout is signalled.
				if (TextUtils.isEmpty(id) || TextUtils.isEmpty(pw)) {
					// 로그아웃 상태로 인증 상태 변경을 노티
					notifyLoginChanged();
				}
				// 최초 실행 또는 로그아웃 상태
			} else {
				String id = PrefStore.peekInstance().getUserId();
				String pw = PrefStore.peekInstance().getUserPw();
				// With auto login off, any leftover id or password means an earlier session
				// existed, so a logout is signalled.
				if (!TextUtils.isEmpty(id) || !TextUtils.isEmpty(pw)) {
					// 로그아웃 상태로 인증 상태 변경을 노티
					notifyLoginChanged();
				}
			}

			syncLoginState();
			loadIntroData();
		}
	}

	/**
	 * 로그인 상태 동기화
	 */
	final void syncLoginState() {
		// 간편로그인
		if (PrefStore.peekInstance().isEasyLogin()) {
			// 로그인 상태 동기화 (인증 상태로 변경)
			getCsApplication().setAuthenticated(true);
			// Easy login is checked first, so it wins when both easy and auto login flags are set.
			KTCSApplication.loginState = LoginEvent.EASY_LOGIN_SUCCESS;
		}
		// 일반로그인 (자동로그인 상태)
		else if (PrefStore.peekInstance().isAutoLogin()) {
			// 로그인 상태 동기화 (인증 상태로 변경)
			getCsApplication().setAuthenticated(true);
			KTCSApplication.loginState = LoginEvent.LOGIN_SUCCESS;
		}
		// 일반로그인 (자동로그인 비활성 상태)
		else {
			// 로그인 상태 동기화 (비인증 상태로 변경)
			getCsApplication().setAuthenticated(false);
			KTCSApplication.loginState = LoginEvent.LOGOUT;
		}
	}

	final void loadIntroData() {
		KTDataManager.getInstance().loadIntro(introCallback);
	}

	/**
	 * 스플래시 타이머 실행
	 */
	private void startSplashDelay() {
		// The task and its handler get this activity, so they can call the package-visible launch
		// steps.
		new IntroTask(this, new IntroHandler(this)).start();
	}

	/**
	 * 유심 변경 확인
	 */
	final void checkVersion() {
		// 유심 변경 체크 (유심이 변경되면 인증 상태 변경을 노티한다)
		if (PhoneUtil.isSimReady(getApplicationContext())) {
			storedUserKey = PhoneUtil.getSimSerial(getApplicationContext());

			// A logout is signalled only when a serial was stored before and differs from the
			// current SIM, ignoring case; on the first run the current serial is simply adopted.
			if (!PrefStore.usimSerial.equals("") && !storedUserKey.equalsIgnoreCase(PrefStore.usimSerial)) {
				notifyLoginChanged();
			} else {
				PrefStore.usimSerial = storedUserKey;
			}
			// 싱글톤 변수 및 Preference 값 업데이트
			PrefStore.peekInstance().saveUsimSerial();
		}
	}

	@Override
	protected void checkLaunchCondition() {
	}

	@Override
	protected void handleLaunchIntent(final Intent intent) {
        if(intent != null) {
            deepLinkInfo = (DeepLinkInfoDto) intent.getSerializableExtra("GET_NEW_INTENT_DEEP_LINK_DATA");
        }
    }

	@Override
	protected void initFromBundle(final Bundle savedInstanceState) {
		super.initFromBundle(savedInstanceState);

		initViews();

		// Marks the network as ready before any request goes out.
		KTCSApplication.networkReady = true;

        // 푸시 등록 시 구분값 저장
        CommonPreference.setPreferenceString(this, "push_regist_location", "CustomerService");

		// Starts push id creation early, so KTCSApplication.gcmRegistrationId may be filled by the
		// time registerPushToken reads it.
		refreshLoginState();

        // 인텐트에서 전달되어 온 내용을 바탕으로 처리해야하는 작업이 있는가 확인 초기화
        actionExtra = "";
        // Both fields are cleared before parsing, since parseIntentValues sets them only for
        // recognised actions or data.
        actionName = "";
		parseIntentValues();

		// 플러스서치 usernameToken 발급 및 저장
		String token = PrefStore.peekInstance().getPlusSearchUsernameToken();
		if (TextUtils.isEmpty(token)) {
			CsLog.logWarning(TAG, "usernameToken null");
			// The token is generated once and kept; later launches reuse the stored value.
			PrefStore.peekInstance().setPlusSearchUsernameToken(AesUtil.generateMd5Token());
			CsLog.logWarning(TAG, "usernameToken 생성");
		} else {
			CsLog.logWarning(TAG, "usernameToken 존재");
		}
	}

	@Override
	protected void onPauseWork() {
	}

	@Override
	protected void onResumeWork() {
		if(! permissionPopupShown) {
			if(checkSigningPermission()) {
				// The signature is checked again on every resume, and a failure finishes the
				// activity before any network or splash work starts.
				proceedWhenSigned();
			} else {
				CsLog.logWarning(TAG, "SIGNING FAIL");
				finish();
			}
		}
	}

	@Override
	protected void onDestroyWork() {
		if(isPending(ThemeColor.RED)) cancelPending(ThemeColor.RED);
		// The intro callback is released from the data manager so a late response does not reach a
		// destroyed activity.
		if(introCallback != null) KTDataManager.getInstance().release(introCallback);
	}

	@Override
	protected void onPreStart() {
		// ActivityCompat.finishAffinity finishes this activity and those below it in the task that
		// share its affinity.
		ActivityCompat.finishAffinity(this);
	}

	@Override
	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		parseIntentValues();
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean allGranted = true;
        // Indexes grantResults by the permissions length; empty arrays leave allGranted true, so
        // push registration goes ahead.
        for(int index = 0; index != permissions.length; index ++) {
            if(grantResults[index] != PackageManager.PERMISSION_GRANTED) allGranted = false;
        }

        if(!allGranted) {
            // Any denial shows the explanation popup, which also stops onResumeWork from
            // restarting the launch.
            showPermissionPopup();
        } else {
            registerPushToken();
        }
    }
}
