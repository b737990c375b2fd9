/*
 * Robolectric tests for the in-app browser (SubWebviewActivity) and the common pages
 * (CommonWebviewActivity), each started through its own createIntent. They call the WebView's
 * client, chrome client and "App" JsInterface directly, then check the loaded URLs, the popup text
 * and the intents queued on the application shadow. Every test starts its own activity. Only
 * KTCSApplication.networkReady is reset in tearDown. Taps go through click(), which waits out
 * ClickGuard's gap.
 */
package com.jalrolix.cs.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.jalrolix.cs.KTCSApplication;
import com.jalrolix.cs.R;
import com.jalrolix.cs.ServerUrls;
import com.jalrolix.cs.base.BaseActivity2;
import com.jalrolix.cs.manager.datamanager.network.StandIn;
import com.jalrolix.cs.util.Base64Util;
import com.jalrolix.cs.web.JsInterface;
import com.jalrolix.cs.web.NewWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

/** The in-app browser and the common web pages, as their callers start them. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

	private Context app;

	@Before
	public void setUp() throws Exception {
		// StandIn.start() runs before each test and gives the context used for intents and the
		// package shadow.
		app = StandIn.start();
	}

	@After
	public void tearDown() {
		// a tel: link marks the network as in use; the flag is process-wide
		KTCSApplication.networkReady = false;
	}

	private static ShadowWebView web(android.app.Activity a, int id) {
		// The view with this id is cast to WebView, so the id must name a WebView in that
		// activity's layout.
		return Shadows.shadowOf((WebView) a.findViewById(id));
	}

	@Test
	public void subWebviewLoadsItsUrlAndTakesThePagesTitle() {
		SubWebviewActivity sub = Robolectric.buildActivity(SubWebviewActivity.class,
				SubWebviewActivity.createIntent(app, "https://service.example/event.do")).setup().get();
		ShadowWebView page = web(sub, R.id.sub_webview);
		// startsWith accepts anything the activity adds after the given URL.
		assertTrue(page.getLastLoadedUrl().startsWith("https://service.example/event.do"));

		((JsInterface) page.getJavascriptInterface("App")).setGnbMenuTitle(Base64Util.encodeBase64("이벤트"));

		// setGnbMenuTitle gets a Base64 title and shows it decoded in the action bar title.
		assertEquals("이벤트", ((TextView) sub.actionBarView.findViewById(R.id.actionbar_title_tv)).getText().toString());
	}

	@Test
	public void subWebviewSendsTelLinksToThePhoneApp() {
		SubWebviewActivity sub = Robolectric.buildActivity(SubWebviewActivity.class,
				SubWebviewActivity.createIntent(app, "https://service.example/event.do")).setup().get();
		WebView view = (WebView) sub.findViewById(R.id.sub_webview);

		// true means the WebView does not load the tel: URL itself; it is handed to a dialer
		// intent instead.
		assertTrue(Shadows.shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "tel:100"));

		Intent dial = Shadows.shadowOf((android.app.Application) app).getNextStartedActivity();
		assertEquals("tel:100", dial.getDataString());
	}

	@Test
	public void anUnknownSchemeIsHandedToTheSystemNotLoaded() {
		SubWebviewActivity sub = Robolectric.buildActivity(SubWebviewActivity.class,
				SubWebviewActivity.createIntent(app, "https://service.example/event.do")).setup().get();
		WebView view = (WebView) sub.findViewById(R.id.sub_webview);

		assertTrue(Shadows.shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "foo://bar"));

		assertEquals("foo://bar", Shadows.shadowOf((android.app.Application) app).getNextStartedActivity().getDataString());
		// The unknown scheme goes out as a VIEW intent, and the WebView's last load stays the
		// original page.
		assertTrue(Shadows.shadowOf(view).getLastLoadedUrl().startsWith("https://service.example/event.do"));
	}

	@Test
	public void withoutAUrlNothingIsLoaded() {
		SubWebviewActivity sub = Robolectric.buildActivity(SubWebviewActivity.class,
				SubWebviewActivity.createIntent(app, "")).setup().get();

		// With an empty URL, no sub_webview ends up in the view hierarchy.
		assertEquals(null, sub.findViewById(R.id.sub_webview));
	}

	@Test
	public void commonWebviewTypesLoadTheirPages() throws Exception {
		// Type 1 loads the licence page and type 2 the keyword page; the back button finishes the
		// screen.
		CommonWebviewActivity licence = Robolectric.buildActivity(CommonWebviewActivity.class,
				CommonWebviewActivity.createIntent(app, 1)).setup().get();
		assertTrue(web(licence, R.id.common_webview).getLastLoadedUrl().startsWith(ServerUrls.appLicenceUrl));
		click(licence.findViewById(R.id.actionbar_back_btn));
		assertTrue(licence.isFinishing());

		CommonWebviewActivity keyword = Robolectric.buildActivity(CommonWebviewActivity.class,
				CommonWebviewActivity.createIntent(app, 2)).setup().get();
		assertTrue(web(keyword, R.id.common_webview).getLastLoadedUrl().startsWith(ServerUrls.keywordUrl));
	}

	@Test
	public void aCsportalLinkInACommonPageOpensTheInAppBrowser() {
		CommonWebviewActivity faq = Robolectric.buildActivity(CommonWebviewActivity.class,
				CommonWebviewActivity.createIntent(app, 0)).setup().get();

		// onUrlRedirect is called directly with a csportal address, which is opened in the in-app
		// browser.
		faq.onUrlRedirect("http://app.m.csportal.example/webapp/notice.html");

		Intent started = Shadows.shadowOf(faq).getNextStartedActivity();
		assertEquals(SubWebviewActivity.class.getName(), started.getComponent().getClassName());
	}

	private SubWebviewActivity open() {
		return Robolectric.buildActivity(SubWebviewActivity.class,
				SubWebviewActivity.createIntent(app, "https://service.example/event.do")).setup().get();
	}

	/**
	 * Each call removes the intent it returns from the queue; it returns null when nothing more
	 * was started.
	 */
	private Intent nextStarted() {
		return Shadows.shadowOf((android.app.Application) app).getNextStartedActivity();
	}

	private static String popupText() {
		// Reads the latest dialog's popupContent text, so a dialog must have been shown first.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.popupContent)).getText().toString();
	}

	/** A tap as a user makes it: ClickGuard drops taps within 300 ms of the last one. */
	private static void click(View v) throws InterruptedException {
		// Waiting 310 ms puts the tap just past ClickGuard's 300 ms gap.
		Thread.sleep(310);
		v.performClick();
	}

	@Test
	public void aChargeAsksFirstAndRemoteSupportLaunchesItsApp() throws Exception {
		SubWebviewActivity sub = open();
		JsInterface js = (JsInterface) web(sub, R.id.sub_webview).getJavascriptInterface("App");

		// setAppPopup shows its text in a popup once the looper has run. On confirm the given URL
		// is opened with a VIEW intent.
		js.setAppPopup("https://pay.example/charge.do", "CHARGE", "Y");
		Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("CHARGE", popupText());
		click(ShadowDialog.getLatestDialog().findViewById(R.id.buttonConfirm));
		assertEquals("https://pay.example/charge.do", nextStarted().getDataString());

		// Installing this package in the PackageManager shadow makes settingAlert launch that
		// app's intro screen instead of handling the APK URL.
		android.content.pm.PackageInfo remote = new android.content.pm.PackageInfo();
		remote.packageName = "com.rsupport.rs.activity.kt";
		remote.applicationInfo = new android.content.pm.ApplicationInfo();
		remote.applicationInfo.packageName = remote.packageName;
		Shadows.shadowOf(app.getPackageManager()).installPackage(remote);
		js.settingAlert("https://remote.example/update/APK/ollehRemote.apk");
		assertEquals("com.rsupport.rs.activity.edit.IntroActivity", nextStarted().getComponent().getClassName());
	}

	@Test
	public void remoteSupportNotInstalledHandsTheDownloadedApkToTheInstaller() throws Exception {
		SubWebviewActivity sub = open();
		File apk = new File(app.getCacheDir(), "ollehRemote.apk");
		try (FileOutputStream out = new FileOutputStream(apk)) {
			// Only the file's presence and name matter here, not its contents.
			out.write("PK".getBytes());
		}
		((JsInterface) web(sub, R.id.sub_webview).getJavascriptInterface("App")).settingAlert(Uri.fromFile(apk).toString());

		Intent install = nextStarted();
		// The APK is offered to the installer through the app's FileProvider with a content URI, a
		// package-archive MIME type and a read grant.
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		assertEquals("content://com.jalrolix.cs.fileprovider/apk/ollehRemote.apk", install.getDataString());
	}

	@Test
	public void pageAlertsAndConfirmsAreAppPopupsThatAnswerThePage() throws Exception {
		SubWebviewActivity sub = open();
		WebView view = (WebView) sub.findViewById(R.id.sub_webview);
		WebChromeClient chrome = Shadows.shadowOf(view).getWebChromeClient();

		// The JsResult's listener does nothing; the test reads the answer from getResult and from
		// the JsResult's shadow.
		JsResult alert = new JsResult(r -> { });
		assertTrue(chrome.onJsAlert(view, "https://service.example/event.do", "저장되었습니다.", alert));
		assertEquals("저장되었습니다.", popupText());
		click(ShadowDialog.getLatestDialog().findViewById(R.id.buttonConfirm));
		assertTrue(alert.getResult());

		JsResult confirm = new JsResult(r -> { });
		assertTrue(chrome.onJsConfirm(view, "https://service.example/event.do", "삭제할까요?", confirm));
		assertEquals("삭제할까요?", popupText());
		// Cancel on the confirm popup cancels the JsResult, which the page sees as false.
		click(ShadowDialog.getLatestDialog().findViewById(R.id.buttonCancel));
		assertTrue(Shadows.shadowOf(confirm).wasCancelled());
	}

	@Test
	public void pageLinksOpenPopupsAndTheStoreApp() {
		SubWebviewActivity sub = open();
		JsInterface js = (JsInterface) web(sub, R.id.sub_webview).getJavascriptInterface("App");

		// A ktpopup:open link opens the address given in winOpen.
		js.settingAlert("ktpopup:open?winOpen=https://event.example/popup.do");
		assertEquals("https://event.example/popup.do", nextStarted().getDataString());

		js.settingAlert("cstore://detail?P_ID=P100&IS_UPDATE=1");
		Intent store = nextStarted();
		assertEquals("vnd.kt.olleh.storefront/detail.kt.olleh.storefront", store.getType());
		assertEquals("P100", store.getStringExtra("P_ID"));
		assertTrue(store.getBooleanExtra("IS_UPDATE", false));
	}

	@Test
	public void aChosenImageIsHandedIntoThePageAndSubmitted() throws Exception {
		SubWebviewActivity sub = open();
		ShadowWebView page = web(sub, R.id.sub_webview);
		((JsInterface) page.getJavascriptInterface("App")).open("", "imgData");
		ShadowActivity.IntentForResult chooser = Shadows.shadowOf(sub).getNextStartedActivityForResult();
		// open("", "imgData") starts a picker for result with request code 2889.
		assertEquals(2889, chooser.requestCode);

		File photo = new File(app.getCacheDir(), "photo.jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			out.write(new byte[] { 1, 2, 3 });
		}
		// The picker's answer points at a local file. The activity then handles the image, clears
		// pendingImageName and submits the page form.
		Shadows.shadowOf(sub).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

		StandIn.await(() -> sub.pendingImageName == null);
		assertEquals("javascript:$('#frmTest').submit()", page.getLastLoadedUrl());
	}

	/** Stands in for the system WebView's answer parser, which Robolectric does not have. */
	@Implements(WebChromeClient.FileChooserParams.class)
	public static class ChooserResult {
		@Implementation
		protected static Uri[] parseResult(int resultCode, Intent data) {
			return resultCode == Activity.RESULT_OK && data != null ? new Uri[] { data.getData() } : null;
		}
	}

	@Test
	@Config(shadows = ChooserResult.class)
	public void theFileChooserAnswersThePage() {
		SubWebviewActivity sub = open();
		WebView view = (WebView) sub.findViewById(R.id.sub_webview);
		// A one-element array lets the callback lambda store the chosen URIs.
		Uri[][] chosen = new Uri[1][];

		// The chooser gets null FileChooserParams, so the activity must start the picker without
		// them.
		assertTrue(Shadows.shadowOf(view).getWebChromeClient().onShowFileChooser(view, v -> chosen[0] = v, null));
		ShadowActivity.IntentForResult chooser = Shadows.shadowOf(sub).getNextStartedActivityForResult();
		Uri picture = Uri.parse("content://media/external/images/media/7");
		Shadows.shadowOf(sub).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picture));

		assertArrayEquals(new Uri[] { picture }, chosen[0]);
	}

	@Test
	public void windowOpenShowsANewWindowThatBackCloses() throws Exception {
		SubWebviewActivity sub = open();
		WebView view = (WebView) sub.findViewById(R.id.sub_webview);
		// The message targets a main-looper handler and carries a WebViewTransport, the shape
		// onCreateWindow expects for window.open.
		Message msg = Message.obtain(new Handler(Looper.getMainLooper()));
		msg.obj = view.new WebViewTransport();

		assertTrue(Shadows.shadowOf(view).getWebChromeClient().onCreateWindow(view, false, true, msg));
		assertEquals(View.VISIBLE, sub.newWindowContainer.getVisibility());
		assertEquals(1, sub.newWindowContainer.getChildCount());

		// Back first closes the open new window: the container is emptied and hidden, and the
		// activity stays open.
		click(sub.findViewById(R.id.actionbar_back_btn));
		assertEquals(View.GONE, sub.newWindowContainer.getVisibility());
		assertEquals(0, sub.newWindowContainer.getChildCount());
		assertTrue(!sub.isFinishing());
	}

	private WebView newWindowPage(SubWebviewActivity sub) {
		WebView view = (WebView) sub.findViewById(R.id.sub_webview);
		Message msg = Message.obtain(new Handler(Looper.getMainLooper()));
		msg.obj = view.new WebViewTransport();
		Shadows.shadowOf(view).getWebChromeClient().onCreateWindow(view, false, true, msg);
		// Gives back the WebView inside the NewWindow that onCreateWindow added to the container.
		return ((NewWindow) sub.newWindowContainer.getChildAt(0)).webView;
	}

	@Test
	public void aStoreLinkInANewWindowOpensTheAppsStorePage() {
		WebView page = newWindowPage(open());

		// A market: URL in a new window is handed to the system as soon as its load starts.
		Shadows.shadowOf(page).getWebViewClient().onPageStarted(page, "market://details?id=com.example.app", null);

		assertEquals("market://details?id=com.example.app", nextStarted().getDataString());
	}

	@Test
	public void aPackageOnlyIntentLinkInANewWindowOpensTheAppsStorePage() {
		WebView page = newWindowPage(open());

		// An intent: link with only a package becomes a market details URL for that package.
		assertTrue(Shadows.shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "intent:#Intent;package=com.example.app;end"));

		assertEquals("market://details?id=com.example.app", nextStarted().getDataString());
	}

	@Test
	public void searchOpensPlusSearchAndTheBottomBarGoesBackToMain() throws Exception {
		SubWebviewActivity sub = open();

		click(sub.findViewById(R.id.actionbar_search_btn));
		assertEquals(PlusSearchActivity.class.getName(), nextStarted().getComponent().getClassName());

		// The bottom bar's home tab starts MainActivity.
		sub.findViewById(R.id.tab_home).performClick();
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void intentAndSmsLinksGoToOtherApps() {
		SubWebviewActivity sub = open();
		WebView view = (WebView) sub.findViewById(R.id.sub_webview);
		WebViewClient client = Shadows.shadowOf(view).getWebViewClient();

		assertTrue(client.shouldOverrideUrlLoading(view, "intent://scan/#Intent;scheme=zxing;package=com.example.scanner;end"));
		assertEquals("zxing://scan/", nextStarted().getDataString());

		assertTrue(client.shouldOverrideUrlLoading(view, "sms:114"));
		// While no activity resolves smsto:, sms: links show a popup instead of starting anything.
		assertEquals("접속하신 단말에서는 문자 보내기 이용이 불가능합니다.", popupText());

		ResolveInfo sms = new ResolveInfo();
		sms.activityInfo = new ActivityInfo();
		sms.activityInfo.packageName = "com.example.sms";
		sms.activityInfo.name = "com.example.sms.Compose";
		// Once an activity is registered for this smsto: probe intent, the same link sends
		// ACTION_SENDTO with the original sms: URI.
		Shadows.shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("smsto:##0000")), sms);
		assertTrue(client.shouldOverrideUrlLoading(view, "sms:114"));
		Intent send = nextStarted();
		assertEquals(Intent.ACTION_SENDTO, send.getAction());
		assertEquals("sms:114", send.getDataString());
	}

	@Test
	public void anIntentLinkWithoutDataIsHandedOffWithoutACrash() {
		SubWebviewActivity sub = open();
		WebView view = (WebView) sub.findViewById(R.id.sub_webview);

		assertTrue(Shadows.shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "intent:#Intent;package=com.example.scanner;end"));
		// An intent: link with a package but no data is consumed without starting any activity.
		assertNull(nextStarted());
	}

	@Test
	public void aPageStillLoadingAtTheTimeoutIsReloaded() throws Exception {
		SubWebviewActivity sub = open();
		// timeoutHandler is read from BaseActivity2 by reflection. Sending it message 0 acts as
		// the load timeout firing.
		Field handler = BaseActivity2.class.getDeclaredField("timeoutHandler");
		handler.setAccessible(true);

		((Handler) handler.get(sub)).sendEmptyMessage(0);
		Shadows.shadowOf(Looper.getMainLooper()).idle();

		// The handler saw the page still loading and called reload exactly once.
		assertEquals(1, web(sub, R.id.sub_webview).getReloadInvocations());
	}
}
