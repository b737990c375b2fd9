/*
 * Listens for screen-off broadcasts and reads the stored lock state through PrefStore before
 * calling the lock screen's lockScreen.
 */
package com.jalrolix.cs.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalrolix.cs.common.LockState;
import com.jalrolix.cs.manager.prefs.PrefStore;

/**
 * Registered by the lock screen while it is open: when the screen turns off with the lock on,
 * the lock screen switches to unlock mode, as it does when the user leaves it.
 */
class ScreenOffReceiver extends BroadcastReceiver {

	final PasswordLockActivity activity;

	ScreenOffReceiver(PasswordLockActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any other action is ignored, and with the lock off the screen going dark changes
		// nothing.
		if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())
				&& PrefStore.peekInstance().getLockState() == LockState.LOCK_ON) {
			activity.lockScreen();
		}
	}
}
