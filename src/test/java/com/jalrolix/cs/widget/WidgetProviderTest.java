/*
 * Exercises the six widget providers end to end. A broadcast update makes a provider start
 * WidgetService. runService builds and runs that service against the API server until it stops
 * itself, then idles the looper so the resulting view broadcast reaches the providers. Views are
 * read through ShadowAppWidgetManager. Setup starts the server and wipes the shared preferences,
 * so each test begins with no cached usage, event times or limits. The tests also cover tap
 * handling, which is dropped within one second of the last tap, and the refresh limit kept in the
 * local user log.
 */
package com.jalrolix.cs.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.jalrolix.cs.KTCSApplication;
import com.jalrolix.cs.R;
import com.jalrolix.cs.activity.BarcodeActivity;
import com.jalrolix.cs.activity.IntroActivity;
import com.jalrolix.cs.manager.datamanager.network.StandIn;
import com.jalrolix.cs.manager.dto.DeepLinkInfoDto;
import com.jalrolix.cs.manager.dto.WidgetDto;
import com.jalrolix.cs.manager.localdb.LocalDbManager;
import com.jalrolix.cs.manager.localdb.UserLogRecord;
import com.jalrolix.cs.manager.prefs.PrefStore;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The six home-screen widgets as the launcher and the user drive them: updates through
 * WidgetService and the stand-in API server, taps, the tap debounce and the refresh limit.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetProviderTest {

	private Application app;
	/**
	 * Robolectric's view of the widget manager. It places widgets and returns each widget's
	 * current inflated view.
	 */
	private ShadowAppWidgetManager widgets;

	@Before
	public void setUp() throws Exception {
		app = StandIn.start();
		// PrefStore keeps the first test's context for the whole run: start from empty preferences.
		Field context = PrefStore.class.getDeclaredField("context");
		context.setAccessible(true);
		((Context) context.get(PrefStore.peekInstance())).getSharedPreferences("CS_pref", 0).edit().clear().commit();
		widgets = shadowOf(AppWidgetManager.getInstance(app));
	}

	private void logIn() {
		((KTCSApplication) app).setAuthenticated(true);
		PrefStore.peekInstance().setUserId("testuser");
		PrefStore.peekInstance().setUserPw("test1234");
	}

	/** Runs the WidgetService start that a provider asked for, until it stops. */
	private Intent runService() throws Exception {
		// The first idle lets the provider's broadcast handling run, so its service start is
		// recorded before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent start = shadowOf(app).getNextStartedService();
		WidgetService service = Robolectric.buildService(WidgetService.class, start).create().startCommand(0, 1).get();
		StandIn.await(() -> shadowOf(service).isStoppedBySelf());
		// The second idle delivers the service's view broadcast to the providers, which then
		// redraw the widgets.
		shadowOf(Looper.getMainLooper()).idle();
		return start;
	}

	private String text(int widgetId, int viewId) {
		return ((TextView) widgets.getViewFor(widgetId).findViewById(viewId)).getText().toString();
	}

	private int visibility(int widgetId, int viewId) {
		return widgets.getViewFor(widgetId).findViewById(viewId).getVisibility();
	}

	/** Places one widget of each of the six types and returns their ids. */
	private int[] placeEveryWidgetType() {
		// The two arrays run in parallel. Index i pairs a provider with its layout, and ids[i]
		// keeps that order.
		Class<?>[] providers = { WidgetProvider1.class, WidgetProvider1_data.class, WidgetProvider2.class,
				WidgetProvider3.class, WidgetProvider4.class, WidgetProvider5.class };
		int[] layouts = { R.layout.widget_type1_general, R.layout.widget_type1_data, R.layout.widget_type2,
				R.layout.widget_type3, R.layout.widget_type4, R.layout.widget_type5 };
		int[] ids = new int[6];
		for (int i = 0; i < 6; i++) {
			@SuppressWarnings("unchecked")
			Class<? extends AppWidgetProvider> provider = (Class<? extends AppWidgetProvider>) providers[i];
			ids[i] = widgets.createWidget(provider, layouts[i]);
		}
		return ids;
	}

	@Test
	public void everyWidgetTypeShowsTheStandInUsageAndTapsOpenTheirScreens() throws Exception {
		logIn();
		int[] ids = placeEveryWidgetType();

		// A plain update broadcast reaches every placed provider. One service run then serves them
		// all.
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE));
		runService();

		// testuser's widget line 01012345678: GENER, 10240 MB of data with 4301 used, 300 min voice with 120 used
		for (int id : ids) {
			assertEquals(View.VISIBLE, visibility(id, R.id.widgetMainLayout));
			// 10240 MB of data with 4301 used leaves 5939. Every type shows that figure.
			assertEquals("5939", text(id, R.id.widgetDataUse_normal));
		}
		// 300 min of voice with 120 used leaves 180. Only the first type is checked for voice.
		assertEquals("180", text(ids[0], R.id.widgetVocUse_normal));
		assertEquals("GENER", PrefStore.peekInstance().getWidgetFeeType());

		widgets.getViewFor(ids[0]).findViewById(R.id.widget_membershipCardView).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Tapping the membership card opens BarcodeActivity.
		assertEquals(BarcodeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// Resets the tap time so the one-second debounce does not drop this second tap right after
		// the first.
		PrefStore.peekInstance().setWidgetEventTime(0);
		widgets.getViewFor(ids[5]).findViewById(R.id.widgetMenuLayout1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent link = shadowOf(app).getNextStartedActivity();
		assertEquals(IntroActivity.class.getName(), link.getComponent().getClassName());
		// The menu tap opens IntroActivity with a deep-link object whose IS_LINK parameter is "Y".
		DeepLinkInfoDto deepLink = (DeepLinkInfoDto) link.getSerializableExtra("GET_NEW_INTENT_DEEP_LINK_DATA");
		assertEquals("Y", deepLink.getParam(DeepLinkInfoDto.IS_LINK));
	}

	@Test
	public void aNewBackgroundKeepsTheUsageEveryWidgetShows() throws Exception {
		logIn();
		int[] ids = placeEveryWidgetType();
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE));
		runService();

		// as the widget settings screen sends it after a new colour or transparency, to a home
		// screen that rebuilds a widget's whole view on a full update
		widgets.setAlwaysRecreateViewsDuringUpdate(true);
		// The broadcast carries the app's permission, as the settings screen sends it.
		app.sendBroadcast(new Intent("com.jalrolix.cs.WIDGET_UPDATE_BACKGROUND"), "com.jalrolix.cs.CS_INTENT_PERMISSION");
		shadowOf(Looper.getMainLooper()).idle();

		for (int id : ids) {
			assertEquals(View.VISIBLE, visibility(id, R.id.widgetMainLayout));
			assertEquals("5939", text(id, R.id.widgetDataUse_normal));
		}
	}

	@Test
	public void loggedOutWidgetShowsLoginAndItsTapOpensTheLogin() throws Exception {
		((KTCSApplication) app).setAuthenticated(false);
		int id = widgets.createWidget(WidgetProvider3.class, R.layout.widget_type3);

		// Only the first-update broadcast with WIDGET_TYPE 4 is sent, so only WidgetProvider3 acts
		// on it.
		app.sendBroadcast(new Intent("com.jalrolix.cs.WIDGET_UPDATE_FIRST").putExtra("WIDGET_TYPE", 4),
				"com.jalrolix.cs.CS_INTENT_PERMISSION");
		runService();

		// While logged out, the login layout replaces the main layout.
		assertEquals(View.VISIBLE, visibility(id, R.id.widgetLoginLayout));
		assertEquals(View.GONE, visibility(id, R.id.widgetMainLayout));
		widgets.getViewFor(id).findViewById(R.id.widgetLoginLayout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		DeepLinkInfoDto deepLink = (DeepLinkInfoDto) shadowOf(app).getNextStartedActivity()
				.getSerializableExtra("GET_NEW_INTENT_DEEP_LINK_DATA");
		// The login tap carries a deep link asking for the login page.
		assertEquals("Y", deepLink.getParam(DeepLinkInfoDto.NEED_LOGIN_PAGE));
	}

	@Test
	public void tapWithinASecondOfTheLastIsIgnored() {
		Intent tap = new Intent(app, WidgetProvider1.class).setAction("com.jalrolix.cs.WIDGET_START_BARCODE")
				.putExtra("WIDGET_TYPE", 1);
		// An event time of now puts the tap inside the one-second window, so no activity may
		// start.
		PrefStore.peekInstance().setWidgetEventTime(System.currentTimeMillis());
		new WidgetProvider1().onReceive(app, tap);
		assertNull(shadowOf(app).getNextStartedActivity());

		// Setting the time 1001 ms back puts it just past the window, so the same tap now opens
		// the barcode screen.
		PrefStore.peekInstance().setWidgetEventTime(System.currentTimeMillis() - 1001);
		new WidgetProvider1().onReceive(app, tap);
		assertEquals(BarcodeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void refreshStopsAtTheLimitAndWaitsFiveSeconds() throws Exception {
		logIn();
		String number = "01012345678";
		PrefStore.peekInstance().setWidgetNumber(number);
		// The limit is enabled with a 120-minute window and 20 allowed refreshes, and "limit" is
		// the guide message.
		PrefStore.peekInstance().saveWidgetRefreshLimit(true, 120, 20, "limit", "", "");
		LocalDbManager.getInstance().deleteUserLog(number);
		UserLogRecord log = new UserLogRecord();
		log.userNum = number;
		log.failCount = "20";
		// A count of 20 stamped now means the window is current and already full.
		log.createDate = log.updateDate = String.valueOf(System.currentTimeMillis());
		LocalDbManager.getInstance().insertUserLog(log);
		Intent refresh = new Intent(app, WidgetProvider1.class).setAction("com.jalrolix.cs.WIDGET_UPDATE_REFRESH")
				.putExtra("WIDGET_TYPE", 1);

		// a 21st refresh inside the 120-minute window is refused with the limit guide
		app.sendBroadcast(refresh);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedService());
		// The refusal shows up as the most recent broadcast: a WIDGET_UPDATE_VIEW whose WidgetDto
		// carries the guide message.
		Intent guide = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals("com.jalrolix.cs.WIDGET_UPDATE_VIEW", guide.getAction());
		assertEquals("limit", ((WidgetDto) guide.getParcelableExtra("TEST")).returnMessage);

		// within five seconds of the last tap nothing is asked, even below the limit
		LocalDbManager.getInstance().updateFailCount(number, 19);
		app.sendBroadcast(refresh);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedService());

		// later the 20th goes to the server, which counts it
		PrefStore.peekInstance().setWidgetRefreshTime(0);
		app.sendBroadcast(refresh);
		// The started service is tagged with log code "2", and the server side raises the count
		// from 19 to 20.
		assertEquals("2", runService().getStringExtra("dblogcode"));
		assertEquals(20, LocalDbManager.getInstance().selectUserLogCount(number));
	}
}
