/*
 * Drives the login screens through their buttons as a user would. The click helpers wait past
 * ClickGuard's gap and idle the main looper, and alert waits for an AlarmPopup and returns its
 * text. registrationCheck opens the login screen the way the app does, with request code 153. The
 * tests cover password login, input checks, the find-id page, birthday certification, and the
 * easy-login and re-registration paths, which end in the library's own answers. setUp clears the
 * easy-login preference so each test starts from the same choice.
 */
package com.jalrolix.cs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrolix.cs.R;
import com.jalrolix.cs.common.AlarmPopup;
import com.jalrolix.cs.common.CertificationPopup;
import com.jalrolix.cs.manager.datamanager.network.StandIn;
import com.jalrolix.cs.manager.prefs.PrefStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The login screens against the stand-in API server (users of stubs/server/data/users.txt) and the
 * SimpleLogin library, whose sign-in service is out of reach, so it answers with its own codes.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = StandIn.start();
		PrefStore.peekInstance().setEasyLogin(false);
	}

	private static void idle() {
		// Runs every task queued on the main looper, so a click's follow-up work and any posted
		// dialog are in place before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks as a user does: ClickGuard drops clicks within 300 ms of the last one. */
	private static void click(Activity a, int id) throws InterruptedException {
		// Every click sleeps first, so a test's clicks are never closer together than the guard
		// allows.
		Thread.sleep(310);
		a.findViewById(id).performClick();
		idle();
	}

	private static void click(Dialog d, int id) throws InterruptedException {
		Thread.sleep(310);
		d.findViewById(id).performClick();
		idle();
	}

	/** Waits for an alert popup and returns its message. */
	private static String alert() throws InterruptedException {
		// Both checks are needed, since the latest dialog can be an AlarmPopup that an earlier
		// click already dismissed.
		StandIn.await(() -> ShadowDialog.getLatestDialog() instanceof AlarmPopup && ShadowDialog.getLatestDialog().isShowing());
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.popupContent)).getText().toString();
	}

	/**
	 * The app's way to the login screen: a screen asks for the simple-login registration
	 * (SimpleLoginCheckDcl); the library finds none and the login screen opens with request 153.
	 */
	private Intent registrationCheck() throws InterruptedException {
		LoginActivity host = Robolectric.buildActivity(LoginActivity.class, LoginActivity.createIntent(app)).setup().get();
		// regInfoCallback is the callback handed to the library. When no registration is found,
		// the login screen is started for result, which the wait below catches.
		host.requestRegInfoLogin(host.regInfoCallback);
		StandIn.await(() -> shadowOf(host).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
		// The intent is returned so the screen under test starts exactly as the app would start it
		// on this path.
		assertEquals(153, started.requestCode);
		return started.intent;
	}

	private LoginActivity login(String id, String pw) throws InterruptedException {
		// Each login builds a fresh screen from registrationCheck's intent, types the id and
		// password, then clicks login.
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class, registrationCheck()).setup().get();
		((EditText) a.findViewById(R.id.olleh_id)).setText(id);
		((EditText) a.findViewById(R.id.olleh_password)).setText(pw);
		click(a, R.id.btnLogin);
		return a;
	}

	@Test
	public void goodPasswordLogsInAndIsKept() throws Exception {
		LoginActivity a = login("testuser", "test1234");
		// A good login first shows the auto-login warning, and confirming it finishes the screen
		// with RESULT_OK.
		assertEquals(app.getString(R.string.msg_warning_auto_login), alert());
		click(ShadowDialog.getLatestDialog(), R.id.buttonConfirm);
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		// The saved id is the Base64 URL encoding of the typed id, not the id as typed.
		assertEquals(com.jalrolix.cs.util.Base64Util.encodeBase64Url("testuser"), PrefStore.peekInstance().getUserId());
		assertTrue(PrefStore.peekInstance().isAutoLogin());
		boolean told = false;
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			told |= "com.jalrolix.cs.LOGIN_DATA_CHANGED".equals(i.getAction());
		}
		assertTrue(told);
		boolean notiService = false;
		// getNextStartedService takes one service intent per call, so the loop drains them all and
		// notes whether the login-success one was among them.
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
			notiService |= "com.jalrolix.cs.SERVICE_NOTI_LOGIN_SUCCESS".equals(i.getAction());
		}
		assertTrue(notiService);
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() throws Exception {
		LoginActivity a = login("testuser", "wrong");
		assertTrue(alert().startsWith("아이디 또는 비밀번호가 맞지 않습니다"));
		assertFalse(a.isFinishing());
	}

	@Test
	public void emptyPasswordIsRefusedBeforeAnyCall() throws Exception {
		LoginActivity a = login("testuser", "");
		assertEquals(app.getString(R.string.msg_warning_input_pwd), alert());
		// The empty password is caught by the screen itself, so no request is pending afterwards.
		assertFalse(a.isPending(com.jalrolix.cs.common.ThemeColor.RED));
	}

	@Test
	public void findIdOpensThePortalPageInTheBrowser() throws Exception {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class, LoginActivity.createIntent(app)).setup().get();
		click(a, R.id.login_find_id_layout);
		// The find-id click first asks for confirmation, and only the confirm opens the browser
		// with the portal page.
		click(ShadowDialog.getLatestDialog(), R.id.buttonConfirm);
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertTrue(page.getDataString().contains("CusFindIdMobile.do"));
	}

	@Test
	public void passwordChangeCodeShowsItsConfirm() throws Exception {
		// olduser is the user whose server answer asks for a password change.
		login("olduser", "old1234");
		assertTrue(alert().startsWith("비밀번호를 바꾼 지 오래되었습니다"));
	}

	@Test
	public void easyLoginTickedRegistersThroughTheLibraryFirst() throws Exception {
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class, registrationCheck()).setup().get();
		// Ticking easy login also turns on saving the id, so the login that follows goes through
		// library registration first.
		click(a, R.id.login_easy_check_textview);
		assertTrue(a.saveIdEnabled);
		((EditText) a.findViewById(R.id.olleh_id)).setText("testuser");
		((EditText) a.findViewById(R.id.olleh_password)).setText("test1234");
		click(a, R.id.btnLogin);
		// the sign-in service cannot be reached: the library's answer ends in a popup, no login
		alert();
		assertFalse(a.isFinishing());
	}

	@Test
	public void certifiedBirthdayOpensTheMainScreen() throws Exception {
		// The simple lookup reads the phone number, device id and SIM, so these give it a ready
		// SIM with known values.
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setLine1Number("01012345678");
		shadowOf(tm).setDeviceId("imei-1");
		shadowOf(tm).setSimSerialNumber("sim-1");
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
		// With this preference set, the lookup button goes straight to the certification popup, as
		// the assertion below expects.
		PrefStore.peekInstance().setSimpleLookupDoNotSee(true);
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class, LoginActivity.createIntent(app)).setup().get();
		click(a, R.id.login_simple_lookup_button);
		Dialog popup = ShadowDialog.getLatestDialog();
		assertTrue(popup instanceof CertificationPopup);
		((EditText) popup.findViewById(R.id.view_simplecheck_popup_et_data)).setText("900101");
		click(popup, R.id.view_simplecheck_popup_btn_getCertified);
		// The certification answer ends after the click returns, so the test waits for the screen
		// to finish, after which MainActivity is the next started activity.
		StandIn.await(a::isFinishing);
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void impossibleBirthdayIsRefused() throws Exception {
		PrefStore.peekInstance().setSimpleLookupDoNotSee(true);
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class, LoginActivity.createIntent(app)).setup().get();
		click(a, R.id.login_simple_lookup_button);
		Dialog popup = ShadowDialog.getLatestDialog();
		((EditText) popup.findViewById(R.id.view_simplecheck_popup_et_data)).setText("901301");
		// 901301 differs from the accepted 900101 only in its middle pair, 13, which no month can
		// be, so the screen refuses it without asking the server.
		click(popup, R.id.view_simplecheck_popup_btn_getCertified);
		assertEquals(app.getString(R.string.msg_warning_simple_auth_birthday_wrong), alert());
	}

	@Test
	public void easyLoginRunsThroughTheLibraryToItsAnswer() throws Exception {
		registrationCheck();
		EasyLoginActivity a = Robolectric.buildActivity(EasyLoginActivity.class, EasyLoginActivity.createIntent(app, "testuser")).setup().get();
		click(a, R.id.easy_login_button);
		// the library answers "try again" (105): three more tries, then the general error
		assertEquals(app.getString(R.string.login_error_general), alert());
		// After the retries are used up, loginAttempts is back at 0.
		assertEquals(0, a.loginAttempts);
		click(a, R.id.actionbar_back_btn);
		assertTrue(a.isFinishing());
	}

	@Test
	public void reRegistrationRunsThroughTheLibraryToItsAnswer() throws Exception {
		registrationCheck();
		CheckUserInfoActivity a = Robolectric.buildActivity(CheckUserInfoActivity.class,
				CheckUserInfoActivity.createIntent(app, "", "testuser", "test1234", "", "", "")).setup().get();
		((EditText) a.findViewById(R.id.check_user_birth_username_edittext)).setText("홍길동");
		click(a, R.id.check_user_birth_year_textview);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog months are zero-based, so 1990, 0, 1 is the first day of the first
		// month; the year text shows 1990년 and birthDate later holds 19900101.
		picker.updateDate(1990, 0, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("1990년", ((TextView) a.findViewById(R.id.check_user_birth_year_textview)).getText().toString());
		click(a, R.id.check_user_ok_button);
		alert();
		// birthDate is set from the picker even though the library's answer keeps the screen open.
		assertEquals("19900101", a.birthDate);
		assertFalse(a.isFinishing());
		click(a, R.id.actionbar_back_btn);
		assertTrue(a.isFinishing());
	}
}
