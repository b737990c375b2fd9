/*
 * When the push count changes, this reads it from the application and posts the tab update to the
 * UI thread, whichever thread calls it.
 */
package com.jalrolix.cs.activity;

import com.jalrolix.cs.PushCountListener;

class MainPushCountListener implements PushCountListener {
	final MainActivity activity;

	MainPushCountListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPushCountChanged() {
		int pushCount = activity.getCsApplication().getPushCount();
		activity.runOnUiThread(new MainPushCountUpdater(this, pushCount));
	}
}
