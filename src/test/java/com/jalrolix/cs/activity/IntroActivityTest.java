/*
 * Exercises IntroActivity's start steps one at a time rather than through its whole lifecycle.
 * Each test builds Intro only up to onCreate, then calls one step directly, such as
 * handleIntroData with a hand-built IntroDto, startMainActivity, loadIntroData,
 * onRequestPermissionsResult or checkLoginAndProceed. The popup kind chooses the path: 3 shows an
 * AlarmPopup that exits, 4 a forced AppUpdatePopup, and 2 an update only when the version is
 * newer. setUp and tearDown clear the process-wide login and readiness flags.
 */
package com.jalrolix.cs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.TextView;

import com.jalrolix.cs.KTCSApplication;
import com.jalrolix.cs.R;
import com.jalrolix.cs.common.AlarmPopup;
import com.jalrolix.cs.common.AppUpdatePopup;
import com.jalrolix.cs.common.NetworkErrorPopup;
import com.jalrolix.cs.manager.dto.DeepLinkInfoDto;
import com.jalrolix.cs.manager.dto.IntroDto;
import com.jalrolix.cs.manager.prefs.PrefStore;
import com.jalrolix.cs.manager.datamanager.manager.UserManager;
import com.jalrolix.cs.manager.datamanager.network.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import vrs.VrsPushServer;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

	private Context app;

	@Before
	public void setUp() throws Exception {
		app = StandIn.start();
		// PrefStore and the login flag live for the process: undo an earlier test's auto-login
		PrefStore.peekInstance().setAutoLogin(false);
		((KTCSApplication) app).setAuthenticated(false);
	}

	/** The flags Intro sets live for the process: leave none to later tests. */
	@After
	public void tearDown() {
		PrefStore.peekInstance().setAutoLogin(false);
		((KTCSApplication) app).setAuthenticated(false);
		KTCSApplication.sessionReady = false;
		KTCSApplication.networkReady = false;
	}

	/**
	 * Always returns true once StandIn.await returns, so it can sit inside assertTrue; what
	 * happens on a timeout is up to StandIn.await.
	 */
	private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
		StandIn.await(condition);
		return true;
	}

	/** A tap as a user makes it: after ClickGuard's 300 ms gap since the last one. */
	private static void tap(Dialog d, int id) throws InterruptedException {
		// 350 ms rather than exactly 300 leaves a margin, so the guard does not drop the tap.
		Thread.sleep(350);
		d.findViewById(id).performClick();
	}

	/** Intro created as the launcher would create it, stopped before onResume (where the signature check runs). */
	private IntroActivity createdIntro(Intent intent) {
		return Robolectric.buildActivity(IntroActivity.class, intent).create().get();
	}

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	@Test
	public void launcherIntentStartsIntroWhichEndsAtTheSignatureCheck() {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
		assertEquals(1, found.size());
		assertEquals(IntroActivity.class.getName(), found.get(0).activityInfo.name);

		// setup() reaches onResume and its signature check, which here ends Intro without starting
		// another screen.
		IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, launcher).setup().get();
		assertTrue(intro.isFinishing());
		assertNull(shadowOf(intro).getNextStartedActivity());
	}

	@Test
	public void popupKind3ShowsTheAlertAndExitsOnConfirm() throws Exception {
		IntroActivity intro = createdIntro(new Intent(app, IntroActivity.class));
		IntroDto dto = new IntroDto();
		dto.popupKind = "3";
		dto.popupTitle = "점검 안내";
		dto.popupContents = "서비스 점검 중입니다.";
		// handleIntroData is called directly with the hand-built DTO, so no request is made and
		// popupKind 3 alone decides the outcome.
		new IntroDataCallback(intro, null).handleIntroData(dto);

		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof AlarmPopup);
		assertEquals("점검 안내", text(d, R.id.popupTitle));
		assertFalse(intro.isFinishing());
		tap(d, R.id.buttonConfirm);
		assertTrue(intro.isFinishing());
	}

	@Test
	public void popupKind4IsAForcedUpdateWhoseCloseExits() throws Exception {
		IntroActivity intro = createdIntro(new Intent(app, IntroActivity.class));
		IntroDto dto = new IntroDto();
		dto.popupKind = "4";
		// 9.0.0 is taken as newer than the installed version, so kind 4 sets updateRequired and
		// shows the forced update.
		dto.lastVersion = "9.0.0";
		new IntroDataCallback(intro, null).handleIntroData(dto);

		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d instanceof AppUpdatePopup);
		assertTrue(intro.updateRequired);
		tap(d, R.id.view_appupdate_popup_iv_close);
		assertTrue(intro.isFinishing());
	}

	@Test
	public void popupKind2WithoutNewerVersionGoesOnButNotPastTheSignature() {
		IntroActivity intro = createdIntro(new Intent(app, IntroActivity.class));
		IntroDto dto = new IntroDto();
		dto.popupKind = "2";
		// 1.0 is not newer than the installed version, so kind 2 leaves updateRequired false and
		// shows no update popup.
		dto.lastVersion = "1.0";
		new IntroDataCallback(intro, null).handleIntroData(dto);

		assertFalse(intro.updateRequired);
		assertFalse(ShadowDialog.getLatestDialog() instanceof AppUpdatePopup);
		// Intro went on to the main screen step; the unverified signature keeps MainActivity closed.
		assertTrue(intro.isFinishing());
		assertNull(shadowOf(intro).getNextStartedActivity());
	}

	@Test
	public void pushLinkExtrasAreParsedIntoTheDeepLink() throws Exception {
		// startMainActivity parses this VIEW intent's query into deepLinkInfo and undoes the
		// percent escapes, so the assertions below compare decoded values.
		Intent push = new Intent(Intent.ACTION_VIEW, Uri.parse("ktcs://intro?pUrl=https%3A%2F%2Fcs.example%2Fbill&pType=BILL&sText=%EC%9A%94%EA%B8%88"));
		IntroActivity intro = createdIntro(push);
		intro.startMainActivity();

		// deepLinkInfo is private, so reflection reads it.
		Field f = IntroActivity.class.getDeclaredField("deepLinkInfo");
		f.setAccessible(true);
		DeepLinkInfoDto link = (DeepLinkInfoDto) f.get(intro);
		assertEquals("Y", link.getParam(DeepLinkInfoDto.IS_LINK));
		assertEquals("https://cs.example/bill", link.getParam("LINK_URL"));
		assertEquals("BILL", link.getParam(DeepLinkInfoDto.EXTERNAL_LINK_PTYPE));
		assertEquals("요금", link.getParam(DeepLinkInfoDto.EXTERNAL_LINK_STEXT));
	}

	@Test
	public void withoutNetworkTheNetworkErrorPopupShows() {
		IntroActivity intro = createdIntro(new Intent(app, IntroActivity.class));
		// With no active network, startMainActivity shows the network error popup instead of going
		// on, and Intro stays open for the user's answer.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		intro.startMainActivity();

		assertTrue(ShadowDialog.getLatestDialog() instanceof NetworkErrorPopup);
		assertFalse(intro.isFinishing());
	}

	@Test
	public void introDataFromTheServerIsStoredAndIntroGoesOn() throws Exception {
		IntroActivity intro = createdIntro(new Intent(app, IntroActivity.class));
		// loadIntroData asks the API server, and the answer sets introDto after this call returns,
		// hence the waits.
		intro.loadIntroData();

		assertTrue(waitFor(() -> intro.introDto != null));
		assertEquals("5.2.0", intro.introDto.lastVersion);
		// Once the data is stored, Intro goes on by itself and finishes, with no further call from
		// the test.
		assertTrue(waitFor(intro::isFinishing));
	}

	@Test
	public void serverErrorCodeBlocksTheStartUntilConfirmed() throws Exception {
		// no app version: the server answers result code 0
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "";
		// Both the package's versionName and the cached appVersion are cleared, so the request
		// carries no version whichever source it reads.
		KTCSApplication.appVersion = "";
		IntroActivity intro = createdIntro(new Intent(app, IntroActivity.class));
		intro.loadIntroData();

		assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof NetworkErrorPopup));
		// On the error code introDto stays null, and only confirming the popup ends Intro.
		assertNull(intro.introDto);
		tap(ShadowDialog.getLatestDialog(), R.id.view_networkerror_popup_btn_confirm);
		assertTrue(intro.isFinishing());
	}

	@Test
	public void pushTokenIsRegisteredWithTheVrsServer() throws Exception {
		VrsPushServer.start();
		IntroActivity intro = createdIntro(new Intent(app, IntroActivity.class));
		// the id GCM hands to GCMIntentService after initGcm's registration
		KTCSApplication.gcmRegistrationId = "gcm-intro-1";
		// Request code 1 with READ_PHONE_STATE granted is the answer that sends the GCM id set
		// above to the VRS server.
		intro.onRequestPermissionsResult(1, new String[] {"android.permission.READ_PHONE_STATE"}, new int[] {PackageManager.PERMISSION_GRANTED});

		assertTrue(waitFor(() -> VrsPushServer.isRegistered("YOUR_VRS_SERVICE_ID", "gcm-intro-1")));
	}

	@Test
	public void savedIdAndPasswordLogInAgainBeforeGoingOn() throws Exception {
		PrefStore.peekInstance().setUserId("testuser");
		PrefStore.peekInstance().setUserPw("test1234");
		PrefStore.peekInstance().setAutoLogin(true);
		IntroActivity intro = createdIntro(new Intent(app, IntroActivity.class));
		// With auto-login on, checkLoginAndProceed logs in again with the saved id and password,
		// and Intro finishes once that login succeeds.
		intro.checkLoginAndProceed();

		assertTrue(waitFor(intro::isFinishing));
		assertTrue(UserManager.getInstance().getLoginContext().isLoggedIn());
		assertTrue(KTCSApplication.isAuthenticated());
	}
}
