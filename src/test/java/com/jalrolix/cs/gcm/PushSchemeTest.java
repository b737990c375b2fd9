package com.jalrolix.cs.gcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.jalrolix.cs.KTCSApplication;
import com.jalrolix.cs.activity.IntroActivity;
import com.jalrolix.cs.activity.MainActivity;
import com.jalrolix.cs.manager.dto.DeepLinkInfoDto;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * PushMessage:// links (from push notifications and the popup) routed to Main or Intro.
 */
@RunWith(RobolectricTestRunner.class)
public class PushSchemeTest {

	@After
	public void tearDown() {
		KTCSApplication.sessionReady = false;
	}

	private static Intent open(String link) {
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		// create() alone is enough because PushScheme starts its next activity while being
		// created.
		PushScheme scheme = Robolectric.buildActivity(PushScheme.class, view).create().get();
		return shadowOf(scheme).getNextStartedActivity();
	}

	@Test
	public void linkOpensMainWithTheDeepLinkWhenTheSessionIsReady() {
		KTCSApplication.sessionReady = true;
		Intent next = open("PushMessage://com.jalrolix.cs.gcm?pTitle=t&pMsg=m&pLink=m.example.com/bill&pWindows=1");

		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		DeepLinkInfoDto link = (DeepLinkInfoDto) next.getSerializableExtra("GET_NEW_INTENT_DEEP_LINK_DATA");
		assertEquals("http://m.example.com/bill", link.getParam("LINK_URL"));
		assertEquals("Y", link.getParam("IS_LINK"));
		assertEquals("Y", link.getParam("IS_OUTLINK"));
	}

	@Test
	public void withoutASessionTheLinkGoesThroughIntro() {
		KTCSApplication.sessionReady = false;
		// An empty pLink still hands the link info to Intro, but with IS_LINK set to "N".
		Intent next = open("PushMessage://com.jalrolix.cs.gcm?pTitle=t&pMsg=m&pLink=&pWindows=0");

		assertEquals(IntroActivity.class.getName(), next.getComponent().getClassName());
		DeepLinkInfoDto link = (DeepLinkInfoDto) next.getSerializableExtra("GET_NEW_INTENT_DEEP_LINK_DATA");
		assertEquals("N", link.getParam("IS_LINK"));
	}

	@Test
	public void linkWithoutALinkParameterCarriesNoLink() {
		KTCSApplication.sessionReady = true;
		Intent next = open("PushMessage://com.jalrolix.cs.gcm?pTitle=t&pMsg=m");

		DeepLinkInfoDto link = (DeepLinkInfoDto) next.getSerializableExtra("GET_NEW_INTENT_DEEP_LINK_DATA");
		// A pLink parameter that is absent gives an empty LINK_URL, not null, and IS_LINK is "N".
		assertEquals("", link.getParam("LINK_URL"));
		assertEquals("N", link.getParam("IS_LINK"));
	}
}
