/*
 * Checks that VersionInfoActivity shows the installed version and the last version stored in
 * PrefStore, and that its update label opens the Google Play listing for the app's package.
 */
package com.jalrolix.cs.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.jalrolix.cs.R;
import com.jalrolix.cs.manager.prefs.PrefStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Version info: the installed version against the last version the intro data stored, and the
 * update through Google Play.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionInfoActivityTest {

	@Test
	public void showsVersionsAndUpdatesThroughGooglePlay() throws Exception {
		// as the intro data (getAppInfo.do lastVer) stores it
		PrefStore.peekInstance().setAppLastVer("5.2.0");

		VersionInfoActivity screen = Robolectric.buildActivity(VersionInfoActivity.class).setup().get();
		// Both labels prefix the version with "v"; "1.0" is the version the test build reports.
		assertEquals("v1.0", ((TextView) screen.findViewById(R.id.version_info_current_version_textview)).getText().toString());
		assertEquals("v5.2.0", ((TextView) screen.findViewById(R.id.version_info_latest_version_textview)).getText().toString());
		TextView update = screen.findViewById(R.id.version_info_update_status_textview);
		assertEquals(screen.getString(R.string.common_googleplay_update), update.getText().toString());

		// 310 ms clears the 300 ms click guard, so the click below is not dropped.
		Thread.sleep(310);
		update.performClick();
		Intent market = shadowOf(screen).getNextStartedActivity();
		assertEquals("market://details?id=com.jalrolix.cs", market.getDataString());
	}
}
