/*
 * Drives NotiService through its start, refresh and login commands and reads the ongoing
 * notification it posts. Each test starts the API server and sets up the preferences, the local
 * user log and the login flag before it creates the service. After a start or refresh, the test
 * idles the main looper until the notification's contents view is visible, because the fetch
 * answers on the looper. Assertions inflate the notification's RemoteViews into real views and
 * read the texts, so the expected numbers follow from the server's usage for each line.
 */
package com.jalrolix.cs.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalrolix.cs.KTCSApplication;
import com.jalrolix.cs.R;
import com.jalrolix.cs.manager.datamanager.network.StandIn;
import com.jalrolix.cs.manager.dto.DashboardDto;
import com.jalrolix.cs.manager.localdb.LocalDbManager;
import com.jalrolix.cs.manager.localdb.UserLogRecord;
import com.jalrolix.cs.manager.prefs.PrefStore;
import com.jalrolix.cs.util.Base64Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/**
 * The ongoing usage notification (id 100), drawn from the stand-in's getAndroidExtend.do.
 */
@RunWith(RobolectricTestRunner.class)
public class NotiServiceTest {

	/**
	 * The line number is stored Base64-URL encoded, so this same form is used as the preference
	 * value and as the user-log key.
	 */
	private static final String CTN = Base64Util.encodeBase64Url("01012345678");

	private Application app;
	private NotificationManager notifications;
	private ServiceController<NotiService> service;

	@Before
	public void setUp() throws Exception {
		app = StandIn.start();
		notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		PrefStore prefs = PrefStore.peekInstance();
		prefs.setOngoingNoti(true);
		prefs.setOngoingNotiModel(true);
		prefs.setOngoingNotiCtnEncoded(CTN);
		prefs.setUserId("testuser");
		prefs.setUserPw("test1234");
		// Preferences and the local database outlive a test's application: start clean.
		prefs.setOngoingNotiTime(0);
		prefs.saveDashboard((DashboardDto) null);
		// Removes any user-log row left by the refresh-limit test, so its count of 20 does not
		// block later tests.
		LocalDbManager.getInstance().deleteUserLog(CTN);
		((KTCSApplication) app).setAuthenticated(true);
		// One created controller is shared by the helpers, so every command goes to the same
		// service instance.
		service = Robolectric.buildService(NotiService.class).create();
	}

	@After
	public void tearDown() {
		// Preferences and the login flag outlive the test: leave them as other tests expect.
		((KTCSApplication) app).setAuthenticated(false);
		PrefStore.peekInstance().setOngoingNoti(false);
		PrefStore.peekInstance().clearUserData();
	}

	private void send(String action) {
		// Commands are action strings under the app prefix, passed with flags 0 and start id 1.
		service.withIntent(new Intent("com.jalrolix.cs." + action)).startCommand(0, 1);
	}

	private View shown() {
		Notification n = shadowOf(notifications).getNotification(100);
		// Inflates the posted notification's content RemoteViews into a throwaway FrameLayout.
		// Every call rebuilds the view from the notification that is current at that moment.
		return n.contentView.apply(app, new FrameLayout(app));
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void startShowsTheLinesRemainingUsage() throws Exception {
		send("SERVICE_NOTI_START");

		StandIn.await(() -> shown().findViewById(R.id.notiContents).getVisibility() == View.VISIBLE);
		View view = shown();
		// The line has 300 min of voice with 120 used, giving 180 left. It has 10240 MB of data
		// with 4301 used, giving 5939 MB left.
		assertEquals("180", text(view, R.id.notiVocUse_normal));
		assertEquals("35", text(view, R.id.notiSmsUsed_normal));
		assertEquals("5939", text(view, R.id.notiDataUse_normal));
		assertEquals("MB", text(view, R.id.notiDataUnit_normal));
		// The title is built from the last four digits of 01012345678.
		assertEquals("5678 회선 사용량", text(view, R.id.notiDiplayTxt));
		// Masking with the flag checks only the ongoing bit, whatever other flags are set.
		assertEquals(Notification.FLAG_ONGOING_EVENT, shadowOf(notifications).getNotification(100).flags & Notification.FLAG_ONGOING_EVENT);
	}

	@Test
	public void aRefreshWithinFiveSecondsIsIgnored() throws Exception {
		send("SERVICE_NOTI_START");
		StandIn.await(() -> shown().findViewById(R.id.notiContents).getVisibility() == View.VISIBLE);

		send("SERVICE_NOTI_REFRESH");

		// There is no await here: the ignored refresh must leave the first result on screen, with
		// no loading state shown.
		assertEquals(View.VISIBLE, shown().findViewById(R.id.notiContents).getVisibility());
	}

	@Test
	public void aRefreshOfAnEggPlanLineFetchesItsUsageAgain() throws Exception {
		// testuser's line 01098765432 is RSMSY: 150 of 200 min voice used, so 25 left of base
		PrefStore.peekInstance().setOngoingNotiCtnEncoded(Base64Util.encodeBase64Url("01098765432"));
		send("SERVICE_NOTI_START");
		StandIn.await(() -> shown().findViewById(R.id.notiContents).getVisibility() == View.VISIBLE);
		assertEquals("25", text(shown(), R.id.notiCommonUse_AL));

		// Clearing the refresh time lets the second request go through instead of falling inside
		// the five-second window.
		PrefStore.peekInstance().setOngoingNotiTime(0);
		send("SERVICE_NOTI_REFRESH");

		StandIn.await(() -> shown().findViewById(R.id.notiContents).getVisibility() == View.VISIBLE);
		// The second fetch must give the same remaining voice as the first.
		assertEquals("25", text(shown(), R.id.notiCommonUse_AL));
	}

	@Test
	public void theTwentyFirstRefreshInTheWindowIsRefused() throws Exception {
		UserLogRecord log = new UserLogRecord();
		log.userNum = CTN;
		// Count 20, with create and update times of now, puts the line at the limit inside the
		// current window.
		log.failCount = "20";
		log.createDate = log.updateDate = String.valueOf(System.currentTimeMillis());
		LocalDbManager.getInstance().insertUserLog(log);

		send("SERVICE_NOTI_REFRESH");

		// Refused: no loading view and no request. The limit handler showed its message, then
		// redrew the saved data (none here).
		View view = shown();
		assertEquals(View.GONE, view.findViewById(R.id.notiLoading).getVisibility());
		assertEquals("", text(view, R.id.notiDataUse_normal));
		// A refused refresh must not raise the stored count.
		assertEquals(20, LocalDbManager.getInstance().selectUserLogCount(CTN));
	}

	@Test
	public void loggedOutItAsksForLoginAndTheTapOpensTheLoginPage() {
		PrefStore.peekInstance().setAutoLogin(false);
		((KTCSApplication) app).setAuthenticated(false);
		send("SERVICE_NOTI_START");
		assertEquals(app.getString(R.string.noti_login), text(shown(), R.id.notiText));

		send("SERVICE_NOTI_LOGIN");

		// The login command opens IntroActivity and does not request anything.
		Intent intro = shadowOf(app).getNextStartedActivity();
		assertEquals("com.jalrolix.cs.activity.IntroActivity", intro.getComponent().getClassName());
	}
}
