package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

/**
 * Stand-in for the old GCM client's GCMRegistrar (com.google.android.gcm, names as obfuscated in
 * the app: a = checkDevice / register, b = checkManifest, f = getRegistrationId, g = isRegistered,
 * d = unregister). No push service is reached: registering makes a new id and hands it, as the
 * service would, to the app's GCMIntentService (package name + ".GCMIntentService") in a
 * REGISTRATION intent; the service keeps it. Pushes are delivered by starting that service with
 * a RECEIVE intent.
 */
public class GCMRegistrar {

	static final String PREFERENCES = "com.google.android.gcm";
	static final String PROPERTY_REG_ID = "regId";
	public static final String INTENT_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	public static final String INTENT_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
	public static final String EXTRA_REGISTRATION_ID = "registration_id";
	public static final String EXTRA_UNREGISTERED = "unregistered";
	public static final String EXTRA_ERROR = "error";

	protected GCMRegistrar() {
	}

	/** checkDevice: every device can use the stand-in. */
	public static void a(Context context) {
	}

	/** checkManifest: nothing to check for the stand-in. */
	public static void b(Context context) {
	}

	/** register */
	public static void a(Context context, String... senderIds) {
		Intent intent = registrationIntent(context);
		intent.putExtra(EXTRA_REGISTRATION_ID, UUID.randomUUID().toString());
		context.startService(intent);
	}

	/** unregister */
	public static void d(Context context) {
		Intent intent = registrationIntent(context);
		intent.putExtra(EXTRA_UNREGISTERED, context.getPackageName());
		context.startService(intent);
	}

	/** getRegistrationId: "" when not registered. */
	public static String f(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(PROPERTY_REG_ID, "");
	}

	/** isRegistered */
	public static boolean g(Context context) {
		return f(context).length() > 0;
	}

	static void setRegistrationId(Context context, String regId) {
		context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(PROPERTY_REG_ID, regId).commit();
	}

	private static Intent registrationIntent(Context context) {
		Intent intent = new Intent(INTENT_REGISTRATION);
		intent.setClassName(context, context.getPackageName() + ".GCMIntentService");
		return intent;
	}
}
