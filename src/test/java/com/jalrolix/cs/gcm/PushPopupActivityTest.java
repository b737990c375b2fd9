/*
 * Builds PushPopupActivity from push extras and checks its two display modes and what its OK
 * button does. show() packs pTitle, pMsg, pLink, pWindows, pType and pPackage into the launching
 * intent, and pType picks the behaviour. Type "1" shows pMsg as text, and OK forwards pLink inside
 * a PushMessage URI. Type "2" loads pMsg as a URL in the WebView and hides the text. Type "3"
 * launches the launcher activity of pPackage on OK. setUp clears a static BaseActivity flag by
 * reflection because it survives from earlier tests.
 */
package com.jalrolix.cs.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalrolix.cs.R;
import com.jalrolix.cs.base.BaseActivity;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The push popup: text or web page, and what its OK button does.
 */
@RunWith(RobolectricTestRunner.class)
public class PushPopupActivityTest {

	@Before
	public void setUp() throws Exception {
		// Another test's finishWithFlag can leave BaseActivity's static finish flag set, which
		// would finish the popup on resume.
		Field finishRequested = BaseActivity.class.getDeclaredField("finishRequested");
		// The field is private and static, which is why access is forced and set() is given a null
		// receiver.
		finishRequested.setAccessible(true);
		finishRequested.set(null, false);
	}

	/**
	 * Every extra is a string, and pWindows is always "0" here; tests leave pLink or pPackage
	 * empty when their type doesn't use them.
	 */
	private static PushPopupActivity show(String type, String msg, String link, String pkg) {
		Intent intent = new Intent().putExtra("pTitle", "공지").putExtra("pMsg", msg).putExtra("pLink", link)
				.putExtra("pWindows", "0").putExtra("pType", type).putExtra("pPackage", pkg);
		return Robolectric.buildActivity(PushPopupActivity.class, intent).setup().get();
	}

	@Test
	public void textPopupOkFiresThePushLink() {
		PushPopupActivity popup = show("1", "요금이 청구되었습니다", "m.example.com/bill", "");
		assertEquals("요금이 청구되었습니다", ((TextView) popup.findViewById(R.id.tv_msg)).getText().toString());

		popup.findViewById(R.id.btnOk).performClick();

		Intent link = shadowOf(popup).getNextStartedActivity();
		// OK does not open pLink directly: it starts a PushMessage-scheme URI that carries pLink
		// as a query parameter, and the popup then finishes.
		assertEquals("PushMessage", link.getData().getScheme());
		assertEquals("m.example.com/bill", link.getData().getQueryParameter("pLink"));
		assertTrue(popup.isFinishing());
	}

	@Test
	public void urlPopupShowsThePageInTheWebView() {
		// For type "2" the URL travels in the message extra, while pLink stays empty.
		PushPopupActivity popup = show("2", "http://m.example.com/event", "", "");

		WebView web = popup.findViewById(R.id.webview);
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals("http://m.example.com/event", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void httpsPopupShowsThePageInTheWebView() {
		PushPopupActivity popup = show("2", "https://m.example.com/event", "", "");

		assertEquals("https://m.example.com/event", shadowOf((WebView) popup.findViewById(R.id.webview)).getLastLoadedUrl());
		// In web mode the text view is GONE, so only the page shows.
		assertEquals(View.GONE, popup.findViewById(R.id.tv_msg).getVisibility());
	}

	@Test
	public void appPopupOkLaunchesTheNamedPackage() {
		ComponentName other = new ComponentName("com.example.other", "com.example.other.Main");
		// An activity of com.example.other with a MAIN/LAUNCHER filter is registered so a launch
		// intent for that package can resolve; without the filter there is nothing to start.
		shadowOf(packageManager()).addActivityIfNotPresent(other);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(packageManager()).addIntentFilterForActivity(other, launcher);
		PushPopupActivity popup = show("3", "앱을 열까요?", "", "com.example.other");

		popup.findViewById(R.id.btnOk).performClick();

		assertEquals(other, shadowOf(popup).getNextStartedActivity().getComponent());
	}

	private static PackageManager packageManager() {
		// This is the application's Robolectric PackageManager, and its shadow holds the
		// registrations the popup's lookup sees.
		return RuntimeEnvironment.getApplication().getPackageManager();
	}
}
