/*
 * Robolectric tests that drive MainActivity as a user or the system would: through its start
 * intent and deep link, tab switching and Back, broadcasts, the "App" JS bridge and its popups.
 * They check the results through the recorded WebView loads and posts, the queue of started
 * intents and the latest dialog. KTCSApplication's static fields and the PrefStore singleton live
 * for the whole run. So setUp clears the preference keys that trigger first-run popups, and
 * tearDown destroys every screen the test started and resets the login, auth and network state. A
 * test runs in this order: setUp, optionally login(), then startMain, then its calls and
 * assertions.
 */
package com.jalrolix.cs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;

import com.jalrolix.cs.KTCSApplication;
import com.jalrolix.cs.R;
import com.jalrolix.cs.ServerUrls;
import com.jalrolix.cs.common.BarcodePopup;
import com.jalrolix.cs.common.CertificationPopup;
import com.jalrolix.cs.common.DecisionPopup;
import com.jalrolix.cs.common.LoginEvent;
import com.jalrolix.cs.common.MarketingPushPopup;
import com.jalrolix.cs.common.PermissionRequest1Popup;
import com.jalrolix.cs.common.PhoneNumberPopup;
import com.jalrolix.cs.common.SettingUpdatePopup;
import com.jalrolix.cs.common.SimpleCheckAgreePopup;
import com.jalrolix.cs.common.SystemNoticePopup;
import com.jalrolix.cs.manager.datamanager.manager.UserManager;
import com.jalrolix.cs.manager.datamanager.manager.UserManagerAuth;
import com.jalrolix.cs.manager.datamanager.network.StandIn;
import com.jalrolix.cs.manager.datamanager.network.parser.model.MemberCertificate;
import com.jalrolix.cs.manager.dto.DeepLinkInfoDto;
import com.jalrolix.cs.manager.dto.IntroDto;
import com.jalrolix.cs.manager.prefs.PrefStore;
import com.jalrolix.cs.standin.LoginServer;
import com.jalrolix.cs.util.AesUtil;
import com.jalrolix.cs.util.Base64Util;
import com.jalrolix.cs.web.JsInterface;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWebView;

