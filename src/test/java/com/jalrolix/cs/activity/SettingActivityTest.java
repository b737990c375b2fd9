/*
 * Opens SettingActivity against the ApiServer and checks loading, saving, the logged-out case and
 * a setting kept only on the device. login() goes through UserManager with a listener and error
 * handler that both write into got, which StandIn.await polls. tap() waits past the click guard
 * before each click and drains the main looper, while pick, tapButton, find and texts walk dialog
 * view trees to reach popup rows and buttons by their text. Tests that need a logged-in screen
 * call login before open, since the screen reads the login state as it loads.
 */
package com.jalrolix.cs.activity;

import static com.jalrolix.cs.util.Base64Util.encodeBase64Url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrolix.cs.R;
import com.jalrolix.cs.common.StatusBarColorSelectPopup;
import com.jalrolix.cs.manager.datamanager.listener.DataSource;
import com.jalrolix.cs.manager.datamanager.listener.ErrorHandler;
import com.jalrolix.cs.manager.datamanager.manager.UserManager;
import com.jalrolix.cs.manager.datamanager.manager.UserManagerAuth;
import com.jalrolix.cs.manager.datamanager.network.StandIn;
import com.jalrolix.cs.manager.datamanager.network.parser.model.MemberCertificate;
import com.jalrolix.cs.manager.prefs.PrefStore;
import com.jalrolix.cs.standin.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The settings screen against the stand-in API server: load on resume, a save through
 * setUserSettingInfo.do, the logged-out path and a LOCAL_* setting that never reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	/**
	 * Written by the login callbacks and read in the await condition; volatile makes a write from
	 * another thread visible to the polling one.
	 */
	private volatile Object got;
	/**
	 * Holds the listener so it stays reachable until the login reply arrives.
	 */
	private Object keep;

	@Before
	public void setUp() throws Exception {
		StandIn.start();
	}

	private void login() throws Exception {
		ErrorHandler errors = new ErrorHandler() {
			public void onSourceFailed(DataSource s, String c, int t) { got = s; }
			public void onCodeFailed(int t) { got = "failed"; }
			public void onCodeRetry(int t) { got = "retry"; }
			public void onCodeIgnored(int t) { got = "ignored"; }
		};
		UserManagerAuth.LoginDcl dcl = new UserManagerAuth.LoginDcl(errors) {
			public void onDataChanged(Object result) { got = result; }
			public void onDataNotChanged() { }
			public void onNeedPasswordChangeBizError(String msg, MemberCertificate cert) { got = msg; }
			public void onShowIdBizError(String msg, MemberCertificate cert) { got = msg; }
			public void onNetizenIdBizError(String msg, MemberCertificate cert) { got = msg; }
			public void onNeedCapchaBizError(String msg, MemberCertificate cert) { got = msg; }
			public void onServerResponseBizError(String msg) { got = msg; }
		};
		keep = dcl;
		UserManager.getInstance().loadLoginIdp(dcl, encodeBase64Url("testuser"), encodeBase64Url("test1234"), true);
		StandIn.await(() -> got != null);
		// Only Boolean.TRUE passes; a business-error message or a failed DataSource stored in got
		// fails here and shows that value.
		assertEquals(Boolean.TRUE, got);
		// as LoginActivity.saveLoginInfo stores it
		PrefStore.peekInstance().setUserId("testuser");
	}

	private static SettingActivity open() throws InterruptedException {
		SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
		// open returns only once settingDto has been loaded, so callers can read it and the labels
		// built from it.
		StandIn.await(() -> screen.settingDto != null);
		return screen;
	}

	/** A tap as the user makes it (ClickGuard drops taps closer than 300 ms). */
	private static void tap(View v) throws InterruptedException {
		// 310 ms is just over the 300 ms guard, so every tap counts even right after the previous
		// one.
		Thread.sleep(310);
		assertTrue(v.performClick());
		// idle runs what the click posted to the main looper, such as showing a popup, before the
		// caller looks for it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks the row with this text in the open select popup. */
	private static void pick(String text) throws InterruptedException {
		Dialog popup = ShadowDialog.getLatestDialog();
		assertTrue(popup instanceof StatusBarColorSelectPopup && popup.isShowing());
		ListView list = popup.findViewById(R.id.view_statusbarcolorselect_popup_lv_color);
		// Builds each row with getView and taps the first whose text equals text; with no match it
		// throws an AssertionError naming the missing row.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (text.equals(((TextView) row.findViewById(R.id.row_statusbarcolorselect_popup_tv_color)).getText().toString())) {
				tap(row.findViewById(R.id.row_statusbarcolorselect_popup_linearLayout_row));
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	private static String text(SettingActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void loadsAndSavesOnTheStandIn() throws Exception {
		login();
		SettingActivity screen = open();
		assertEquals("3개월", text(screen, R.id.setting_noti_delete_period_text));
		// a logged-in user sees the id and logout part, not the login row
		assertTrue(screen.findViewById(R.id.login_userid_textview).isShown());
		assertFalse(screen.findViewById(R.id.setting_logout_layout).isShown());

		tap(screen.findViewById(R.id.setting_noti_center_number_layout));
		pick("6개월");
		// The save ends with settingDto.notiCenterDeletePeriod set to "6" for the row labelled
		// "6개월".
		StandIn.await(() -> "6".equals(screen.settingDto.notiCenterDeletePeriod));

		// a new screen reads the period back from the server
		SettingActivity again = open();
		assertEquals("6개월", text(again, R.id.setting_noti_delete_period_text));
	}

	@Test
	public void loggedOutAsksForLoginAndSavesNothing() throws Exception {
		SettingActivity screen = open();
		// Logged out, the screen shows the login row and hides the app-use count.
		assertFalse(screen.findViewById(R.id.setting_noti_center_onoff_button).isSelected());
		assertTrue(screen.findViewById(R.id.setting_logout_layout).isShown());
		assertFalse(screen.findViewById(R.id.setting_app_use_number_textview).isShown());

		tap(screen.findViewById(R.id.setting_noti_center_onoff_button));
		Dialog popup = ShadowDialog.getLatestDialog();
		assertTrue(popup.isShowing());
		assertTrue(texts(popup.getWindow().getDecorView()).contains(screen.getString(R.string.msg_need_login)));
		// currentProc staying null shows the tap started no save and only opened the need-login
		// popup.
		assertEquals(null, screen.settingDto.currentProc);
	}

	@Test
	public void simpleLookupOffIsConfirmedAndStaysLocal() throws Exception {
		login();
		SettingActivity screen = open();
		View toggle = screen.findViewById(R.id.setting_simple_lookup_auto_onoff_button);
		assertTrue(toggle.isSelected());

		// The server is stopped to show this setting never needs it; finally restarts it so later
		// tests find it running.
		ApiServer.stop();
		try {
			// declined: nothing changes
			tap(toggle);
			// The left button declines, so the toggle and PrefStore keep the previous value.
			tapButton(screen.getString(R.string.common_decision_popup_left_button));
			assertTrue(PrefStore.peekInstance().isSimpleLookupAuto());

			// confirmed: stored on the device, with the server down
			tap(toggle);
			tapButton(screen.getString(R.string.common_decision_popup_right_button));
			// Polls until the toggle is deselected, after which PrefStore holds the new value.
			StandIn.await(() -> !toggle.isSelected());
			assertFalse(PrefStore.peekInstance().isSimpleLookupAuto());
		} finally {
			ApiServer.start();
		}
	}

	private static void tapButton(String label) throws InterruptedException {
		View button = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
		tap(button);
	}

	/**
	 * Depth-first search returning the first TextView whose text equals label, or null when none
	 * matches; tapButton then fails on the null view.
	 */
	private static View find(View v, String label) {
		if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View f = find(g.getChildAt(i), label);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	/**
	 * Collects the text of every TextView in the tree in depth-first order, nested groups
	 * included.
	 */
	private static java.util.List<String> texts(View v) {
		java.util.List<String> out = new java.util.ArrayList<>();
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				out.addAll(texts(((android.view.ViewGroup) v).getChildAt(i)));
			}
		}
		return out;
	}
}
