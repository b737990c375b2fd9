/*
 * Calls NotiReceiver.onReceive directly for a boot action and for a user-data-changed action. It
 * checks which NotiService command the receiver starts, based on the ongoing-notification
 * preferences it reads from PrefStore.
 */
package com.jalrolix.cs.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.jalrolix.cs.manager.prefs.PrefStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Boot and user-data changes keep NotiService in step with the ongoing-notification setting.
 */
@RunWith(RobolectricTestRunner.class)
public class NotiReceiverTest {

	/**
	 * Sends the action straight to a new receiver with the application as context. It returns the
	 * next service start that Robolectric recorded, which is null if none was started.
	 */
	private static Intent receive(String action) {
		Application app = RuntimeEnvironment.getApplication();
		new NotiReceiver().onReceive(app, new Intent(action));
		return shadowOf(app).getNextStartedService();
	}

	@Test
	public void bootStartsTheOngoingNotificationWhenItIsOn() {
		// Both flags are set on, so the receiver should ask the service to start.
		PrefStore.peekInstance().setOngoingNoti(true);
		PrefStore.peekInstance().setOngoingNotiModel(true);

		Intent started = receive(Intent.ACTION_BOOT_COMPLETED);

		assertEquals("com.jalrolix.cs.SERVICE_NOTI_START", started.getAction());
		assertEquals("com.jalrolix.cs.notification.NotiService", started.getComponent().getClassName());
	}

	@Test
	public void userDataChangeStopsItWhenItIsOff() {
		PrefStore.peekInstance().setOngoingNoti(false);

		Intent started = receive("com.jalrolix.cs.USER_DATA_CHANGED");

		// The stop command is still a service start, so it is read from the same started-service
		// queue.
		assertEquals("com.jalrolix.cs.SERVICE_NOTI_STOP", started.getAction());
	}
}
