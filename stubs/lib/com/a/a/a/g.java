package com.a.a.a;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Hashtable;
import java.util.UUID;

/**
 * Stand-in for the obfuscated analytics measurement client com.a.a.a.g (a(Context)/a() =
 * instance, a(String,String) = report suite and tracking server, a(boolean) = SSL, n() = visitor
 * id, a(Activity)/b() = screen start/stop, a/b(String,Hashtable) = app state / events). Nothing
 * is sent: calls are only logged.
 */
public final class g {

	private static final String TAG = "AnalyticsStandIn";
	private static g instance;
	private final String visitorId = UUID.randomUUID().toString().replace("-", "").toUpperCase();

	private g() {
	}

	public static synchronized g a(Context context) {
		return a();
	}

	public static synchronized g a() {
		if (instance == null)
			instance = new g();
		return instance;
	}

	public void a(String reportSuiteId, String trackingServer) {
		Log.d(TAG, "configure " + reportSuiteId + " " + trackingServer);
	}

	public void a(boolean ssl) {
	}

	public String n() {
		return visitorId;
	}

	public void a(Activity activity) {
		Log.d(TAG, "start " + activity.getClass().getSimpleName());
	}

	public void b() {
		Log.d(TAG, "stop");
	}

	public void a(String state, Hashtable<String, Object> contextData) {
		Log.d(TAG, "state " + state + " " + contextData);
	}

	public void b(String events, Hashtable<String, Object> contextData) {
		Log.d(TAG, "events " + events + " " + contextData);
	}
}
