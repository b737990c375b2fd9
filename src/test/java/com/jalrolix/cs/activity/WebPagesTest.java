package com.jalrolix.cs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalrolix.cs.KTCSApplication;
import com.jalrolix.cs.R;
import com.jalrolix.cs.ServerUrls;
import com.jalrolix.cs.manager.datamanager.network.StandIn;
import com.jalrolix.cs.util.Base64Util;
import com.jalrolix.cs.web.JsInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

/** The in-app browser and the common web pages, as their callers start them. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

	private Context app;

	@Before
	public void setUp() throws Exception {
		app = StandIn.start();
	}

	@After
	public void tearDown() {
		// a tel: link marks the network as in use; the flag is process-wide
		KTCSApplication.networkReady = false;
	}

	private static ShadowWebView web(android.app.Activity a, int id) {
		return Shadows.shadowOf((WebView) a.findViewById(id));
	}

	@Test
	public void subWebviewLoadsItsUrlAndTakesThePagesTitle() {
		SubWebviewActivity sub = Robolectric.buildActivity(SubWebviewActivity.class,
				SubWebviewActivity.createIntent(app, "https://service.example/event.do")).setup().get();
		ShadowWebView page = web(sub, R.id.sub_webview);
		assertTrue(page.getLastLoadedUrl().startsWith("https://service.example/event.do"));

		((JsInterface) page.getJavascriptInterface("App")).setGnbMenuTitle(Base64Util.encodeBase64("이벤트"));

		assertEquals("이벤트", ((TextView) sub.actionBarView.findViewById(R.id.actionbar_title_tv)).getText().toString());
	}

	@Test
	public void subWebviewSendsTelLinksToThePhoneApp() {
		SubWebviewActivity sub = Robolectric.buildActivity(SubWebviewActivity.class,
				SubWebviewActivity.createIntent(app, "https://service.example/event.do")).setup().get();
		WebView view = (WebView) sub.findViewById(R.id.sub_webview);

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
		assertTrue(Shadows.shadowOf(view).getLastLoadedUrl().startsWith("https://service.example/event.do"));
	}

	@Test
	public void withoutAUrlNothingIsLoaded() {
		SubWebviewActivity sub = Robolectric.buildActivity(SubWebviewActivity.class,
				SubWebviewActivity.createIntent(app, "")).setup().get();

		assertEquals(null, sub.findViewById(R.id.sub_webview));
	}

	@Test
	public void commonWebviewTypesLoadTheirPages() {
		CommonWebviewActivity licence = Robolectric.buildActivity(CommonWebviewActivity.class,
				CommonWebviewActivity.createIntent(app, 1)).setup().get();
		assertTrue(web(licence, R.id.common_webview).getLastLoadedUrl().startsWith(ServerUrls.appLicenceUrl));

		CommonWebviewActivity keyword = Robolectric.buildActivity(CommonWebviewActivity.class,
				CommonWebviewActivity.createIntent(app, 2)).setup().get();
		assertTrue(web(keyword, R.id.common_webview).getLastLoadedUrl().startsWith(ServerUrls.keywordUrl));
	}

	@Test
	public void aCsportalLinkInACommonPageOpensTheInAppBrowser() {
		CommonWebviewActivity faq = Robolectric.buildActivity(CommonWebviewActivity.class,
				CommonWebviewActivity.createIntent(app, 0)).setup().get();

		faq.onUrlRedirect("http://app.m.csportal.example/webapp/notice.html");

		Intent started = Shadows.shadowOf(faq).getNextStartedActivity();
		assertEquals(SubWebviewActivity.class.getName(), started.getComponent().getClassName());
	}
}