/**
 * Registering PostingWebView here makes every WebView in these tests record postUrl calls, which
 * the post assertions read through web().
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.PostingWebView.class)
public class MainActivityTest {

	/** Keeps what a WebView was asked to POST (Robolectric's WebView records only loadUrl). */
	@Implements(WebView.class)
	public static class PostingWebView extends ShadowWebView {
		/**
		 * Each postUrl overwrites both fields, so only the latest post is kept; they stay null
		 * until a WebView posts.
		 */
		String postedUrl;
		String postedBody;

		@Implementation
		protected void postUrl(String url, byte[] postData) {
			postedUrl = url;
			// The body bytes are turned into a String with the platform default charset, so the
			// assertions match on plain ASCII keys such as "os=".
			postedBody = new String(postData);
		}
	}

	/**
	 * The context returned by StandIn.start(). Tests use it to build intents, send broadcasts and
	 * reach the phone and package shadows.
	 */
	private Context app;
	/**
	 * The login listener writes this field and the polling in StandIn.await reads it, so volatile
	 * makes the write visible across threads. JUnit creates a new test instance per method, so it
	 * starts null in each test.
	 */
	private volatile Object loggedIn;
	private UserManagerAuth.LoginDcl loginListener;
	/**
	 * Holds every controller that startMain builds, so tearDown can close each one. A test that
	 * closes a screen itself removes it from this list first.
	 */
	private final java.util.List<ActivityController<MainActivity>> started = new java.util.ArrayList<>();

	@Before
	public void setUp() throws Exception {
		app = StandIn.start();
		// PrefStore keeps the first test's context for the whole run: a new user has not been asked yet.
		java.lang.reflect.Field context = PrefStore.class.getDeclaredField("context");
		context.setAccessible(true);
		((Context) context.get(PrefStore.peekInstance())).getSharedPreferences("CS_pref", 0).edit()
				.remove("PREF_KEY_FIRST_MARKETING_PUSH_AGREE").remove("CS_USER_NAME").commit();
		// Resets the lookup "do not see" flag, so openSimpleLookup shows its agreement popup
		// again.
		PrefStore.peekInstance().setSimpleLookupDoNotSee(false);
	}

	@After
	public void tearDown() {
		// as the system does after an exit: the screens go away, which also clears an exit request
		for (ActivityController<MainActivity> c : started) {
			// Follows the lifecycle order for each screen still listed. A screen that is left open
			// would keep receiving broadcasts and push-count updates in later tests.
			c.pause().stop().destroy();
		}
		// Process-wide state that a test may have changed is put back: auto-login, authentication,
		// login state, saved lookup token, network flag, the UserManager context and the stored
		// user data.
		PrefStore.peekInstance().setAutoLogin(false);
		((KTCSApplication) app).setAuthenticated(false);
		KTCSApplication.loginState = LoginEvent.INIT;
		PrefStore.peekInstance().clearSimpleAuth();
		KTCSApplication.networkReady = false;
		UserManager.getInstance().initContext(app);
		PrefStore.peekInstance().clearUserData();
	}

	/** Logs testuser in against the stand-in, as LoginActivity does before it opens the main screen. */
	private void login() throws Exception {
		// On success the result is stored; each business-error callback stores its message
		// instead, so the await ends either way and the assertion below shows the message when
		// login failed. onDataNotChanged leaves loggedIn null, so the await keeps polling.
		loginListener = new UserManagerAuth.LoginDcl(null) {
			public void onDataChanged(Object result) { loggedIn = result; }
			public void onDataNotChanged() { }
			public void onNeedPasswordChangeBizError(String msg, MemberCertificate cert) { loggedIn = msg; }
			public void onShowIdBizError(String msg, MemberCertificate cert) { loggedIn = msg; }
			public void onNetizenIdBizError(String msg, MemberCertificate cert) { loggedIn = msg; }
			public void onNeedCapchaBizError(String msg, MemberCertificate cert) { loggedIn = msg; }
			public void onServerResponseBizError(String msg) { loggedIn = msg; }
		};
		// The id and password go in Base64-URL encoded.
		UserManager.getInstance().loadLoginIdp(loginListener, Base64Util.encodeBase64Url("testuser"), Base64Util.encodeBase64Url("test1234"), true);
		StandIn.await(() -> loggedIn != null);
		assertEquals(Boolean.TRUE, loggedIn);
		// The plain user id is saved as well, for the code that reads it from PrefStore.
		PrefStore.peekInstance().setUserId("testuser");
	}

	private MainActivity startMain(IntroDto intro, DeepLinkInfoDto deepLink) {
		// MainActivity.createIntent packs the intro data and the optional deep link. setup() then
		// takes the screen through create, start, resume and visible.
		Intent intent = MainActivity.createIntent(app, intro, deepLink);
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, intent).setup();
		started.add(c);
		return c.get();
	}

	private static DeepLinkInfoDto link(String... keyValues) {
		DeepLinkInfoDto dto = new DeepLinkInfoDto();
		// Arguments are read in pairs, so an odd count throws ArrayIndexOutOfBoundsException. For
		// example, link("PTYPE", "mcode06") sets one parameter, PTYPE=mcode06.
		for (int i = 0; i < keyValues.length; i += 2) {
			dto.setParam(keyValues[i], keyValues[i + 1]);
		}
		return dto;
	}

	private static PostingWebView web(WebView w) {
		// The cast only works because this class's @Config installs PostingWebView as WebView's
		// shadow.
		return (PostingWebView) Shadow.extract(w);
	}

	private static WebView tabWebView(MainActivity main, int tab, int id) {
		// The tab index selects a page in main.pages, and the id is looked up in that page's view.
		// These tests use 0 with menu_webview, 1 with home_webview and 2 with mypage_webview.
		return (WebView) main.pages.get(tab).getView().findViewById(id);
	}

	/** The "App" object a tab's page calls. */
	private static JsInterface bridge(MainActivity main) {
		// The bridge is always taken from the home tab, whichever tab is current.
		return (JsInterface) web(tabWebView(main, 1, R.id.home_webview)).getJavascriptInterface("App");
	}

	private static Intent next(MainActivity main) {
		// Each call removes the intent it returns, so successive calls walk through the started
		// activities and return null once none are left.
		return Shadows.shadowOf(main).getNextStartedActivity();
	}

	/** A tap as a user makes it: after ClickGuard's gap since the last one. */
	private static void tap(Dialog d, int id) throws InterruptedException {
		// Sleeping 350 ms keeps each tap past ClickGuard's gap, so the performClick is not
		// dropped.
		Thread.sleep(350);
		d.findViewById(id).performClick();
	}

	// job 1: the three tabs, switching, Back, links out of a tab

	@Test
	public void homeTabPostsTheMainPageWithTheAppParameters() {
		MainActivity main = startMain(new IntroDto(), null);

		// The home tab at index 1 is the first page shown.
		assertEquals(1, main.getCurrentPage());
		assertEquals(3, main.pages.size());
		PostingWebView home = web(tabWebView(main, 1, R.id.home_webview));
		assertEquals(ServerUrls.mainUrl, home.postedUrl);
		// The body is also passed as the failure message, so a failed check prints what was
		// posted.
		assertTrue(home.postedBody, home.postedBody.contains("os=") && home.postedBody.contains("appver="));
	}

	@Test
	public void aLoggedInTabPostCarriesTheAppNumberEncryptedWithTheLoginsKey() throws Exception {
		login();
		// Marking the marketing consent as already answered keeps the consent popup from showing
		// first.
		PrefStore.peekInstance().setFirstMarketingPushAgree();
		PrefStore.peekInstance().setUserAppUseNum(Base64Util.encodeBase64Url("01012345678"));
		MainActivity main = startMain(new IntroDto(), null);

		String body = web(tabWebView(main, 1, R.id.home_webview)).postedBody;
		// The encrypted app number is expected in the post as lowercase hex after "appSetupCtn=".
		java.util.regex.Matcher ctn = java.util.regex.Pattern.compile("appSetupCtn=([0-9a-f]+)").matcher(body);
		assertTrue(body, ctn.find());
		// The expected value is encrypted again with the key from the login context, so this
		// assert holds only if AesUtil.encrypt gives the same output for the same input and key.
		assertEquals(AesUtil.encrypt("01012345678", UserManager.getInstance().getLoginContext().getAesConvString()), ctn.group(1));
	}

	@Test
	public void backFromAnotherTabGoesHomeAndBackOnHomeExits() {
		MainActivity main = startMain(new IntroDto(), null);
		main.selectPage(0);
		assertEquals(0, main.getCurrentPage());

		// Back on a tab other than home switches to home and leaves the screen open. Only a Back
		// on home finishes it.
		main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(1, main.getCurrentPage());
		assertFalse(main.isFinishing());

		main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	@Test
	public void aNonTabLinkOpensTheInAppBrowser() {
		MainActivity main = startMain(new IntroDto(), null);
		WebView home = tabWebView(main, 1, R.id.home_webview);

		// Calling the tab's WebViewClient directly acts as if the page navigated to this URL. A
		// URL that is not a tab page is opened in SubWebviewActivity.
		web(home).getWebViewClient().shouldOverrideUrlLoading(home, "https://service.example/event.do");

		Intent started = next(main);
		assertEquals(SubWebviewActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("https://service.example/event.do", started.getStringExtra("GET_INTENT_URL"));
	}

	// job 2: web login and logout on the hidden WebView

	@Test
	public void theLoginBridgePageSetsTheLoginState() {
		MainActivity main = startMain(new IntroDto(), null);
		((KTCSApplication) app).setAuthenticated(true);

		web(main.webView).getWebViewClient().shouldOverrideUrlLoading(main.webView, ServerUrls.loginBridgeUrl);

		assertEquals(LoginEvent.LOGIN_SUCCESS, KTCSApplication.loginState);
	}

	@Test
	public void aSavedIdAndPasswordArePostedToTheWebLogin() throws Exception {
		LoginServer.start();
		PrefStore.peekInstance().setUserId("testuser");
		PrefStore.peekInstance().setUserPw("test1234");
		// With LOGIN_SUCCESS set and an id and password saved, the LOGIN_DATA_CHANGED broadcast
		// leads to a web login on the hidden WebView.
		KTCSApplication.loginState = LoginEvent.LOGIN_SUCCESS;
		MainActivity main = startMain(new IntroDto(), null);

		// The broadcast is sent with the app's permission string. idleMainLooper then runs the
		// receiver before the post is checked.
		app.sendBroadcast(new Intent("com.jalrolix.cs.LOGIN_DATA_CHANGED"), "com.jalrolix.cs.CS_INTENT_PERMISSION");
		ShadowLooper.idleMainLooper();

		PostingWebView hidden = web(main.webView);
		// The login form is posted to a URL that carries the login bridge page as its mRt
		// parameter.
		assertTrue(hidden.postedUrl, hidden.postedUrl.endsWith("?mRt=" + ServerUrls.loginBridgeUrl));
		assertTrue(hidden.postedBody, hidden.postedBody.startsWith("userId=testuser&loginToken="));
	}

	@Test
	public void logoutLoadsTheLogoutGateway() {
		MainActivity main = startMain(new IntroDto(), null);
		// logout() puts this value into the uid parameter of the gateway URL unchanged.
		KTCSApplication.userId = "dGVzdHVzZXI";

		main.logout();

		assertEquals(LoginEvent.LOGOUT, KTCSApplication.loginState);
		assertTrue(web(main.webView).getLastLoadedUrl().startsWith(ServerUrls.logoutUrl + "?isApp=N&uid=dGVzdHVzZXI"));
	}

	// job 3: deep links

	@Test
	public void aLinkDeepLinkOpensItsPageInTheInAppBrowser() {
		// IS_LINK=Y makes the screen open LINK_URL in the in-app browser as soon as it starts.
		MainActivity main = startMain(new IntroDto(), link("IS_LINK", "Y", "LINK_URL", "https://service.example/notice.do"));

		Intent started = next(main);
		assertEquals(SubWebviewActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("https://service.example/notice.do", started.getStringExtra("GET_INTENT_URL"));
	}

	@Test
	public void menuCodesOpenTheirScreens() {
		// Each startMain builds a new screen and adds it to started, so tearDown closes all four.
		// mcode02 switches to tab 0 instead of starting an activity.
		MainActivity main = startMain(new IntroDto(), link("PTYPE", "mcode06"));
		assertEquals(VersionInfoActivity.class.getName(), next(main).getComponent().getClassName());

		main = startMain(new IntroDto(), link("PTYPE", "mcode02"));
		assertEquals(0, main.getCurrentPage());

		main = startMain(new IntroDto(), link("PTYPE", "mcode04"));
		assertEquals(SettingActivity.class.getName(), next(main).getComponent().getClassName());

		main = startMain(new IntroDto(), link("PTYPE", "mcode07"));
		assertEquals(CommonWebviewActivity.class.getName(), next(main).getComponent().getClassName());
	}

	@Test
	public void aBackupActionAsksForItsPermissionsFirst() {
		// The backup-finished action first shows the permission request popup.
		startMain(new IntroDto(), link("ACTION", "intent.action.autobackupfinish"));
		assertTrue(ShadowDialog.getLatestDialog() instanceof PermissionRequest1Popup);
	}

	@Test
	public void aChargedLinkAsksFirst() {
		MainActivity main = startMain(new IntroDto(), link("IS_LINK", "Y", "LINK_URL", "https://service.example/pay.do", "IS_CHARGING", "Y"));

		assertTrue(ShadowDialog.getLatestDialog() instanceof DecisionPopup);
		// With IS_CHARGING=Y a DecisionPopup is shown first, and nothing is started until the user
		// answers it.
		assertEquals(null, next(main));
	}

	// job 4: the JS bridge

	@Test
	public void bridgeCallsOfThePageReachTheApp() {
		MainActivity main = startMain(new IntroDto(), null);
		// The test starts on tab 2, so that goHome's switch to tab 1 can be seen.
		main.selectPage(2);

		bridge(main).goHome();
		assertEquals(1, main.getCurrentPage());

		bridge(main).openSetting();
		assertEquals(SettingActivity.class.getName(), next(main).getComponent().getClassName());

		bridge(main).openPlusSearch();
		assertEquals(PlusSearchActivity.class.getName(), next(main).getComponent().getClassName());

		bridge(main).openNotiCenter();
		assertEquals(NotiCenterActivity.class.getName(), next(main).getComponent().getClassName());

		// getAppInfo answers by loading a javascript: URL into the home tab.
		bridge(main).getAppInfo();
		assertTrue(web(tabWebView(main, 1, R.id.home_webview)).getLastLoadedUrl().startsWith("javascript:getAppInfo('"));
	}

	// job 5: simple lookup

	/** Looks up with the birth date on a phone with this IMEI, as the page's button starts it. */
	private MainActivity lookUp(String imei) throws Exception {
		// The phone permissions are granted and the TelephonyManager shadow gets a line number,
		// IMEI, SIM state and SIM serial, which the lookup reads. The IMEI comes from the caller.
		Shadows.shadowOf((android.app.Application) app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE,
				"android.permission.READ_PRIVILEGED_PHONE_STATE", "android.permission.READ_PHONE_NUMBERS");
		ShadowTelephonyManager phone = Shadows.shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
		phone.setLine1Number("01012345678");
		phone.setDeviceId(imei);
		phone.setSimState(TelephonyManager.SIM_STATE_READY);
		phone.setSimSerialNumber("8982300000000000001");
		MainActivity main = startMain(new IntroDto(), null);

		// The flow is: agreement popup, confirm, then the birth-date popup, the date entered and
		// the request sent.
		bridge(main).openSimpleLookup();
		Dialog agree = ShadowDialog.getLatestDialog();
		assertTrue(agree instanceof SimpleCheckAgreePopup);
		tap(agree, R.id.buttonConfirm);
		Dialog birth = ShadowDialog.getLatestDialog();
		assertTrue(birth instanceof CertificationPopup);
		((EditText) birth.findViewById(R.id.view_simplecheck_popup_et_data)).setText("900101");
		tap(birth, R.id.view_simplecheck_popup_btn_getCertified);

		// the answer reached the screen: the home tab posts again with the lookup's token
		PostingWebView home = web(tabWebView(main, 1, R.id.home_webview));
		// The lookup's result is seen once the home tab posts again with simple_t equal to the
		// token now saved in PrefStore. The home tab posted when the screen started, so postedBody
		// is not null here.
		StandIn.await(() -> home.postedBody.contains("simple_t=" + PrefStore.peekInstance().getNotiSimpleAuthToken()));
		return main;
	}

	@Test
	public void simpleLookupOnTheLinesOwnPhoneGetsATokenThatStays() throws Exception {
		lookUp("356938035643809");
		// Five minutes of main-looper time pass. With the device IMEI "356938035643809" the saved
		// token is kept, unlike the other-phone case below.
		ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES);
		assertFalse(PrefStore.peekInstance().getNotiSimpleAuthToken().isEmpty());
	}

	@Test
	public void simpleLookupOnAnotherPhoneEndsAfterFiveMinutes() throws Exception {
		MainActivity main = lookUp("356938035600000");

		// With a different IMEI, the same five minutes clear the token, set timeoutShown and leave
		// a dialog showing.
		ShadowLooper.idleMainLooper(5, TimeUnit.MINUTES);

		assertTrue(PrefStore.peekInstance().getNotiSimpleAuthToken().isEmpty());
		assertTrue(main.timeoutShown);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void simpleLookupWithoutBirthDateWarns() {
		MainActivity main = startMain(new IntroDto(), null);

		// An empty birth date leads to a warning dialog instead of the certification popup.
		main.openDeepLinkTarget("");

		Dialog alert = ShadowDialog.getLatestDialog();
		assertNotNull(alert);
		assertTrue(alert.isShowing());
		assertFalse(alert instanceof CertificationPopup);
	}

	// job 6: membership popup

	@Test
	public void openMobileCardShowsTheMembershipPopup() {
		MainActivity main = startMain(new IntroDto(), null);

		// The arguments are: card number, grade, points, three page URLs, then "1" and an empty
		// string.
		bridge(main).openMobileCard("1234567890123456", "VIP", "12500", "https://service.example/benefit.do",
				"https://service.example/history.do", "https://service.example/apply.do", "1", "");

		Dialog popup = ShadowDialog.getLatestDialog();
		assertTrue(popup instanceof BarcodePopup);
		assertTrue(popup.isShowing());
		// logged out: only the login part shows, not the barcode
		assertTrue(popup.findViewById(R.id.view_barcode_popup_btn_login).isShown());
		assertFalse(popup.findViewById(R.id.view_barcode_popup_tv_barCode).isShown());
		assertFalse(popup.findViewById(R.id.view_barcode_popup_btn_mobile_card_apply).isShown());
	}

	@Test
	public void aSecondMembershipCallLeavesTheShownPopupClosable() {
		MainActivity main = startMain(new IntroDto(), null);
		bridge(main).openMobileCard("1234567890123456", "VIP", "12500", "", "", "", "1", "");
		Dialog popup = ShadowDialog.getLatestDialog();

		// A second openMobileCard call while the popup is up must not leave the first popup
		// impossible to close. exitSimpleLookup should still dismiss it and clear
		// lookupPopupShowing.
		bridge(main).openMobileCard("1234567890123456", "VIP", "12500", "", "", "", "1", "");
		bridge(main).exitSimpleLookup();

		assertFalse(popup.isShowing());
		assertFalse(main.lookupPopupShowing);
	}

	// job 7: the notice popup from Intro's data

	@Test
	public void aNoticeFromIntroIsShown() {
		IntroDto intro = new IntroDto();
		// popupKind "1" with a sequence number, title and contents describes a notice.
		// setCurrentNotice(false) is called before the screen starts.
		intro.popupKind = "1";
		intro.popupSeq = "77";
		intro.popupTitle = "점검 안내";
		intro.popupContents = "오늘 밤 점검이 있습니다.";
		PrefStore.peekInstance().setCurrentNotice(false);

		startMain(intro, null);

		assertTrue(ShadowDialog.getLatestDialog() instanceof SystemNoticePopup);
	}

	// job 7: the other popups, broadcasts and the push badge

	@Test
	public void aUserWithTwoLinesAndNoAppNumberPicksOne() throws Exception {
		// After login with no app number saved, the line-picking popup shows. Confirm saves the
		// first line in the CTN list as the app number.
		login();
		PrefStore.peekInstance().setFirstMarketingPushAgree();
		MainActivity main = startMain(new IntroDto(), null);

		Dialog lines = ShadowDialog.getLatestDialog();
		assertTrue(lines instanceof PhoneNumberPopup);
		tap(lines, R.id.view_phonenumber_popup_btn_confirm);

		String first = PrefStore.peekInstance().getCtnList().get(0).getCtn();
		StandIn.await(() -> first.equals(PrefStore.peekInstance().getUserAppUseNum()));
		// appUseNumShown is false again once the choice is saved.
		assertFalse(main.appUseNumShown);
	}

	@Test
	public void aLoggedInUserWithoutAdConsentIsAskedAndTheAnswerIsSaved() throws Exception {
		login();
		// Consent is not marked as answered here, so a logged-in user gets MarketingPushPopup.
		startMain(new IntroDto(), null);

		Dialog consent = ShadowDialog.getLatestDialog();
		assertTrue(consent instanceof MarketingPushPopup);
		tap(consent, R.id.view_markettingpushagree_popup_btn_confirm);

		// setUserSettingInfo.do answered: the saved consent's date is shown
		StandIn.await(() -> ShadowDialog.getLatestDialog() != consent && ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aNameLeftByTheOldVersionAsksToCheckTheSettings() throws Exception {
		login();
		PrefStore.peekInstance().setFirstMarketingPushAgree();
		// A stored user name brings up SettingUpdatePopup; its edit button opens SettingActivity.
		PrefStore.peekInstance().setUserName("홍길동");
		MainActivity main = startMain(new IntroDto(), null);

		Dialog update = ShadowDialog.getLatestDialog();
		assertTrue(update instanceof SettingUpdatePopup);
		tap(update, R.id.button_setting_edit);
		assertEquals(SettingActivity.class.getName(), next(main).getComponent().getClassName());
	}

	@Test
	public void broadcastsReachTheMainScreen() throws Exception {
		MainActivity main = startMain(new IntroDto(), null);

		Intent open = new Intent("com.jalrolix.cs.WEBVIEW_OPEN").putExtra("pLink", "service.example/event.do");
		app.sendBroadcast(open, "com.jalrolix.cs.CS_INTENT_PERMISSION");
		ShadowLooper.idleMainLooper();
		assertEquals("http://service.example/event.do", next(main).getStringExtra("GET_INTENT_URL"));

		// A file is put in the cache dir so the CLEAR_CACHE broadcast can be seen deleting it.
		java.io.File cached = new java.io.File(main.getCacheDir(), "page.tmp");
		assertTrue(cached.createNewFile());
		app.sendBroadcast(new Intent("com.jalrolix.cs.CLEAR_CACHE"), "com.jalrolix.cs.CS_INTENT_PERMISSION");
		ShadowLooper.idleMainLooper();
		assertFalse(cached.exists());

		// LOGIN_DATA_CHANGED while the state is LOGOUT sets skipResumeCheck and loads the logout
		// gateway on the hidden WebView.
		KTCSApplication.loginState = LoginEvent.LOGOUT;
		app.sendBroadcast(new Intent("com.jalrolix.cs.LOGIN_DATA_CHANGED"), "com.jalrolix.cs.CS_INTENT_PERMISSION");
		ShadowLooper.idleMainLooper();
		assertTrue(main.skipResumeCheck);
		assertTrue(web(main.webView).getLastLoadedUrl().startsWith(ServerUrls.logoutUrl));
	}

	@Test
	public void aNewPushCountReachesEveryTab() {
		MainActivity main = startMain(new IntroDto(), null);

		((KTCSApplication) app).setPushCount(3);
		ShadowLooper.idleMainLooper();

		assertEquals("javascript:setNotiInfo('3')", web(tabWebView(main, 0, R.id.menu_webview)).getLastLoadedUrl());
		assertEquals("javascript:setNotiInfo('3')", web(tabWebView(main, 2, R.id.mypage_webview)).getLastLoadedUrl());
	}

	@Test
	public void aClosedMainScreenNoLongerGetsThePushCount() {
		MainActivity main = startMain(new IntroDto(), null);
		WebView menu = tabWebView(main, 0, R.id.menu_webview);
		// The controller is removed from started before it is destroyed, so tearDown does not
		// destroy it a second time. The menu WebView reference taken above can still be checked
		// afterwards.
		started.remove(started.size() - 1).pause().stop().destroy();

		((KTCSApplication) app).setPushCount(3);
		ShadowLooper.idleMainLooper();

		// equals is written with the literal first, so a null last URL also passes.
		assertFalse("javascript:setNotiInfo('3')".equals(web(menu).getLastLoadedUrl()));
	}
}
