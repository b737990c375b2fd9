/*
 * Runs on the UI thread and passes the count captured at post time to the main screen's tab
 * update.
 */
package com.jalrolix.cs.activity;

class MainPushCountUpdater implements Runnable {
	final MainPushCountListener owner;
	final int pushCount;

	MainPushCountUpdater(MainPushCountListener owner, int pushCount) {
		this.owner = owner;
		this.pushCount = pushCount;
	}

	@Override
	public void run() {
		owner.activity.notifyTabChanged(pushCount);
	}
}
