/*
 * Drives GCMIntentService with intents shaped like GCM deliveries and checks what each kind of
 * push leads to. The outcomes are a notification with its link plus a saved history row and badge
 * update, a popup activity, nothing at all when logged out, an oProgram broadcast, a view intent,
 * and registration with the VRS server. push builds the intent and deliver runs the service once.
 * tearDown clears the login flag and user data, which otherwise outlive each test.
 */
package com.jalrolix.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gcm.GCMRegistrar;
import com.jalrolix.cs.gcm.PushPopupActivity;
import com.jalrolix.cs.manager.datamanager.network.StandIn;
import com.jalrolix.cs.manager.localdb.LocalDbManager;
import com.jalrolix.cs.manager.localdb.PushRecord;
import com.jalrolix.cs.manager.prefs.PrefStore;
import com.kt.simpleb.utils.CommonPreference;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import vrs.VrsPushServer;

/**
 * Pushes delivered to GCMIntentService as the push stand-in would deliver them.
 */
@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest {

	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		// The login flag and preferences outlive the test.
		((KTCSApplication) app).setAuthenticated(false);
		PrefStore.peekInstance().clearUserData();
	}

	/**
	 * keyValues must hold key and value pairs; an odd count throws ArrayIndexOutOfBoundsException
	 * when the last key reads keyValues[i + 1].
	 */
	private static Intent push(String... keyValues) {
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
		for (int i = 0; i < keyValues.length; i += 2) {
			intent.putExtra(keyValues[i], keyValues[i + 1]);
		}
		return intent;
	}

	private static void deliver(Intent intent) {
		// create then startCommand runs onStartCommand once, as for one delivery. Work the service
		// finishes later off this call is why several tests wait with StandIn.await.
		Robolectric.buildService(GCMIntentService.class, intent).create().startCommand(0, 1);
	}

	private void logIn() {
		((KTCSApplication) app).setAuthenticated(true);
		PrefStore.peekInstance().setUserId("testuser");
	}

	private Notification onlyNotification() throws InterruptedException {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// A notification may be posted after deliver returns, so this waits for the first one
		// before reading it; only index 0 is checked.
		StandIn.await(() -> shadowOf(nm).getAllNotifications().size() > 0);
		return shadowOf(nm).getAllNotifications().get(0);
	}

	@Test
	public void notiCenterPushIsSavedCountedAndShownWithItsLink() throws Exception {
		logIn();
		// The id is read back as PrefStore holds it, since that is the form the history rows are
		// selected by below.
		String userId = PrefStore.peekInstance().getUserId();
		deliver(push("pTitle", "요금 안내", "pMsg", "이번 달 요금", "pLink", "m.example.com/bill",
				"pWindows", "1", "pType", "0", "pushKind", "BILL"));

		Notification notification = onlyNotification();
		assertEquals("요금 안내", shadowOf(notification).getContentTitle().toString());
		// The content intent carries the push fields as query parameters of its data URI, so the
		// link and window flag are read from there.
		Uri link = shadowOf(notification.contentIntent).getSavedIntent().getData();
		assertEquals("m.example.com/bill", link.getQueryParameter("pLink"));
		assertEquals("1", link.getQueryParameter("pWindows"));

		// The local database outlives a test's application, so earlier tests' rows may be there.
		StandIn.await(() -> ((KTCSApplication) app).getPushCount() > 0);
		// rows.get(0) is taken to be this push, so the history query must list the newest row
		// first.
		List<PushRecord> rows = LocalDbManager.getInstance().selectPushHistoryList(userId);
		assertEquals("이번 달 요금", rows.get(0).msg);
		// The application's count must equal all of this user's rows, not just this push, because
		// rows from earlier tests may remain.
		assertEquals(rows.size(), ((KTCSApplication) app).getPushCount());
		Intent badge = null;
		// The loop keeps the last badge broadcast, since application start also sends one with
		// count 0.
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			if ("android.intent.action.BADGE_COUNT_UPDATE".equals(sent.getAction())) {
				badge = sent;
			}
		}
		assertEquals(rows.size(), badge.getIntExtra("badge_count", -1));
		assertEquals(app.getPackageName(), badge.getStringExtra("badge_count_package_name"));
		assertEquals("com.jalrolix.cs.activity.IntroActivity", badge.getStringExtra("badge_count_class_name"));
	}

	@Test
	public void notiCenterLinkKeepsItsOwnQueryAndTheFieldsAfterIt() throws Exception {
		logIn();
		// The title's & and the link's own ? and & must be escaped inside the outer URI.
		// Unescaped, getQueryParameter would read pLink as m.example.com/bill?month=12, and type
		// would become a separate field.
		deliver(push("pTitle", "요금 & 혜택", "pMsg", "이번 달 요금", "pLink", "m.example.com/bill?month=12&type=A",
				"pWindows", "1", "pType", "0", "pushKind", "BILL"));

		Uri link = shadowOf(onlyNotification().contentIntent).getSavedIntent().getData();
		assertEquals("요금 & 혜택", link.getQueryParameter("pTitle"));
		assertEquals("m.example.com/bill?month=12&type=A", link.getQueryParameter("pLink"));
		assertEquals("1", link.getQueryParameter("pWindows"));
		// the push is also saved in the background: let that end within this test
		StandIn.await(() -> ((KTCSApplication) app).getPushCount() > 0);
	}

	@Test
	public void popupPushOpensPushPopup() {
		logIn();
		// The message holds a backslash followed by n, and the popup intent must carry a real line
		// break in its place.
		deliver(push("pTitle", "공지", "pMsg", "첫 줄\\n둘째 줄", "pLink", "", "pType", "1"));

		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(PushPopupActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("첫 줄\n둘째 줄", started.getStringExtra("pMsg"));
		assertEquals("1", started.getStringExtra("pType"));
	}

	@Test
	public void loggedOutPushIsNeitherSavedNorShown() throws Exception {
		// Auto-login, if another test left it set, would count as logged in.
		PrefStore.peekInstance().setAutoLogin(false);
		// Nothing logs in here, so the push arrives while logged out and must start nothing and
		// post nothing.
		deliver(push("pTitle", "공지", "pMsg", "내용", "pType", "1"));

		assertNull(shadowOf(app).getNextStartedActivity());
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(0, shadowOf(nm).getAllNotifications().size());
	}

	@Test
	public void oProgramPushGoesToTheBackupLibrary() {
		deliver(push("opro", "cancel"));

		// Only the last broadcast is checked, so the oProgram broadcast must be the final one the
		// service sends.
		Intent last = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals("oProgram.pushMessageReceived.cancel", last.getAction());
	}

	private void grantVrsPermissions() {
		// Robolectric reports a permission as denied until it is granted, so these are granted
		// before the VRS paths are exercised.
		shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_SMS",
				"android.permission.RECEIVE_SMS", "android.permission.READ_PHONE_STATE", "android.permission.ACCESS_NETWORK_STATE");
	}

	@Test
	public void telvaVikPushOpensItsLink() throws Exception {
		grantVrsPermissions();
		deliver(push("TelvaVik.launcher", "https://m.example.com/vrs"));

		// Peeking first means the wait does not consume the intent that getNextStartedActivity
		// takes next.
		StandIn.await(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent view = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://m.example.com/vrs", view.getDataString());
	}

	@Test
	public void registrationReachesOProgramAndTheVrsServerAndUnregistrationLeavesIt() throws Exception {
		VrsPushServer.start();
		grantVrsPermissions();
		// With push_regist_location set to OProgram, this test expects registration to end in an
		// oProgram.pushRegistered broadcast.
		CommonPreference.setPreferenceString(app, "push_regist_location", "OProgram");

		// The service intent GCMRegistrar.a starts is fed straight to GCMIntentService, and
		// registration_id is read from that same intent as the id under test.
		GCMRegistrar.a(app, "YOUR_GCM_SENDER_ID");
		Intent registration = shadowOf(app).getNextStartedService();
		Robolectric.buildService(GCMIntentService.class, registration).create().startCommand(0, 1);

		String id = registration.getStringExtra("registration_id");
		assertEquals(id, KTCSApplication.gcmRegistrationId);
		Intent sent = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals("oProgram.pushRegistered", sent.getAction());
		assertEquals(id, sent.getStringExtra("registrationId"));
		StandIn.await(() -> VrsPushServer.isRegistered("YOUR_VRS_SERVICE_ID", id));
		assertTrue(GCMRegistrar.g(app));

		// GCMRegistrar.d starts the unregistration service; running it must remove the same id
		// from the VRS server.
		GCMRegistrar.d(app);
		Robolectric.buildService(GCMIntentService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		StandIn.await(() -> !VrsPushServer.isRegistered("YOUR_VRS_SERVICE_ID", id));
	}
}
