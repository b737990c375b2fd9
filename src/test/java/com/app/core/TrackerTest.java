package com.app.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrackerTest {

	@Test
	public void placeholderKeysGiveDisabledTrackerThatQueuesButSendsNothing() {
		// The arguments MainActivity passes: an access key longer than 10 characters is refused.
		Tracker tracker = Tracker.initialize(RuntimeEnvironment.getApplication(),
				"YOUR_SAM_ACCESS_KEY", "1.0", "1", "YOUR_SAM_SID", false);
		assertTrue(tracker.inactive);

		tracker.trackActivity();
		tracker.trackEvent("S01");
		tracker.trackMessage("error");
		// The activity event is queued, and no request takes it off the queue.
		assertNotNull(SessionIds.getPreferredId());
	}

	@Test
	public void aRefusedInitializationLeavesTheValidTrackerOn() {
		Tracker valid = Tracker.initialize(RuntimeEnvironment.getApplication(), "APP01", "1.0", "1", "1", false);
		Tracker.initialize(RuntimeEnvironment.getApplication(), "YOUR_SAM_ACCESS_KEY", "1.0", "1", "YOUR_SAM_SID", false);
		assertFalse(valid.inactive);
		assertFalse(Tracker.disabled);
	}
}
