package com.google.android.gcm;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the old GCM client's GCMBaseIntentService (obfuscated callbacks: a =
 * onRecoverableError, b = onError, c = onRegistered, d = onUnregistered). Each intent the
 * service is started with is handed to the callbacks at once: REGISTRATION with
 * "registration_id" keeps the id and calls c, with "unregistered" clears it and calls d, with
 * "error" calls b; RECEIVE calls onMessage.
 */
public abstract class GCMBaseIntentService extends Service {

	protected GCMBaseIntentService(String... senderIds) {
	}

	protected abstract void onMessage(Context context, Intent intent);

	/** onRecoverableError: true lets the client retry. */
	protected boolean a(Context context, String errorId) {
		return true;
	}

	protected abstract void b(Context context, String errorId);

	protected abstract void c(Context context, String registrationId);

	protected abstract void d(Context context, String registrationId);

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null) {
			String action = intent.getAction();
			if (GCMRegistrar.INTENT_REGISTRATION.equals(action)) {
				String regId = intent.getStringExtra(GCMRegistrar.EXTRA_REGISTRATION_ID);
				String error = intent.getStringExtra(GCMRegistrar.EXTRA_ERROR);
				if (intent.getStringExtra(GCMRegistrar.EXTRA_UNREGISTERED) != null) {
					String oldId = GCMRegistrar.f(this);
					GCMRegistrar.setRegistrationId(this, "");
					d(this, oldId);
				} else if (error != null) {
					b(this, error);
				} else if (regId != null) {
					GCMRegistrar.setRegistrationId(this, regId);
					c(this, regId);
				}
			} else if (GCMRegistrar.INTENT_RECEIVE.equals(action)) {
				onMessage(this, intent);
			}
		}
		stopSelf(startId);
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
