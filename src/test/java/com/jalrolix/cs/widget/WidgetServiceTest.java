/*
 * Runs WidgetService alone, with a start intent shaped like a provider's. It waits for the service
 * to stop itself, then takes the WidgetDto from the first WIDGET_UPDATE_VIEW it broadcast. Setup
 * wipes the shared preferences and marks the user as logged in. Each test then sets the password
 * that decides whether the server accepts the request.
 */
package com.jalrolix.cs.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;

import com.jalrolix.cs.KTCSApplication;
import com.jalrolix.cs.manager.datamanager.network.StandIn;
import com.jalrolix.cs.manager.dto.WidgetDto;
import com.jalrolix.cs.manager.prefs.PrefStore;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * WidgetService fetches getWidgetData.do from the stand-in, caches the usage in PrefStore and
 * broadcasts WIDGET_UPDATE_VIEW to the widgets.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetServiceTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = StandIn.start();
		// PrefStore keeps the first test's context for the whole run: start from empty preferences.
		Field context = PrefStore.class.getDeclaredField("context");
		context.setAccessible(true);
		((Context) context.get(PrefStore.peekInstance())).getSharedPreferences("CS_pref", 0).edit().clear().commit();
		((KTCSApplication) app).setAuthenticated(true);
		PrefStore.peekInstance().setUserId("testuser");
	}

	/** Starts the service as a provider does and returns what its WIDGET_UPDATE_VIEW carries. */
	private WidgetDto update() throws Exception {
		// The intent uses the same action and extras a type-1 provider sends, with log code "1".
		Intent start = new Intent(app, WidgetService.class).setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
				.putExtra("dblogcode", "1").putExtra("WIDGET_TYPE", 1);
		WidgetService service = Robolectric.buildService(WidgetService.class, start).create().startCommand(0, 1).get();
		StandIn.await(() -> shadowOf(service).isStoppedBySelf());
		// Only the first view broadcast is returned. The loop goes through every broadcast the
		// application recorded.
		for (Intent sent : shadowOf(app).getBroadcastIntents()) {
			if ("com.jalrolix.cs.WIDGET_UPDATE_VIEW".equals(sent.getAction())) {
				return sent.getParcelableExtra("TEST");
			}
		}
		throw new AssertionError("no WIDGET_UPDATE_VIEW");
	}

	@Test
	public void usageOfTheWidgetLineIsCachedAndBroadcast() throws Exception {
		PrefStore.peekInstance().setUserPw("test1234");
		WidgetDto dto = update();

		// testuser's widget line 01012345678: GENER, voice 120 of 300, SMS unlimited, data 4301 of 10240 MB
		assertEquals(WidgetState.MAIN, dto.state);
		PrefStore prefs = PrefStore.peekInstance();
		assertEquals("GENER", prefs.getWidgetFeeType());
		// The voice left is 300 minus 120, which is 180. The data left is 10240 minus 4301, which
		// is 5939 MB.
		assertEquals("180", prefs.getWidgetGeneralVocRemain());
		assertEquals("5939", prefs.getWidgetGeneralDataRemain());
		// The percentage is 4301 of 10240, which is about 42.0%, so 42.
		assertEquals(Integer.valueOf(42), prefs.getWidgetGeneralDataPct());
		// The line's SMS is unlimited, which is stored as true.
		assertTrue(prefs.getWidgetGeneralSmsLimit());
	}

	@Test
	public void serverRefusalBroadcastsItsErrorState() throws Exception {
		// A wrong password makes the server refuse the request. The service then sends the error
		// state and caches no fee type.
		PrefStore.peekInstance().setUserPw("wrong");
		WidgetDto dto = update();

		assertEquals(WidgetState.ERROR_NO_MEMBERSHIP, dto.state);
		assertEquals("", PrefStore.peekInstance().getWidgetFeeType());
	}
}
