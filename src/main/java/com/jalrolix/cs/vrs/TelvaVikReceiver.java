/*
 * Handles two system broadcasts. After boot it rebroadcasts a wake action only to receivers that
 * hold the app's permission. On an incoming SMS it passes the context and intent to the
 * TelvaVikHandler singleton. Other actions are ignored, and any exception, including one from a
 * null action, is logged instead of thrown.
 */
package com.jalrolix.cs.vrs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import kr.telvavik.launcher.TelvaVikHandler;

public class TelvaVikReceiver extends BroadcastReceiver {
	
	private Context context = null;
	private Intent intent = null;

	@Override
	public void onReceive(Context c, Intent i) {
		Log.d("TelvaVikReceiver", "[TelvaVikReceiver] onReceive: " + i.getAction() );
		try {
			if (i.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
				Intent newIntent = new Intent();
				newIntent.setAction("TelvaVikReceiver.wake");
				newIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
				// FLAG_INCLUDE_STOPPED_PACKAGES lets the wake broadcast reach packages in the
				// stopped state. The permission argument limits delivery to receivers that hold
				// it.
				c.sendBroadcast(newIntent, "com.jalrolix.cs.CS_INTENT_PERMISSION");
			}
			else if (i.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
				// The fields hold the most recent SMS context and intent for as long as this
				// receiver instance lives.
				this.context = c;
				this.intent = i;
				TelvaVikHandler.getInstance().process(this.context, this.intent);
			}
		} catch (Exception e) {
			Log.e("TelvaVikReceiver", "[TelvaVikReceiver] Exception: " + e.getLocalizedMessage());
			e.printStackTrace();
		}
	}

}
