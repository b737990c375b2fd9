/*
 * Hosts a three-tab pager of web fragments and a hidden WebView that replays the stored login, so
 * the web session cookie matches the app's authenticated state. Launch and new intents are parsed
 * into a tab index, an intro notice and a deep link. handleIntent then selects the tab, shows the
 * notice and calls checkLoginAndRoute, which either re-runs login or logout when the cookie and
 * the app state disagree, or else consumes the pending deep link. Each resume repeats that routing
 * and then chains the marketing, app-use-number and setting-update popups, so at most one of them
 * is raised per pass. Simple-auth and lookup flows share a five-minute timer and the
 * timeoutShown/timeoutHandled flags, and the listeners registered in initFromBundle are removed in
 * onDestroyWork.
 */
package com.jalrolix.cs.activity;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.kt.simpleb.webview.WebViewActivity;
import com.jalrolix.cs.KTCSApplication;
import com.jalrolix.cs.PushCountListener;
import com.jalrolix.cs.R;
import com.jalrolix.cs.ServerUrls;
import com.jalrolix.cs.SimpleAuthListener;
import com.jalrolix.cs.WebLoginListener;
import com.jalrolix.cs.base.BaseWebFragment;
import com.jalrolix.cs.base.LockAwareActivity;
import com.jalrolix.cs.base.WebParamException;
import com.jalrolix.cs.common.BarcodePopup;
import com.jalrolix.cs.common.CertificationPopup;
import com.jalrolix.cs.common.CommonAnimationFullScreen;
import com.jalrolix.cs.common.LockState;
import com.jalrolix.cs.common.LoginEvent;
import com.jalrolix.cs.common.MarketingPushPopup;
import com.jalrolix.cs.common.PermissionDescPopup;
import com.jalrolix.cs.common.PermissionRequest1Popup;
import com.jalrolix.cs.common.PhoneNumberPopup;
import com.jalrolix.cs.common.SettingUpdatePopup;
import com.jalrolix.cs.common.SimpleCheckAgreePopup;
import com.jalrolix.cs.common.SystemNoticePopup;
import com.jalrolix.cs.common.ToastUtil;
import com.jalrolix.cs.tabs.HomeFragment;
import com.jalrolix.cs.tabs.MenuFragment;
import com.jalrolix.cs.tabs.MypageFragment;
import com.jalrolix.cs.manager.datamanager.manager.KTDataManager;
import com.jalrolix.cs.manager.datamanager.manager.KTDataManager.SimpleAuthDcl;
import com.jalrolix.cs.manager.datamanager.manager.UserManager;
import com.jalrolix.cs.manager.datamanager.manager.UserManagerAuth.GetRegInfoSimpleLoginDcl;
import com.jalrolix.cs.manager.datamanager.network.session.SessionException;
import com.jalrolix.cs.manager.datamanager.network.parser.model.CtnData;
import com.jalrolix.cs.manager.dto.DeepLinkInfoDto;
import com.jalrolix.cs.manager.dto.IntroDto;
import com.jalrolix.cs.manager.prefs.PrefStore;
import com.jalrolix.cs.ui.IndexSelectListener;
import com.jalrolix.cs.ui.MainGuidePopup;
import com.jalrolix.cs.ui.MainTabLayout;
import com.jalrolix.cs.ui.MainViewPager;
import com.jalrolix.cs.ui.OnTapListener;
import com.jalrolix.cs.util.BarcodeUtil;
import com.jalrolix.cs.util.Base64Util;
import com.jalrolix.cs.util.CsLog;
import com.jalrolix.cs.util.LoginUrlBuilder;
import com.jalrolix.cs.util.PackageUtil;
import com.jalrolix.cs.util.PermissionUtil;
import com.jalrolix.cs.util.PhoneUtil;
import com.jalrolix.cs.util.QuietUtil;
import com.jalrolix.cs.util.TrackingHelper;
import com.jalrolix.cs.web.JsInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class MainActivity extends LockAwareActivity {
	
	static final String TAG = MainActivity.class.getSimpleName();
	
	/**
	 * Index into pages, where 1 is the HomeFragment slot; handleLaunchIntent resets it to 1
	 * whenever an intent carries no tab extra.
	 */
	private int currentTabIndex = 1;
	
	/**
	 * Tab Pages
	 */
	MainViewPager viewPager;
	private PagerAdapter pagerAdapter = null;
	private MainTabLayout tabLayout = null;
	private MainGuidePopup guidePopup = null;
	/**
	 * Fixed order filled by setupViewPager: 0 MenuFragment, 1 HomeFragment, 2 MypageFragment. Tab
	 * indexes, deep-link page codes and the back key all rely on this order.
	 */
	ArrayList<BaseWebFragment> pages;
	
	private Handler handler = null;

	WebView webView = null;
	
	private IntroDto introDto = null;
	private DeepLinkInfoDto deepLinkInfo = null;

	private PermissionRequest1Popup backupPopup = null;

	/**
	 * When true, the next onResumeWork takes the logged-in branch even if the login context
	 * reports logged out, and then clears itself.
	 */
	boolean skipResumeCheck = false;

	private CountDownTimer simpleAuthTimer = null;
	
	/**
	 * timeoutShown and timeoutHandled decide whether onResumeWork must still show the
	 * simple-lookup timeout alert. handleSimpleLookupExit sets timeoutHandled after showing its
	 * own alert, so the resume path does not repeat it.
	 */
	boolean timeoutShown = false;
	boolean timeoutHandled = false;
	boolean noticeShown = false;
	/**
	 * Guards against stacking a second barcode popup; only dismissLookupPopup clears it.
	 */
	boolean lookupPopupShowing = false;
	private BarcodePopup lookupPopup = null;
	private MarketingPushPopup marketingPopup = null;

	boolean appUseNumShown = false;
	private SettingUpdatePopup settingUpdatePopup = null;
	
	/**
	 * Holds the WebViewActivity launch that waits for permissions; onRequestPermissionsResult
	 * sends it for request code 2 or drops it on denial.
	 */
	private PendingIntent pendingIntent;

	private void initViews() {
		// Inflates the layout and wires the views. initWebView runs here so loadLoginUrl normally
		// finds the hidden WebView, though loadLoginUrl re-creates it if it is null.
		setContentView(R.layout.activity_main);

		CsLog.writeTimeLog("MAIN", "레이아웃 초기화");

		/* viewpager */
		viewPager = (MainViewPager) findViewById(R.id.main_view_pager);
		
		tabLayout = (MainTabLayout)findViewById(R.id.main_tab_layout);
		tabLayout.setUserActionListener(tabActionListener);
		setupViewPager();
		
		setAnimationView((CommonAnimationFullScreen) findViewById(R.id.layout_animation_frame));

		/* guide */
		guidePopup = (MainGuidePopup)findViewById(R.id.main_guide_popup);
		guidePopup.setUserActionListener(guidePopupListener);
		
		/* webview */
		initWebView();
	}

	final void initWebView() {
		webView = (WebView) findViewById(R.id.wvHidden);
		webView.setTag("hiddenWebView");
		// The app name, OS version and app version are appended to the default user agent, so the
		// loaded pages can tell requests from this app apart.
		String userAgent = webView.getSettings().getUserAgentString() + " appname=ollehcs; " + "os=" + getCsApplication().getOsVersion()
				+ "; " + "appver=" + getCsApplication().getAppVersion();
		webView.getSettings().setUserAgentString(userAgent);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDomStorageEnabled(true); // HTML5 SessionStorage
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// The setting does not exist below API 21, so those devices keep the WebView's default
			// mixed-content policy.
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		// Pages loaded in the hidden view reach JsInterface through the JavaScript object named
		// App.
		webView.addJavascriptInterface(new JsInterface(), "App");
		webView.setWebViewClient(new LoginWebViewClient(this, this));
	}

	private void registerBroadcast() {
		// broadcast receiver
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.jalrolix.cs.WEBVIEW_OPEN");
		filter.addAction("com.jalrolix.cs.LOGIN_DATA_CHANGED");
		filter.addAction("com.jalrolix.cs.CLEAR_CACHE");
		filter.addAction("com.jalrolix.cs.APP_USE_NUM_CHANGED");
		filter.addAction("com.jalrolix.cs.CHECK_LOCK_SCREEN");
		// The permission argument limits delivery to senders that hold that permission, and
		// actions outside this list never reach MainBroadcastReceiver.
		registerReceiver(broadcastReceiver, filter, "com.jalrolix.cs.CS_INTENT_PERMISSION", null);
	}

	private void unregisterBroadcast() {
		if (broadcastReceiver != null) {
			try {
				// unregisterReceiver throws if the receiver is not registered, so the failure is
				// only logged and teardown continues.
				unregisterReceiver(broadcastReceiver);
			} catch (Exception e) {
				CsLog.logException(TAG, "[unRegisterBroadcast] Exception: ", e);
			}
		}
	}

	private void setupViewPager() {
		pages = new ArrayList<BaseWebFragment>();
		pages.add(0, new MenuFragment());
		pages.add(1, new HomeFragment());
		pages.add(2, new MypageFragment());

		pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager());

		viewPager.clearOnPageChangeListeners();
		viewPager.addOnPageChangeListener(pageChangeListener);
		// A limit of 3 covers all three pages, so no web fragment is destroyed and reloaded when
		// the user swipes away from it.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setAdapter(pagerAdapter);

		// Runs after the adapter is set so the pager can honor the index. Before initViews,
		// viewPager is null and selectPage does nothing.
		selectPage(currentTabIndex);
	}
	
	private void checkLoginAndRoute() {		
		// A mismatch between the web cookie and the app's auth state takes priority. The pending
		// deep link is consumed only on a pass where both already agree, for example on the next
		// resume.
		if (isWebReloadNeeded()) {
			handleLoginResult();
		} else {
			handleLandingLink();
		}
	}

	private void dismissLookupPopup() {
		if (lookupPopup != null && lookupPopup.isShowing()) {
			lookupPopup.dismiss();
			lookupPopupShowing = false;
		}
	}

	private boolean checkAppUseNum() {
		// Returns true only when the selection popup was requested, which tells callers to skip
		// the setting-update popup in the same pass.
		boolean appUseNumChanged = false;

		if (KTCSApplication.isAuthenticated() && TextUtils.isEmpty(PrefStore.peekInstance().getUserAppUseNum())) {
			CsLog.logInfo(TAG, "[checkAppUseNum] APP 사용번호가 저장되어 있지 않음");
			ArrayList<CtnData> phoneList = PrefStore.peekInstance().getCtnList();
			// With exactly one number there is nothing to choose, so the popup is shown only for
			// two or more numbers.
			if (phoneList.size() > 1) {
				showAppUseNumPopup();
				appUseNumChanged = true;
			}
		}

		return appUseNumChanged;
	}

	private boolean checkMarketingAgree() {
		boolean marketingPushAgreed = false;

		if (KTCSApplication.isAuthenticated()) {
			if (!PrefStore.peekInstance().isFirstMarketingPushAgree()) {
				// Defaults to true, so a SessionException leaves the popup hidden instead of
				// prompting with an unknown consent state.
				boolean adAllow = true;  // default is True

				try {
					adAllow = UserManager.getInstance().getLoginContext().isAdAllow();
				} catch (SessionException e) {
					CsLog.logException(TAG, "[checkMarketingAgree] Exception: ", e);
				}

				// The popup appears only when the account has not allowed ads and the activity is
				// still alive.
				if(!adAllow && !isFinishing()) {
					marketingPushAgreed = true;

					if (marketingPopup == null) {
						marketingPopup = new MarketingPushPopup(this, new MainNoticeAction(this));
						marketingPopup.setCancelable(false);
					}

					if (!marketingPopup.isShowing()) {
						marketingPopup.show();
					}
				}
			}

			// Set on every authenticated call, whether or not the popup was shown, so the check
			// runs at most once per stored flag.
			PrefStore.peekInstance().setFirstMarketingPushAgree();
		}

		// True means the marketing popup was raised; onResumeWork then skips the app-use-number
		// and setting-update checks for this pass.
		return marketingPushAgreed;
	}

	private void showAppUseNumPopup() {
		ArrayList<CtnData> phoneList = PrefStore.peekInstance().getCtnList();
		ArrayList<String> ctnList = new ArrayList<String>();

		if (phoneList != null) {
			for (CtnData dto : phoneList) {
				if (dto != null) {
					ctnList.add(dto.getCtn());
				}
			}

			// appUseNumShown is set here and never reset in this class, so the selection popup
			// appears at most once per activity instance.
			if (!isFinishing() && !appUseNumShown) {
				PhoneNumberPopup popup = new PhoneNumberPopup(this, phoneList, new MainCtnCallback(this));
				popup.setCancelable(false);
				if (!popup.isShowing()) {
					popup.show();
					appUseNumShown = true;
				}
			}
		}
	}

	private boolean checkSettingUpdateInfo() {
		boolean settingUpdateNeeded = false;
		CsLog.logWarning(TAG, "checkSettingUpdateInfo()");
		// A non-empty stored user name is the trigger. The name is cleared below so the popup
		// fires only once, and the method returns true even when the activity is finishing and
		// nothing is shown.
		if (KTCSApplication.isAuthenticated() && !TextUtils.isEmpty(PrefStore.peekInstance().getUserName())) {
			settingUpdateNeeded = true;

			if (!isFinishing()) {
				String gAppUseNum = PrefStore.peekInstance().getUserAppUseNum();

				if (settingUpdatePopup == null) {
					settingUpdatePopup = new SettingUpdatePopup(this, gAppUseNum, new MainSettingAction(this));
					settingUpdatePopup.setCancelable(false);
				}

				if (!settingUpdatePopup.isShowing()) {
					settingUpdatePopup.show();
				}
			}

			PrefStore.peekInstance().setUserName("");
		}

		return settingUpdateNeeded;
	}
	
	private void showNoticePopup() {
		CsLog.logDebug(TAG, "공지사항 확인");
		if (introDto != null) { // intro에서 로드한 데이터
			// Only popup kind "1" is shown here. introDto is cleared either way, so one set of
			// intro data produces at most one notice.
			if("1".equalsIgnoreCase(introDto.popupKind)) {
				CsLog.logDebug(TAG, "공지사항 확인 팝업");
				showIntroPopup(introDto);
			}
			introDto = null;
		}
	}

	final void handleLandingLink() {
		// Returning early keeps deepLinkInfo intact, so onPasswordVerified can route the link
		// after the user unlocks.
		if(isLockRequired()) {
			return;
		}

		CsLog.logDebug(TAG, "Landing 확인");
		if (deepLinkInfo != null) {
			CsLog.logDebug(TAG, "Landing 존재 데이터 분석");
			deepLinkInfo.printLog();

			// The branches are exclusive and checked in this order. A login-required link for a
			// logged-out user starts the reg-info login. A setting-page link opens settings. Only
			// otherwise are the URL, page code and action parts processed together. Each branch
			// clears deepLinkInfo, so a link runs once.
			boolean bNeedLoginPage = "Y".equalsIgnoreCase(deepLinkInfo.getParam("NEED_LOGIN_PAGE"));

			// 로그인 페이지가 필요하면서 로그인이 되어 있지 않을때
			if (!UserManager.getInstance().getLoginContext().isLoggedIn() && bNeedLoginPage) {
				requestRegInfoLogin(regInfoCallback);
				deepLinkInfo = null;

			} else if ("Y".equalsIgnoreCase(deepLinkInfo.getParam("SETTING_PAGE"))) {
				Intent aIntent = SettingActivity.createIntent(this);
				startActivity(aIntent);
				deepLinkInfo = null;

			} else {
				if ("Y".equalsIgnoreCase(deepLinkInfo.getParam("IS_LINK"))) {
					String url = deepLinkInfo.getParam("LINK_URL");
					boolean outLink = "Y".equalsIgnoreCase(deepLinkInfo.getParam("IS_OUTLINK"));
					boolean needCharge = "Y".equalsIgnoreCase(deepLinkInfo.getParam("IS_CHARGING"));
					
					// Runs before the page code below, so one link can both open a URL and switch
					// tabs.
					goWebViewWithDefaultMessage(url, needCharge, outLink);
				}

				String ptype = deepLinkInfo.getParam("PTYPE");

				if ( !TextUtils.isEmpty( ptype ) ) {
					try {
						// Page codes map to tabs through the pages order: mcode01 selects Home at
						// 1 and mcode02 selects Menu at 0. mcode03, mcode05 and mcode08 are
						// accepted without any action.
						if ( "mcode01".equalsIgnoreCase( ptype ) ) {
							selectPage(1);
						} else if ( "mcode02".equalsIgnoreCase( ptype ) ) {
							selectPage(0);
						} else if ("mcode03".equalsIgnoreCase( ptype ) ) {
							// no action
						} else if ( "mcode04".equalsIgnoreCase( ptype ) ) {
							Intent aIntent = SettingActivity.createIntent(this);
							startActivity(aIntent);
						} else if ("mcode05".equalsIgnoreCase(ptype)) {
							// no action
						} else if ("mcode06".equalsIgnoreCase(ptype)) {
							Intent aIntent = VersionInfoActivity.createIntent(this);
							startActivity(aIntent);
						} else if ("mcode07".equalsIgnoreCase(ptype)) {
							Intent aIntent = CommonWebviewActivity.createIntent(this, 0);
							startActivity(aIntent);
						} else if ("mcode08".equalsIgnoreCase(ptype)) {
							// no action
						}
					} catch (Exception e) {
						CsLog.logException(TAG, "[getIntentValue] EXTERNAL_LINK_PTYPE Exception : ", e);
					}
				}

				try {
					String simpleAction = deepLinkInfo.getParam("ACTION");
					String actionExtra = deepLinkInfo.getParam("ACTIONEXTRA");

					if (!TextUtils.isEmpty(simpleAction)) {
						String permissions[] = PermissionUtil.getUngrantedPermissions(getApplicationContext());
						Intent intent = new Intent(this,	WebViewActivity.class);
						// CLEAR_TOP with SINGLE_TOP reuses a WebViewActivity already on top of the
						// task instead of stacking a new one.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

						// All four recognized actions open WebViewActivity, and only the
						// backup-finish action also sets the intent action and a show_popup extra.
						// Unrecognized actions do nothing.
						if (simpleAction.equalsIgnoreCase("intent.action.autobackupfinish")) {
							intent.setAction("intent.action.autobackupfinish");
							intent.putExtra("show_popup", actionExtra);

							// With no ungranted permissions the screen opens at once. Otherwise
							// the intent is parked as a PendingIntent and the permission popup is
							// shown; onRequestPermissionsResult sends it once all permissions are
							// granted under request code 2. FLAG_UPDATE_CURRENT replaces the
							// extras of an earlier matching pending intent.
							if (permissions.length == 0) {
								startActivity(intent);
							} else {
								pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
								showBackupPopup(permissions);
							}

						} else if (simpleAction.equalsIgnoreCase("intent.action.reauthentication")) {
							if (permissions.length == 0) {
								startActivity(intent);
							} else {
								pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
								showBackupPopup(permissions);
							}

						} else if (simpleAction.equalsIgnoreCase("intent.action.servicejoin")) {
							if (permissions.length == 0) {
								startActivity(intent);
							} else {
								pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
								showBackupPopup(permissions);
							}

						} else if (simpleAction.equalsIgnoreCase("ollehcs.simple")) {
							if (permissions.length == 0) {
								startActivity(intent);
							} else {
								pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
								showBackupPopup(permissions);
							}
						}
					}
				} catch (Exception e) {
					CsLog.logException(TAG, "[getIntentValue] SIMPLE_BACKUP_ACTION Exception : ", e);
				}

				deepLinkInfo = null;
			}
		}
	}
	
	final void hideGuidePopup() {
		// The popup is hidden only when the do-not-see preference was saved successfully, so a
		// failed save leaves it visible.
		if(PrefStore.peekInstance().setMainGuidePopupDoNotSee(true)){
			if(guidePopup != null) guidePopup.setVisibility(View.GONE);
		}
	}

	/**
	 * Only the first HomeFragment found gets setLoadingState(false); goHome calls this when Home
	 * is already showing.
	 */
	private void pauseFirstPage() {
		if (pages != null) {
			for (BaseWebFragment fragment : pages) {
				if (fragment instanceof HomeFragment) {
					fragment.setLoadingState(false);
					break;
				}
			}
		}
	}

	private void refreshOtherPages() {
		if (pages != null) {
			// Walks from the last index down to 0 and resets every page except Home, so Mypage is
			// reset before Menu.
			for (int i = pages.size() - 1; i >= 0; i--) {
				BaseWebFragment fragment = pages.get(i);
				if (!(fragment instanceof HomeFragment)) {
					fragment.onTabReset();
				}
			}
		}
	}
	
	/**
	 * Compares the login cookie on the main URL with the app's auth flag. If the app is
	 * authenticated but has no cookie or no kt_userid, the web session must log in; a kt_userid
	 * while unauthenticated means it must log out. For "a=1; kt_userid=u7" the map holds a and
	 * kt_userid, so an unauthenticated app returns true.
	 */
	private boolean isWebReloadNeeded() {
		boolean isNeedLoad = false;
		try {
			String reqUrl = ServerUrls.mainUrl;
			HashMap<String, String> cookieMap = new HashMap<String, String>();

			// 현재 저장된 쿠키와 콘솔의 쿠키가 일치하는지 비교, 일치하지 않으면 리로드
			if (TextUtils.isEmpty(CookieManager.getInstance().getCookie(reqUrl))) {
				if (KTCSApplication.isAuthenticated()) {
					isNeedLoad = true;
				}
			} else {
				String tmpCookie = CookieManager.getInstance().getCookie(reqUrl);
				tmpCookie = tmpCookie.trim();
				String[] cookies = tmpCookie.split(";");

				for (String cookie : cookies) {
					String[] cookieToken = cookie.split("=");
					// A part without "=" is skipped. For "k=v=w" only "v" is kept, because the
					// split yields three tokens and index 1 is taken.
					if (cookieToken.length == 1)
						continue; // cookie의 tokens.length가 2가 아닌 경우 형식이
										// 맞지 않다.
					cookieMap.put(cookieToken[0].trim(), cookieToken[1].trim());
				}
				if (TextUtils.isEmpty(cookieMap.get("kt_userid"))) {
					if (KTCSApplication.isAuthenticated()) {
						isNeedLoad = true;
					}
				} else {
					if (!KTCSApplication.isAuthenticated()) {
						isNeedLoad = true;
					}
				}
			}
		} catch (Exception e) {
			CsLog.logException(TAG, "[isWebReloadNeed] Exception: ", e);
			// Any parsing failure counts as a mismatch, so the caller re-runs login or logout
			// instead of relying on the cookie.
			return true;
		}

		return isNeedLoad;
	}

	final void handleLoginResult() {
		// Login states replay the stored login in the hidden WebView, and logout states clear it;
		// other states leave the web session alone.
		switch (KTCSApplication.loginState) {
			case APP_LOGIN_SUCCESS:	
			case APP_EASY_LOGIN_SUCCESS:
			case LOGIN_SUCCESS:
			case EASY_LOGIN_SUCCESS:
				loadLoginUrl();
				break;
			case APP_LOGOUT_SUCCESS:
			case LOGOUT:
				logout();
				break;

			default:
				break;
		}
	}

	private void loadLoginUrl() {
		String baseUrl;
		String encryptedParam = null;
		String reqUrl = null;

		if (webView == null) {
			// handleLoginResult can be reached when webView is null, so the hidden view is set up
			// on demand.
			initWebView();
		}
		
		// Easy login with a live simple session builds an app-link URL whose client info is
		// "package;uid;creditId" in URL-safe Base64. Without a live session, registration info is
		// fetched asynchronously and regInfoCallback4 continues from there.
		if (PrefStore.peekInstance().isEasyLogin()) {
			if (UserManager.getInstance().getSimpleLoginContext().isSimpleLoggedIn()) {

				String clientInfo = getPackageName() + ";"
						+ UserManager.getInstance().getSimpleLoginContext().getUid() + ";"
						+ UserManager.getInstance().getSimpleLoginContext().getCreditId();
				String base64Info = Base64Util.encodeBase64Url(clientInfo);

				reqUrl = new LoginUrlBuilder(getCsApplication()).buildAppLinkUrl(UserManager.getInstance()
						.getSimpleLoginContext().getOllehId(),
						UserManager.getInstance().getSimpleLoginContext().getCreditId(), base64Info);

				if (!TextUtils.isEmpty(reqUrl)) {
					webView.loadUrl(reqUrl);
				}
			} else {
				UserManager.getInstance().getRegInfoSimpleLogin(regInfoCallback4);
			}

		} else {
			String id = PrefStore.peekInstance().getUserId();
			String pw = PrefStore.peekInstance().getUserPw();
			String reqParam = null;
			// ID and password must both be stored; otherwise no parameters are built and nothing
			// is posted.
			if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(pw)) {
				reqParam = new LoginUrlBuilder(getCsApplication()).requestLogin(id, pw);
			}

			baseUrl = "https://login.provider.example/wamui/AthMobileLink.do?mRt=";
			reqUrl = ServerUrls.loginBridgeUrl;
			if (!TextUtils.isEmpty(reqParam)) {
				encryptedParam = reqParam;
			}

			if (!TextUtils.isEmpty(encryptedParam)) {
				// The bridge URL is appended directly after the mRt= parameter of the base URL,
				// and the login parameters are sent as the POST body.
				webView.postUrl(baseUrl + reqUrl, encryptedParam.getBytes());
			}
		}
	}
	/**
	 * Opens or reuses the activity on the given tab. CLEAR_TOP with SINGLE_TOP sends the intent to
	 * onNewIntent when an instance is already on top.
	 */
	public static Intent createIntent(Context context, int tabIdx) {
		
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("GET_NEW_INTENT_TAB_IDX", tabIdx);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		
		return intent;
	}

	/** 딥링크 이동을 위한 인텐트 */
	public static Intent createIntent(Context context, DeepLinkInfoDto deeplink) {

		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("GET_NEW_INTENT_DEEP_LINK_DATA", deeplink);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

		return intent;
	}

	/**
	 * Built without task flags, so it starts the activity the normal way with the intro notice and
	 * an optional deep link.
	 */
	public static Intent createIntent(Context context, IntroDto introData, DeepLinkInfoDto deeplink) {

		Intent intent = new Intent(context, MainActivity.class);

		intent.putExtra("GET_NEW_INTENT_INTRO_DATA", (Parcelable)introData);
		intent.putExtra("GET_NEW_INTENT_DEEP_LINK_DATA", deeplink);

		return intent;
	}
	
	private void showIntroPopup(final IntroDto introDto) {
		// A new popup sequence clears the current-notice flag, and the sequence is stored
		// afterwards so the next call compares against this notice. For a stored "12" and a new
		// "13" the flag resets and the popup shows; for "13" again it shows only while the flag is
		// still unset.
		if (!PrefStore.peekInstance().getDisableNotice().equalsIgnoreCase(introDto.popupSeq)) {
			PrefStore.peekInstance().setCurrentNotice(false);
		}
		PrefStore.peekInstance().setDisableNotice(introDto.popupSeq);

		if (!PrefStore.peekInstance().isCurrentNotice() && !isFinishing()) {
			
			SystemNoticePopup popup = new SystemNoticePopup(
					this,
					QuietUtil.parseIntOrZero(introDto.popupKindType),
					introDto.popupTitle,
					introDto.popupContents,
					introDto.popupContentLinkUrl,
					new MainSwitchCallback(this));
			popup.setCancelable(false);
			popup.show();
			// Marks the notice as handled, so handleIntent does not show another one on later
			// intents.
			noticeShown = true;
		}
	}
	
	/**
	 * Deletes files recursively but leaves every directory in place, including rootDir itself.
	 */
	private void deleteDirectory(File rootDir) {
		if(rootDir==null) return;
		if(rootDir.isFile()) return;
		File files[] = rootDir.listFiles();
		for (File file : files) {
			if(file.isFile()) {
				if(file.exists()) file.delete();
			}else {
				deleteDirectory(file);
			}
		}
	}

	/**
	 * Gathers the phone number, device ID and SIM serial, and sends the simple-auth request only
	 * when these and the birth value pass validation.
	 */
	void openDeepLinkTarget(String phoneBirth) {
		String phoneNumber = PhoneUtil.getPhoneNumber(getApplicationContext());
		String deviceId = PhoneUtil.getDeviceId(getApplicationContext());
		String simSerNum = PhoneUtil.getSimSerial(getCsApplication());

		if (isSimpleAuthInputValid(phoneBirth, phoneNumber, deviceId, simSerNum)) {
			sendSimpleAuthRequest(phoneBirth, phoneNumber, deviceId, simSerNum);
		}
	}

	private void showBackupPopup(String[] permissions) {
		if (!isFinishing()) {
			if (backupPopup == null) {
				// The popup and its permission list are created once and reused, so later calls
				// show it with the permissions captured on the first call.
				backupPopup = new PermissionRequest1Popup(this, new MainPermissionRequest(this, permissions));
				backupPopup.setCancelable(false);
			}

			if (!backupPopup.isShowing()) {
				backupPopup.show();
			}
		}
	}

	/**
	 * Checks run in order and the first failure picks the message: empty birth, fewer than 6
	 * characters, or, for exactly 6 characters, a YYMMDD value with month 1 to 12 and day 1 to 31.
	 * For "851301" the month is 13, so the wrong-birthday alert is shown; longer inputs skip the
	 * month/day check. After that, the number, device ID and SIM serial must all be non-empty.
	 */
	private boolean isSimpleAuthInputValid(String phoneBirth, String phoneNumber, String deviceId, String simSerial) {
		int resId = -1;
		boolean result = true;

		if (TextUtils.isEmpty(phoneBirth)) {
			result = false;
			resId = R.string.msg_warning_simple_auth_birthday_empty;
		} else if (phoneBirth.length() < 6) {
			result = false;
			resId = R.string.msg_warning_simple_auth_birthday_wrong;
		} else if (phoneBirth.length() == 6) {
			int month = QuietUtil.parseIntOrZero(phoneBirth.substring(2, 4));
			int day = QuietUtil.parseIntOrZero(phoneBirth.substring(4, 6));

			if (month <= 0 || month > 12 || day <= 0 || day > 31) {
				result = false;
				resId = R.string.msg_warning_simple_auth_birthday_wrong;
			}
		}

		if (result) {
			if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(simSerial)) {
				result = false;
				resId = R.string.msg_warning_simple_auth_can_not_auth;
			}
		}

		if (!result) {
			String message = getResources().getString(resId);
			showAlertPopup(getString(R.string.common_popup_title), message, null);
		}

		return result;
	}
	
	final void checkPasswordLock() {
		if (PrefStore.peekInstance().getLockState() == LockState.LOCK_ON) {
			Intent aIntent = PasswordLockActivity.createIntent(this, PasswordLockActivity.MODE_UNLOCK);
			startActivity(aIntent);
		}

		// Runs whether or not the lock screen was started.
		KTCSApplication.pushEnabled = false;
		KTCSApplication.networkReady = false;
	}

	private void showPermissionDialog() {
		if(!isFinishing()) {
			PermissionDescPopup popup = new PermissionDescPopup(this, new MainSettingNavigator(this));
			popup.setButtonTexts(getString(R.string.popup_permission_desc_btn_app_main), 
					getString(R.string.popup_permission_desc_btn_setting_now));
			popup.setCancelable(false);
			popup.show();
		}
	}
	
	final void startSimpleAuthTimer() {
		stopSimpleAuthTimer();

		// 1000*60*5 is 300,000 ms, or five minutes, ticking every second. The previous timer is
		// stopped first, so only one timer runs at a time.
		simpleAuthTimer = new MainLoginTimer(this, 1000 * 60 * 5, 1000);
		simpleAuthTimer.start();
	}
	
	final void stopSimpleAuthTimer() {
		if(simpleAuthTimer != null){
			CsLog.logWarning(TAG, "[stopSImpleAuthTimer]");
			simpleAuthTimer.cancel();
			simpleAuthTimer = null;
		}
	}

	/**
	 * Shared by initFromBundle and onNewIntent: parse the extras, select the tab, show the intro
	 * notice if none has been shown yet, then route login or the deep link.
	 */
	private void handleIntent(Intent intent) {
		
		// intent 값 처리
		CsLog.logWarning(TAG, "getIntentValue : " + intent);
		
		try {
			this.handleLaunchIntent(intent);
		} catch (WebParamException e) {
			CsLog.logException(TAG, "[getIntentValue] InvalidLaunchParamException: ", e);
		}

		selectPage(currentTabIndex);
		
		if(!noticeShown) {
			showNoticePopup();
		}
		checkLoginAndRoute();
	}
	
	private void sendSimpleAuthRequest(String phoneBirth, String phoneNumber, String deviceId, String simSerial) {
		// Each value is URL-safe Base64 encoded before it goes to sendSimpleAuth with
		// simpleAuthCallback.
		String encodedNumber = Base64Util.encodeBase64Url(phoneNumber);
		String encodedBirth = Base64Util.encodeBase64Url(phoneBirth);
		String encodedDeviceId = Base64Util.encodeBase64Url(deviceId);
		String encodedSim = Base64Util.encodeBase64Url(simSerial);

		KTDataManager.getInstance().sendSimpleAuth(simpleAuthCallback, encodedNumber, encodedBirth, encodedDeviceId, encodedSim, "30");
	}

	/**
	 * Clears the contents of the internal and external cache directories, the hidden WebView cache
	 * and each page's web cache; showToast only decides whether the user is told.
	 */
	void clearCache(boolean showToast) {
		         
	    File rootDir = getCacheDir();
	    
	    if(rootDir!=null && rootDir.isDirectory()) {
	    	deleteDirectory(rootDir);
	    }
		java.io.File dir = getExternalCacheDir();
		if(dir!=null && dir.isDirectory()) {
			deleteDirectory(dir);
		}

		if(webView != null) webView.clearCache(true);
		if (pages != null) {
			for (BaseWebFragment fragment : pages) {
				if (fragment != null) {
					fragment.clearWebCache(true);
				}
			}
		}
		

		if(showToast){
			ToastUtil.showToast(getApplicationContext(), getString(R.string.delete_cache), Toast.LENGTH_SHORT);
		}
		
	}

	final void selectTabPosition(int position) {
		if (tabLayout != null) {
			tabLayout.setSelectPosition(position);
		}
	}

	final void notifyTabShown(int position) {
		if (pages != null) {
			// The size check keeps an out-of-range position from throwing.
			if (pages.size() > position) {
				BaseWebFragment fragment = pages.get(position);
				if (fragment != null) {
					fragment.onRefresh();
				}
			}
		}
	}

	final void notifyPagesRefresh(int position) {
		if (pages == null) {
			return;
		}
		// Scrolls every non-null page to the top.
		for (BaseWebFragment fragment : pages) {
			if (fragment != null) {
				fragment.scrollToTop();
			}
		}
	}

	/*===========================
     *  Listener
     *===========================*/
	
	private OnPageChangeListener pageChangeListener = new MainPageChangeListener(this);

	private OnTapListener guidePopupListener = new MainRefreshListener(this);

	private IndexSelectListener tabActionListener = new MainViewListener(this);
	
	private final BroadcastReceiver broadcastReceiver = new MainBroadcastReceiver(this);

	private PushCountListener statsListener = new MainPushCountListener(this);

	private WebLoginListener webCallback = new MainEmptyCallback(this);

	private SimpleAuthListener sessionListener = new MainLoginCallback(this);

	/**
	 * Field initializers run before initFromBundle, so these listeners exist before they are
	 * registered or passed to requests.
	 */
	private GetRegInfoSimpleLoginDcl regInfoCallback4 = new MainSimpleLoginCallback(this, null);

	private SimpleAuthDcl simpleAuthCallback = new MainSimpleAuthCallback(this, dataCallback);

	/**
	 * Does nothing until initViews has created the pager.
	 */
	public void selectPage(int position) {
		if(viewPager != null) {
			viewPager.setCurrentItem(position);
		}
	}

	@Override
	protected void checkLaunchCondition() {
		
	}

	@Override
	protected void handleLaunchIntent(Intent intent) throws WebParamException {
		// Every intent overwrites deepLinkInfo and currentTabIndex. An intent without a deep-link
		// extra leaves deepLinkInfo null, which drops any link still pending, and the tab falls
		// back to 1. introDto changes only when extras are present.
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				this.introDto = bundle.getParcelable("GET_NEW_INTENT_INTRO_DATA");
			}
			this.deepLinkInfo = (DeepLinkInfoDto) intent.getSerializableExtra("GET_NEW_INTENT_DEEP_LINK_DATA");
			this.currentTabIndex = intent.getIntExtra("GET_NEW_INTENT_TAB_IDX", 1);		
		}
	}

	@Override
	protected void initFromBundle(Bundle savedInstanceState) {
		super.initFromBundle(savedInstanceState);

		CsLog.logError(TAG, "doCreate()");

		// Marks the session ready; onDestroyWork sets it back to false.
		KTCSApplication.sessionReady = true;
		initViews();
		TrackingHelper.initTracking(this);
		TrackingHelper.trackCategoryEvents("^APP^Example고객센터5.0^메인", PackageUtil.getVersionName(this));
		registerBroadcast();

		// Register listeners
		getCsApplication().addPushCountListener(statsListener);
		// These registrations, together with the broadcast receiver, are undone in onDestroyWork.
		getCsApplication().addWebLoginListener(webCallback);
		getCsApplication().addSimpleAuthListener(sessionListener);

		// create SAM 통계 객체
		try {
			getCsApplication().setTracker(com.app.core.Tracker.initialize(
				getApplicationContext(),
				"YOUR_SAM_ACCESS_KEY",
				PackageUtil.getVersionName(this),         // app version
				"1",
				"YOUR_SAM_SID",
				false));
			getCsApplication().getTracker().trackActivity();
		} catch (Exception e) {
			// If tracker setup fails, the error is reported through whatever tracker is currently
			// set, and a failure there is only logged.
			try{
				getCsApplication().getTracker().trackMessage("error "+e);
			} catch (Exception e2) {
				CsLog.logException(TAG, "SAM 통계 객체 초기화 Exception: ", e2);
			}
		}
		
		/* handle intent */
		handleIntent(getIntent());
	}

    public void showNotificationPopup(String barcodeData, String upperMessage, String amount, String bodyMessage, String termsMessage,
                                      String cmsCode, String lookupType, String cmsError) {
		Bitmap bitmap = null;
		// A barcode bitmap is drawn only when there is barcode data; otherwise the popup gets
		// null.
		if (!TextUtils.isEmpty(barcodeData)) {
			bitmap = BarcodeUtil.createCode128Bitmap(getApplicationContext(), barcodeData);
		}

        int popupType;
		// lookupType 1 gives type 1 without a stored notification simple-auth token and 5 with
		// one, 80 gives 4, and any other value, including text parsed as 0, gives 3. Without a
		// token and without login, the type becomes 2 regardless; for lookupType "80" in that
		// state the result is 2.
		int type = QuietUtil.parseIntOrZero(lookupType);
		switch (type) {
			case 1:
				popupType = TextUtils.isEmpty(PrefStore.peekInstance().getNotiSimpleAuthToken())
						? 1
						: 5;
				break;
			case 80:
				popupType = 4;
				break;
			default:
				popupType = 3;
		}
		
		if(TextUtils.isEmpty(PrefStore.peekInstance().getNotiSimpleAuthToken())) {
			if (!UserManager.getInstance().getLoginContext().isLoggedIn()) {
				popupType = 2;
			}
		}

		// Only one lookup popup is shown at a time, and a call made while one is up is ignored
		// rather than queued.
		if (!isFinishing() && !lookupPopupShowing) {
			lookupPopup = new BarcodePopup(this, popupType, cmsError, upperMessage, amount, bitmap, barcodeData, new MainUrlDialogAction(this, bodyMessage, termsMessage, cmsCode));
			lookupPopup.show();
			lookupPopupShowing = true;
		}

    }

	public void goWebView(String url1, String message, boolean needCharge, boolean outLink) {

		CsLog.logWarning(TAG, "goWebViewActivity() " + url1 + " , " + message + " , " + needCharge + " , " + outLink);

		if (!TextUtils.isEmpty(url1)) {
			Uri u = Uri.parse(url1);
			String linkUrl = u.toString();

			if (!linkUrl.contains("http") && !linkUrl.contains("://")) {
				linkUrl = "http://" + linkUrl;
			}

			// Charged links always go through a confirmation popup whose action opens either the
			// external browser or the in-app view; free links open at once.
			if (needCharge) {

				if (TextUtils.isEmpty(message)) {
					message = getString(R.string.popup_charge_msg);
				}

				if (outLink) {
					showConfirmPopup(
							getString(R.string.common_popup_title),
							message,
							getString(R.string.common_decision_popup_left_button),
							getString(R.string.common_decision_popup_right_button),
							new MainExternalLinkAction(this, linkUrl));

				} else {
					showConfirmPopup(
							getString(R.string.common_popup_title),
							message,
							getString(R.string.common_decision_popup_left_button),
							getString(R.string.common_decision_popup_right_button),
							new MainWebViewAction(this, linkUrl));
				}
			} else {
				if (outLink) {
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl));
					// NEW_TASK is required because the activity is started from the application
					// context rather than from this activity.
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getApplicationContext().startActivity(i);

				} else {
					Intent intent = SubWebviewActivity.createIntent(this, linkUrl);
					startActivity(intent);
				}
			}
		}
	}
	
	public void goWebViewWithDefaultMessage(String url,boolean needCharge, boolean outLink) {
		goWebView(url, getString(R.string.popup_charge_msg), needCharge, outLink);
	}

	public void handleSimpleLookupExit(boolean countExpired) {
		dismissLookupPopup();

		// Without a network only the blocking dialog is shown, and neither the timer nor the
		// stored auth is touched.
		if (!PhoneUtil.isNetworkConnected(getApplicationContext())) {
			showBlockingDialog(null);
		} else {
			if (countExpired) {
				// On timeout the code stops the timer, clears the stored simple auth and restores
				// page loading. It also sets timeoutHandled, so onResumeWork does not show the
				// same alert again.
				stopSimpleAuthTimer();
				PrefStore.peekInstance().clearSimpleAuth();
				notifyPagesVisible();
				timeoutHandled = true;
				showAlertPopup(getString(R.string.common_popup_title), getString(R.string.msg_timeout_simple_lookup),
								new MainResetFlagsAction(this));
			} else {
				showConfirmPopup(
						getString(R.string.common_popup_title),
						getString(R.string.msg_exit_simple_lookup),
						getString(R.string.common_decision_popup_left_button),
						getString(R.string.common_exit2),
						new MainLogoutAction(this));
			}
		}
	}

	@Override
	protected void onPauseWork() {
		TrackingHelper.endSession();
	}

	public void notifyTabChanged(int position) {
		if (pages != null) {
			for (BaseWebFragment fragment : pages) {
				if (fragment != null) {
					fragment.setNotiInfo(position);
				}
			}
		}
	}

	@Override
	protected void onAfterStart() {

		CsLog.logWarning(TAG, "onMarketingAgreeCheckComplete()");

		// The app-use-number popup takes priority; the setting-update popup is checked only when
		// no number selection was requested.
		boolean appUseNumChanged = checkAppUseNum();

		if (!appUseNumChanged) {
			checkSettingUpdateInfo();
		}
	}

	@Override
	protected void onResumeWork() {
		super.onResumeWork();
		CsLog.logError(TAG, "main doResume()");
		notifyPagesResumed();
		// Routing runs before the popup checks, so a cookie mismatch triggers login or logout
		// before any popup appears.
		checkLoginAndRoute();

		// The logged-out path only shows a pending timeout alert, and only once. Otherwise the
		// marketing, app-use-number and setting-update checks run in that order, and each one
		// stops the chain when it raises a popup.
		if(!skipResumeCheck && !UserManager.getInstance().getLoginContext().isLoggedIn()) {
			if(timeoutShown && !timeoutHandled) {
				showAlertPopup(getString(R.string.common_popup_title),	getString(R.string.msg_timeout_simple_lookup), null);
				timeoutShown = false;
				timeoutHandled = false;
			}
		} else {
			timeoutShown = false;
			timeoutHandled = false;

			boolean checkPass = checkMarketingAgree();

			if (!checkPass) {
				boolean ctnChanged = checkAppUseNum();
				if (!ctnChanged) {
					checkPass = checkSettingUpdateInfo();
				}
			}

			skipResumeCheck = false;
		}
		TrackingHelper.startTracking(this);
	}

	@Override
	protected void onAfterResume() {
		CsLog.logWarning(TAG, "onAppSetupCtnChangeComplete()");

		checkSettingUpdateInfo();
	}

    @Override
	protected void onDestroyWork() {
		CsLog.logError(TAG, "main doDestroy()");

		KTCSApplication.sessionReady = false;

		unregisterBroadcast();
		getCsApplication().removePushCountListener(statsListener);
		getCsApplication().removeWebLoginListener(webCallback);
		getCsApplication().removeSimpleAuthListener(sessionListener);

		// release SAM 통계
		try {
			getCsApplication().getTracker().endSession();
		} catch (Exception e) {
			CsLog.logException(TAG, "SAM 통계 END Exception: ", e);
			try {
				getCsApplication().getTracker().trackMessage("error " + e.getLocalizedMessage());
			} catch (Exception e1) {
				CsLog.logException(TAG, "SAM 통계 END Exception: ", e1);
			}
		}

		// Remove session cookies
		try {
			// Below API 21 only the older removeSessionCookie exists. On later versions
			// removeSessionCookies is called with no callback, and the short sleep follows it.
			if (Build.VERSION.SDK_INT < 21) {
				CookieManager.getInstance().removeSessionCookie();
			} else {
				CookieManager.getInstance().removeSessionCookies(null);
			}
			Thread.sleep(100);

		} catch (Exception e) {
			CsLog.logException(TAG, "[removeSessionCookie] Exception: ", e);
		}

		// GCM 등록 해제
		try {
			Context context = getApplicationContext();

			if (com.google.android.gcm.b.g(context)) {
				com.google.android.gcm.b.d(context);
			}
		} catch (Exception e) {
			CsLog.logException(TAG, "[onDestroy] Exception: ", e);
		}

		// Cancelling the timer keeps its callbacks from reaching this destroyed activity.
		stopSimpleAuthTimer();
	}

	public int getCurrentPage() {
		// -1 means the pager does not exist yet and matches no tab.
		return viewPager != null ? viewPager.getCurrentItem() : -1;
	}

	public void requestLogin() {
		requestRegInfoLogin(regInfoCallback);
	}

	public void goHome() {
		// If Home is already showing, its loading state is turned off; from any other tab the
		// pager switches to Home.
		if (getCurrentPage() == 1) {
			pauseFirstPage();
		} else {
			selectPage(1);
		}
	}

	/**
	 * Uses the same permission gating as deep-link actions: WebViewActivity opens when no
	 * permission is ungranted; otherwise a PendingIntent is parked and the permission popup is
	 * shown.
	 */
	public void startSimpleBackup() {
		if (!PhoneUtil.isNetworkConnected(getApplicationContext())) {
			showBlockingDialog(null);
		} else {
			String permissions[] = PermissionUtil.getUngrantedPermissions(getApplicationContext());
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

			if (permissions.length == 0) {
				startActivity(intent);
			} else {
				pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				showBackupPopup(permissions);
			}
		}
	}

	public void showGuidePopup() {
		if (!PrefStore.peekInstance().isMainGuidePopupDoNotSee() && guidePopup != null) {
			guidePopup.setVisibility(View.VISIBLE);
		}
	}

	public void notifyPagesVisible() {
		if (pages != null) {
			for (BaseWebFragment fragment : pages) {
				if (fragment != null) {
					fragment.setLoadingState(true);
				}
			}
		}
	}

	public void startSidePageLoading() {
		CsLog.logWarning(TAG, "startSidePageLoading()");
		refreshOtherPages();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean handled = true;
		// Back on Home finishes the activity, and back on any other tab returns to Home. A
		// logged-in user without auto login has the login context and auth flag reset first, so
		// the next start requires login. Returning true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (1 == getCurrentPage()) {
				// 자동 로그인이 아니면 종료 전에 로그인 정보를 초기화한다.
				if (UserManager.getInstance().getLoginContext().isLoggedIn() && !PrefStore.peekInstance().isAutoLogin()) {
					UserManager.getInstance().initContext(getApplicationContext());
					getCsApplication().setAuthenticated(false);
				}
				finishWithFlag();
			} else {
				selectPage(1);
			}
		} else {
			handled = super.onKeyUp(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		CsLog.logWarning(TAG, "onNewIntent : " + intent);
		// Receives the CLEAR_TOP/SINGLE_TOP intents from createIntent while this instance is on
		// top, and handles them the same way as a fresh launch.
		handleIntent(intent);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		try {
			boolean allGranted = true;
			// With empty arrays, allGranted stays true.
			for (int idx = 0; idx < permissions.length; idx++) {
				if (grantResults[idx] != PackageManager.PERMISSION_GRANTED) {
					allGranted = false;
				}
			}

			if (allGranted) {
				// Request code 2 is the deferred WebViewActivity launch. A denial under code 1
				// closes the activity, and any other denial drops the pending launch and explains
				// the permissions.
				if (requestCode == 2 && pendingIntent != null) {
					pendingIntent.send();
				}
			} else if (requestCode == 1) {
				finish();
			} else {
				pendingIntent = null;
				showPermissionDialog();
			}
		} catch (Exception e) {
			// PendingIntent.send throws CanceledException if the intent was cancelled; in every
			// failure the pending launch is dropped.
			pendingIntent = null;
			CsLog.logException(TAG, "[onRequestPermissionsResult] Exception: ", e);
		}
	}

	public void notifyPagesResumed() {
		// Only the first HomeFragment re-checks the main page, and only when the app is
		// authenticated.
		if (KTCSApplication.isAuthenticated() && pages != null) {
			for (BaseWebFragment fragment : pages) {
				if (fragment instanceof HomeFragment) {
					fragment.loadCheckMain();
					break;
				}
			}
		}
	}

	public void sendUserInfo() {
		String userId = PrefStore.peekInstance().getUserId();
		// Falls back to the URL-safe Base64 of the simple-login ID when no user ID is stored.
		// Nothing is sent unless both an ID and a push registration ID exist.
		if (TextUtils.isEmpty(userId)) {
			userId = Base64Util.encodeBase64Url(UserManager.getInstance().getSimpleLoginContext().getOllehId());
		}

		if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(KTCSApplication.gcmRegistrationId)) {
			String appUseNum = PrefStore.peekInstance().getUserAppUseNum();
			KTDataManager.getInstance().setUserInfo(userId, appUseNum, "I");
		} else {
			CsLog.logError(TAG, "UserID isEmpty: " + TextUtils.isEmpty(userId));
			CsLog.logError(TAG, "TOKEN isEmpty: " + TextUtils.isEmpty(KTCSApplication.gcmRegistrationId));
		}
	}

	public void logout() {
		KTCSApplication.loginState = LoginEvent.LOGOUT;
		// The login state is updated before the task is posted to the UI thread.
		runOnUiThread(new MainLoadUrlTask(this));
	}

	public void showSimpleLookupPopup() {
		if (!isFinishing()) {
			if (!PhoneUtil.isNetworkConnected(getApplicationContext())) {
				showBlockingDialog(null);
			} else {
				new SimpleCheckAgreePopup(this, new MainSessionListener(this)).show();
			}
		}
	}

	public void showSimpleAuthPopup() {
		if (!isFinishing()) {
			if (!PhoneUtil.isNetworkConnected(getApplicationContext())) {
				showBlockingDialog(null);
			} else {
				new CertificationPopup(this, new MainErrorHandler(this)).show();
			}
		}
	}

	@Override
	protected void onPasswordVerified() {
		// Re-runs routing after unlocking, which processes a deep link that was held back while
		// the lock was required.
		checkLoginAndRoute();
	}

}
