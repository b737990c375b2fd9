/*
 * Checks what KTCSApplication sets up when Robolectric creates it for a test, and how initGcm acts
 * on a first and a later start. Static fields such as pushEnabled and gcmRegistrationId outlive
 * the application object, so a test sets them by hand where its assertion depends on them.
 */
package com.jalrolix.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.jalrolix.cs.manager.prefs.PrefStore;
import com.jalrolix.cs.util.CrashHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KTCSApplicationTest {

	@Test
	public void onCreateSetsUpStoresMigrationBadgeReceiverAndCrashHandler() {
		KTCSApplication app = (KTCSApplication) RuntimeEnvironment.getApplication();

		// migration ran once and is marked done
		assertFalse(PrefStore.peekInstance().isFirstEnterVersion5());
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);

		// the badge was reset to 0 for the launcher activity
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		Intent badge = null;
		for (Intent i : sent) {
			if ("android.intent.action.BADGE_COUNT_UPDATE".equals(i.getAction())) badge = i;
		}
		assertEquals(0, badge.getIntExtra("badge_count", -1));
		assertEquals(app.getPackageName(), badge.getStringExtra("badge_count_package_name"));

		// a push count change reaches the badge listener
		app.setPushCount(3);
		// setPushCount sends a badge broadcast straight away, so the newest broadcast carries the
		// new count, 3.
		assertEquals(3, shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getIntExtra("badge_count", -1));

		// screen off (sent by the system, which holds the receiver's permission) is noted
		KTCSApplication.pushEnabled = false;
		// pushEnabled was cleared just before, so a true value afterwards can only come from the
		// receiver.
		shadowOf(app).grantPermissions("com.jalrolix.cs.CS_INTENT_PERMISSION");
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		// Broadcasts are delivered on the main looper, so it must be idled before pushEnabled is
		// read.
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertTrue(KTCSApplication.pushEnabled);
	}

	@Test
	public void initGcmRegistersOnlyWithoutAStoredIdAndKeepsTheIdItGets() {
		KTCSApplication app = (KTCSApplication) RuntimeEnvironment.getApplication();
		// With no stored id, initGcm starts a registration service, which getNextStartedService
		// then takes and hands to GCMIntentService.
		app.initGcm();
		// GCM hands the new id to the app's GCMIntentService
		Robolectric.buildService(GCMIntentService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		String id = app.getGuid();
		assertFalse(id.isEmpty());

		// the next start takes the stored id and registers no more
		KTCSApplication.gcmRegistrationId = "";
		// The static id was just cleared, so getting the same id back with no service started
		// shows initGcm read the saved id.
		app.initGcm();
		assertEquals(id, app.getGuid());
		assertNull(shadowOf(app).getNextStartedService());
	}
}
