/*
 * Opens BarcodeActivity through createIntent under different saved login and barcode states and
 * checks what the screen shows. The outcomes are a number fetched from the server, a login button
 * leading to IntroActivity, a cached number shown at once, or a join button after a failed
 * membership answer. setUp starts the StandIn servers. tearDown undoes the process-wide flags and
 * the saved barcode so one test's state does not reach the next.
 */
package com.jalrolix.cs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalrolix.cs.KTCSApplication;
import com.jalrolix.cs.R;
import com.jalrolix.cs.manager.datamanager.network.StandIn;
import com.jalrolix.cs.manager.dto.DeepLinkInfoDto;
import com.jalrolix.cs.manager.prefs.PrefStore;
import com.jalrolix.cs.util.StringUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The membership barcode screen, as the widget opens it. */
@RunWith(RobolectricTestRunner.class)
public class BarcodeActivityTest {

	private Context app;

	@Before
	public void setUp() throws Exception {
		app = StandIn.start();
	}

	@After
	public void tearDown() {
		PrefStore.peekInstance().setAutoLogin(false);
		// An empty number and date are what the fetching tests also save before opening the
		// screen, so they leave no cached barcode behind.
		PrefStore.peekInstance().saveBarcode("", "");
		((KTCSApplication) app).setAuthenticated(false);
		// the screen marks the network as in use when it is the task root; the flag is process-wide
		KTCSApplication.networkReady = false;
	}

	@Test
	public void aLoggedInUserGetsTheMembershipBarcodeFromTheServer() throws Exception {
		PrefStore.peekInstance().setUserId("testuser");
		PrefStore.peekInstance().setUserPw("test1234");
		PrefStore.peekInstance().saveBarcode("", "");
		((KTCSApplication) app).setAuthenticated(true);

		BarcodeActivity barcode = Robolectric.buildActivity(BarcodeActivity.class, BarcodeActivity.createIntent(app)).setup().get();
		TextView number = (TextView) barcode.findViewById(R.id.barcode_full_text);

		// The fetch ends off the main thread, so the test polls the text until it takes the prefix
		// expected here.
		StandIn.await(() -> number.getText().toString().startsWith("9410"));
		assertEquals(View.VISIBLE, number.getVisibility());
	}

	@Test
	public void aLoggedOutUserIsSentToLoginThroughIntro() {
		BarcodeActivity barcode = Robolectric.buildActivity(BarcodeActivity.class, BarcodeActivity.createIntent(app)).setup().get();
		View login = barcode.findViewById(R.id.barcodeLoginBtn);
		assertEquals(View.VISIBLE, login.getVisibility());

		login.performClick();

		Intent intro = Shadows.shadowOf(barcode).getNextStartedActivity();
		assertEquals(IntroActivity.class.getName(), intro.getComponent().getClassName());
		// The login request reaches IntroActivity as a DeepLinkInfoDto extra carrying
		// NEED_LOGIN_PAGE set to Y.
		DeepLinkInfoDto link = (DeepLinkInfoDto) intro.getSerializableExtra("GET_NEW_INTENT_DEEP_LINK_DATA");
		assertTrue(barcode.isFinishing());
		assertEquals("Y", link.getParam("NEED_LOGIN_PAGE"));
	}

	@Test
	public void aNumberCachedWithinTheWeekIsShownWithoutAsking() {
		// The cache date is today's, in yyyyMMdd form, so it falls inside the week and the number
		// is expected on screen straight after setup, with no wait.
		PrefStore.peekInstance().saveBarcode("9410000000000042", new SimpleDateFormat("yyyyMMdd").format(new Date()));
		((KTCSApplication) app).setAuthenticated(true);

		BarcodeActivity barcode = Robolectric.buildActivity(BarcodeActivity.class, BarcodeActivity.createIntent(app)).setup().get();

		// Compared through StringUtil.formatBarcode, so the test does not depend on how the digits
		// are grouped on screen.
		assertEquals(StringUtil.formatBarcode("9410000000000042"),
				((TextView) barcode.findViewById(R.id.barcode_full_text)).getText().toString());
	}

	@Test
	public void aFailedMembershipAnswerShowsItsJoinButton() throws Exception {
		PrefStore.peekInstance().setUserId("testuser");
		// A wrong password makes the membership answer a failure, and that failure is what shows
		// the join button.
		PrefStore.peekInstance().setUserPw("wrong");
		PrefStore.peekInstance().saveBarcode("", "");
		((KTCSApplication) app).setAuthenticated(true);

		BarcodeActivity barcode = Robolectric.buildActivity(BarcodeActivity.class, BarcodeActivity.createIntent(app)).setup().get();
		View join = barcode.findViewById(R.id.barcodeErrorBtn);
		StandIn.await(() -> join.getVisibility() == View.VISIBLE);

		join.performClick();

		DeepLinkInfoDto link = (DeepLinkInfoDto) Shadows.shadowOf(barcode).getNextStartedActivity()
				.getSerializableExtra("GET_NEW_INTENT_DEEP_LINK_DATA");
		// Only the end of LINK_URL is checked, leaving the host part of the link free.
		assertTrue(link.getParam("LINK_URL").endsWith("/app_v5S/membershipJoin.do"));
	}
}
