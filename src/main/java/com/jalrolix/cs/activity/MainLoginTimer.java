/*
 * A countdown for the main screen whose duration and tick interval come from the caller. When it
 * runs out, it sets timeoutShown and exits simple lookup with true.
 */
package com.jalrolix.cs.activity;

import android.os.CountDownTimer;

class MainLoginTimer extends CountDownTimer {
	private long remainingMillis = 300000L;
	final MainActivity activity;

	MainLoginTimer(MainActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		activity.timeoutShown = true;
		activity.handleSimpleLookupExit(true);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		remainingMillis -= 1000L;
	}
}
