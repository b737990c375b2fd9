/*
 * Drives PasswordLockActivity and PasswordSettingActivity under Robolectric and checks what
 * PrefStore holds afterwards. The first test follows the settings toggle into PIN entry, enters
 * the PIN twice, then reopens the lock in unlock mode and tries a wrong PIN and then the right
 * one. The second writes a PIN under the older preference key, runs migrateLockPw and unlocks with
 * it. Both enter PINs through type(), which clicks digit buttons and then advances the main looper
 * past the delayed check. PrefStore is one instance for the whole run, so tearDown empties the PIN
 * to keep each test starting from the same state.
 */
package com.jalrolix.cs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.jalrolix.cs.R;
import com.jalrolix.cs.common.LockState;
import com.jalrolix.cs.manager.prefs.PrefStore;
import com.jalrolix.cs.util.PhoneUtil;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Password lock: turned on from the password settings screen, then unlocked with a wrong and a
 * right PIN.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordLockTest {

	@After
	public void tearDown() {
		// PrefStore outlives the test: the next one starts with the lock off
		PrefStore.peekInstance().setLockPw("");
	}

	/**
	 * Each char indexes keys by c - '0', so "1234" clicks the buttons for 1, 2, 3 and 4 in turn; a
	 * non-digit char would index outside the array and throw.
	 */
	private static void type(PasswordLockActivity lock, String digits) {
		int[] keys = {R.id.pw_btn_num_0, R.id.pw_btn_num_1, R.id.pw_btn_num_2, R.id.pw_btn_num_3, R.id.pw_btn_num_4,
				R.id.pw_btn_num_5, R.id.pw_btn_num_6, R.id.pw_btn_num_7, R.id.pw_btn_num_8, R.id.pw_btn_num_9};
		for (char c : digits.toCharArray()) {
			lock.findViewById(keys[c - '0']).performClick();
		}
		// the entry is checked 300 ms after the fourth digit
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
	}

	@Test
	public void pinSetFromSettingsThenUnlock() throws Exception {
		// Clicking the on/off button does not change the lock by itself: it starts
		// PasswordLockActivity, and the test takes that intent from the shadow and builds the
		// activity from it.
		PasswordSettingActivity settings = Robolectric.buildActivity(PasswordSettingActivity.class).setup().get();
		settings.findViewById(R.id.setting_password_setting_onoff_button).performClick();
		Intent setIntent = shadowOf(settings).getNextStartedActivity();

		PasswordLockActivity set = Robolectric.buildActivity(PasswordLockActivity.class, setIntent).setup().get();
		// Two rounds of four digits: the first enters the PIN and the second repeats it, and the
		// assertions below check the state after the matching second round.
		type(set, "1234");
		type(set, "1234");
		assertTrue(set.isFinishing());
		assertEquals(LockState.LOCK_ON, PrefStore.peekInstance().getLockState());
		// The stored value is the prefix the test expects followed by the SHA-256 hex digest of
		// the PIN's bytes, so the plain digits are not what PrefStore keeps.
		assertEquals("029f" + PhoneUtil.digestToHex("1234".getBytes(), "SHA-256"), PrefStore.peekInstance().getLockPw());

		PasswordLockActivity unlock = Robolectric.buildActivity(PasswordLockActivity.class,
				PasswordLockActivity.createIntent(settings, PasswordLockActivity.MODE_UNLOCK)).setup().get();
		// A wrong PIN leaves the activity open and puts the mismatch message at the start of
		// pw_lock_desc; the right PIN afterwards still unlocks on the same screen.
		type(unlock, "9999");
		assertFalse(unlock.isFinishing());
		assertTrue(((TextView) unlock.findViewById(R.id.pw_lock_desc)).getText().toString().startsWith("암호가 일치하지 않습니다"));
		type(unlock, "1234");
		assertTrue(unlock.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(unlock).getResultCode());
	}

	/** Stores a PIN as versions before 5 did (CS_lock_pw, plain digits), with no new-format value. */
	private static void legacyPin(String pin) throws Exception {
		// PrefStore keeps the first test's context for the whole run
		Field context = PrefStore.class.getDeclaredField("context");
		// setAccessible lifts the access check so the PrefStore field can be read from this class.
		// Removing LOCK_SCREEN_PW leaves only the legacy key, and commit() writes synchronously,
		// so migrateLockPw sees the value at once.
		context.setAccessible(true);
		((Context) context.get(PrefStore.peekInstance())).getSharedPreferences("CS_pref", 0).edit()
				.remove("LOCK_SCREEN_PW").putString("CS_lock_pw", pin).commit();
	}

	@Test
	public void legacyPinUnlocksAfterTheStartMigration() throws Exception {
		legacyPin("1234");
		// Without this call the PIN exists only under CS_lock_pw, so the unlock below checks that
		// migrateLockPw carries it over to the key the lock screen reads.
		PrefStore.peekInstance().migrateLockPw();

		PasswordLockActivity unlock = Robolectric.buildActivity(PasswordLockActivity.class,
				PasswordLockActivity.createIntent(RuntimeEnvironment.getApplication(), PasswordLockActivity.MODE_UNLOCK)).setup().get();
		type(unlock, "1234");
		assertTrue(unlock.isFinishing());
	}
}
