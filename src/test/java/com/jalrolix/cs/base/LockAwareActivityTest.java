package com.jalrolix.cs.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.jalrolix.cs.KTCSApplication;
import com.jalrolix.cs.activity.IntroActivity;
import com.jalrolix.cs.activity.PasswordLockActivity;
import com.jalrolix.cs.manager.prefs.PrefStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LockAwareActivityTest {

	/** A screen of the app as every screen is built: on LockAwareActivity. */
	public static class Screen extends LockAwareActivity {
		boolean verified;

		@Override
		protected void handleLaunchIntent(Intent intent) {
		}

		@Override
		protected void onPasswordVerified() {
			verified = true;
		}
	}

	/** PrefStore and the flags live for the process: leave no lock to later tests. */
	@After
	public void unlock() {
		PrefStore.peekInstance().setLockPw("");
		KTCSApplication.networkReady = false;
	}

	@Test
	public void resumeAfterLeavingTheAppAsksForThePasswordWhenLockIsOn() {
		PrefStore.peekInstance().setLockPw("1234");
		KTCSApplication.networkReady = true; // the user left the app (home key)

		Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
		ShadowActivity.IntentForResult lock = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(PasswordLockActivity.class.getName(), lock.intent.getComponent().getClassName());
		assertEquals(152, lock.requestCode);

		shadowOf(screen).receiveResult(lock.intent, android.app.Activity.RESULT_OK, null);
		assertTrue(screen.verified);
	}

	@Test
	public void withLockOffResumeOpensNothing() {
		PrefStore.peekInstance().setLockPw("");
		KTCSApplication.networkReady = true;

		Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void restoreAfterProcessDeathRestartsAtIntro() {
		Screen screen = Robolectric.buildActivity(Screen.class).create().start().restoreInstanceState(new Bundle()).get();
		assertTrue(screen.isFinishing());
		assertEquals(IntroActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}
}
