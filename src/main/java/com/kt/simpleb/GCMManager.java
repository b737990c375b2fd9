/*
 * registGCM calls the registrar on the stored context, reads back the registration id, and
 * branches on it: it either starts a registration with SENDER_ID or rebroadcasts the id it already
 * has.
 */
package com.kt.simpleb;

import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMRegistrar;

/**
 * Registers the device with GCM for the library's pushes. The app's GCMIntentService answers a new
 * registration with the "oProgram.pushRegistered" broadcast; an id already held is broadcast here,
 * so GcmRegistBroadcastReceiver registers it with the push server either way.
 */
public class GCMManager {

	private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	private Context mContext;

	public GCMManager(Context context) {
		mContext = context;
	}

	public void registGCM() {
		GCMRegistrar.a(mContext);
		GCMRegistrar.b(mContext);
		String regId = GCMRegistrar.f(mContext);
		// A null id would throw NullPointerException here; an empty id takes the registration
		// branch.
		if (regId.length() == 0) {
			GCMRegistrar.a(mContext, SENDER_ID);
		} else {
			Intent intent = new Intent("oProgram.pushRegistered");
			// setPackage limits the broadcast to this app, and the permission further limits which
			// receivers get it.
			intent.setPackage(mContext.getPackageName());
			intent.putExtra("registrationId", regId);
			mContext.sendBroadcast(intent, "com.kt.simpleb.permission.GCM_REGISTER");
		}
	}
}
