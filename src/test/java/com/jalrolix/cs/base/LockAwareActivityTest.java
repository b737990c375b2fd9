/*
 * Checks when screens built on LockAwareActivity start the password lock screen and what they do
 * once it answers. Each test gets the application context from StandIn, then sets process-wide
 * state before building an activity with Robolectric: the PrefStore lock password and the
 * KTCSApplication static flags. The assertions read the next started activity that Robolectric's
 * shadow recorded. The teardown clears the password and networkReady because both outlive a single
 * test.
 */
package com.jalrolix.cs.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Bundle;

import com.jalrolix.cs.KTCSApplication;
import com.jalrolix.cs.activity.IntroActivity;
import com.jalrolix.cs.activity.MainActivity;
import com.jalrolix.cs.activity.PasswordLockActivity;
import com.jalrolix.cs.activity.SettingActivity;
import com.jalrolix.cs.activity.VersionInfoActivity;
import com.jalrolix.cs.manager.datamanager.network.StandIn;
import com.jalrolix.cs.manager.dto.DeepLinkInfoDto;
import com.jalrolix.cs.manager.dto.IntroDto;
import com.jalrolix.cs.manager.prefs.PrefStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The app's screens, built on LockAwareActivity, and the password lock. */
@RunWith(RobolectricTestRunner.class)
public class LockAwareActivityTest {

	private Context app;

	@Before
	public void setUp() throws Exception {
		// The returned Context is later cast to KTCSApplication, so StandIn.start() must hand back
		// that application class.
		app = StandIn.start();
	}

	/** PrefStore and the flags live for the process: leave no lock to later tests. */
	@After
	public void unlock() {
		// An empty password is the lock-off case; withLockOffResumeOpensNothing shows that nothing
		// is started with it.
		PrefStore.peekInstance().setLockPw("");
		KTCSApplication.networkReady = false;
	}

	@Test
	public void afterLeavingTheAppTheMainScreenAsksForThePasswordBeforeItsLink() {
		((KTCSApplication) app).setAuthenticated(false); // a user not logged in; earlier tests may leave one
		// A non-empty password together with networkReady set to true is the combination under
		// which the lock is expected to come first.
		PrefStore.peekInstance().setLockPw("1234");
		KTCSApplication.networkReady = true; // the user left the app (home key)
		DeepLinkInfoDto settings = new DeepLinkInfoDto();
		settings.setParam("SETTING_PAGE", "Y");

		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				MainActivity.createIntent(app, new IntroDto(), settings)).setup().get();
		// This pops the first start that was recorded, so the SETTING_PAGE link has not opened
		// yet; it waits for the lock's result.
		ShadowActivity.IntentForResult lock = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(PasswordLockActivity.class.getName(), lock.intent.getComponent().getClassName());
		// The result below is delivered against this same intent, and the request code is compared
		// as a literal.
		assertEquals(152, lock.requestCode);

		// the lock screen clears the flags on the right password and answers OK; the link goes on
		KTCSApplication.networkReady = false;
		KTCSApplication.pushEnabled = false;
		// RESULT_OK goes back into main's result handling for the lock intent, after which the
		// held deep link to SettingActivity goes on.
		shadowOf(main).receiveResult(lock.intent, android.app.Activity.RESULT_OK, null);
		assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void withLockOffResumeOpensNothing() {
		PrefStore.peekInstance().setLockPw("");
		// networkReady alone, with no password set, must not open the lock or anything else.
		KTCSApplication.networkReady = true;

		VersionInfoActivity screen = Robolectric.buildActivity(VersionInfoActivity.class,
				VersionInfoActivity.createIntent(app)).setup().get();
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void restoreAfterProcessDeathRestartsAtIntro() {
		VersionInfoActivity screen = Robolectric.buildActivity(VersionInfoActivity.class,
				VersionInfoActivity.createIntent(app))
				.create().start().restoreInstanceState(new Bundle()).get();
		assertTrue(screen.isFinishing());
		assertEquals(IntroActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}
}
