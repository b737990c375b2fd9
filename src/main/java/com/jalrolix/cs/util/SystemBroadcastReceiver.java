/*
 * Logs each system broadcast it receives and, on screen-off, sets KTCSApplication.pushEnabled to
 * true; other actions only log, and nothing here sets the flag back to false.
 */
package com.jalrolix.cs.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalrolix.cs.KTCSApplication;

public class SystemBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		CsLog.logWarning("SystemBroadcastReceiver", "action : " + action);
		if (action.equals(Intent.ACTION_SCREEN_OFF))
			KTCSApplication.pushEnabled = true;
	}

}
