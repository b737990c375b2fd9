/*
 * Brings up ApiServer and reloads ApiUrlTable's endpoints so the app's data layer sends its
 * requests to that server. It then lets tests wait for listener callbacks by idling the main
 * looper until a condition holds. start() must run before any request is made.
 */
package com.jalrolix.cs.manager.datamanager.network;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.jalrolix.cs.standin.ApiServer;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/**
 * Test set-up: starts the stand-in API server (stubs/server) and points the data layer, which
 * KTCSApplication.onCreate has set up, at it. Call start() first in a test (or @Before).
 */
public final class StandIn {

	private StandIn() {
	}

	public static Application start() throws IOException {
		ApiServer.start();
		// The client loaded its URLs when the application (or an earlier test) made it, before the
		// server ran: load them again.
		ApiUrlTable.initEndpoints();
		return RuntimeEnvironment.getApplication();
	}

	/** Runs the main looper, where the listeners are called, until done says so (at most 20 s). */
	public static void await(BooleanSupplier done) throws InterruptedException {
		// The 20000 ms deadline is checked before each idle, so a condition that never comes true
		// fails the test instead of hanging it.
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("no answer reached the listener");
			}
			shadowOf(Looper.getMainLooper()).idle();
			// The short sleep gives work on other threads time to post results to the looper
			// before the next idle.
			Thread.sleep(5);
		}
	}
}
