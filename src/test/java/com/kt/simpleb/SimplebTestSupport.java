/*
 * Prepares one Robolectric device for the backup library's tests and drives it the way the system
 * and the page would. device() must run first: it starts BackupServer, grants permissions, gives
 * the TelephonyManager a line and SIM, registers storage and empties the server's files for CTN.
 * fillDevice and openBackupScreen build on the application it returns. runStartedServices hands
 * queued service intents to one shared BackupRestoreService controller, which destroyService
 * clears after each test. waitFor is the polling loop every wait goes through, idling the main
 * looper so posted tasks run between checks.
 */
package com.kt.simpleb;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.telephony.TelephonyManager;

import com.kt.simpleb.net.client.ClientManager;
import com.kt.simpleb.pims.scheduler.BackupRestoreService;
import com.kt.simpleb.utils.CommonPreference;
import com.kt.simpleb.utils.Constants;
import com.kt.simpleb.webview.AndroidBridge;
import com.kt.simpleb.webview.WebViewActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowTelephony;

import java.util.Map;
import java.util.function.BooleanSupplier;

import simpleb.BackupServer;

/**
 * Test set-up for the backup library: the device line known to the backup server stand-in
 * (stubs/server/data/simpleb_lines.txt), permissions, storage, the device's providers with a
 * contact, two SMS and a call, and the service the library asks the system to start.
 */
public final class SimplebTestSupport {

	/**
	 * Key for BackupServer.files and BackupServer.state in every test, so uploads and stored
	 * values are read for this line.
	 */
	public static final String CTN = "01012345678";

	/**
	 * One controller takes every service start in a test, so repeated start intents reach the same
	 * service instance. It is static, so destroyService must null it or the next test would start
	 * commands on an earlier test's service.
	 */
	private static ServiceController<BackupRestoreService> service;

	private SimplebTestSupport() {
	}

	public static Application device() throws Exception {
		BackupServer.start();
		Constants.setServerConfig(true);
		Application app = RuntimeEnvironment.getApplication();
		// Covers every permission the contact, SMS, call-log, phone-state and storage paths check,
		// so none of them stops on a denial.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS,
				Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_SMS,
				Manifest.permission.RECEIVE_SMS, Manifest.permission.RECEIVE_MMS, Manifest.permission.RECEIVE_WAP_PUSH,
				Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// The line, device id, SIM serial, subscriber id and operator identify the device to the
		// library. A test that changes one of them afterwards, such as the device id, sees the
		// server treat the line as being on another device.
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setLine1Number("+821012345678");
		shadowOf(tm).setDeviceId("358240051111110");
		shadowOf(tm).setSimSerialNumber("8982300000000000001");
		shadowOf(tm).setSubscriberId("450081234567890");
		shadowOf(tm).setNetworkOperator("45008");
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
		// Some other app is the default SMS app; restore tests replace it with this app or with
		// null to reach the SMS role request.
		ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.android.messaging");
		// Gives the external storage directory 1000000 blocks with 900000 free and 900000
		// available, so free-space checks on it do not see zero.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000000, 900000, 900000);
		// The server's file list for the line is kept between tests, so it is emptied here;
		// otherwise uploadedFiles would count files from an earlier test.
		BackupServer.files(CTN).clear();
		return app;
	}

	/** The device's providers holding one contact, two SMS and one call. */
	public static Map<String, DeviceProvider> fillDevice(Application app) {
		// Returns the installed providers keyed by authority; tests use the map to query or empty
		// their databases directly.
		Map<String, DeviceProvider> device = DeviceProvider.install();
		ContentResolver cr = app.getContentResolver();
		ContentValues raw = new ContentValues();
		raw.put("account_name", "Phone");
		raw.put("account_type", "vnd.sec.contact.phone");
		// The raw contact's id is the last path segment of the returned uri; the name and phone
		// rows below are joined to it through raw_contact_id.
		long rawId = Long.parseLong(cr.insert(ContactsContract.RawContacts.CONTENT_URI, raw).getLastPathSegment());
		ContentValues name = new ContentValues();
		name.put("raw_contact_id", rawId);
		// Raw column names are used: for the name row data1 is the display name and data2 the
		// given name; for the phone row data1 is the number and data2 the type.
		name.put("mimetype", "vnd.android.cursor.item/name");
		name.put("data1", "홍길동");
		name.put("data2", "길동");
		cr.insert(ContactsContract.Data.CONTENT_URI, name);
		ContentValues phone = new ContentValues();
		phone.put("raw_contact_id", rawId);
		phone.put("mimetype", "vnd.android.cursor.item/phone_v2");
		phone.put("data1", "010-1111-2222");
		phone.put("data2", "2");
		cr.insert(ContactsContract.Data.CONTENT_URI, phone);
		// Two inbox messages with bodies differing by index and dates 1700000000000 and
		// 1700000001000, so the one with index 0 is first when sorted by date.
		for (int i = 0; i < 2; i++) {
			ContentValues sms = new ContentValues();
			sms.put("address", "01011112222");
			sms.put("body", "안녕 " + i);
			sms.put("date", 1700000000000L + i * 1000);
			sms.put("type", 1);
			sms.put("read", 1);
			sms.put("thread_id", 1);
			cr.insert(Telephony.Sms.CONTENT_URI, sms);
		}
		ContentValues call = new ContentValues();
		call.put("number", "01011112222");
		call.put("date", 1700000500000L);
		call.put("duration", 61);
		call.put("type", 1);
		// One incoming call of 61 seconds from the same number as the SMS sender, dated after both
		// messages.
		cr.insert(CallLog.Calls.CONTENT_URI, call);
		return device;
	}

	/**
	 * Opens the backup screen as the app does and runs the page's start: the server token, then
	 * the server's config; then the page turns on backup of all three kinds.
	 */
	public static WebViewActivity openBackupScreen(Application app) throws Exception {
		// setup runs create, start and resume and makes the activity visible, so the page's
		// WebView exists before any bridge call.
		WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
		// The condition is never true, so this only idles the looper for 300 ms, letting the
		// screen's posted start-up work run.
		waitFor(() -> false, 300);
		// The shadow application only queues started services; they run when this hands them to
		// the service.
		runStartedServices(app);
		AndroidBridge bridge = AndroidBridge.getInstance();
		bridge.callNativeModule("main", "get_server_token", "");
		// The config arrives asynchronously after the token request; already_receive_config
		// turning 1 within 10 s marks it, and only then are the backup switches set.
		assertTrue(waitFor(() -> CommonPreference.getPreferenceInt(app, "already_receive_config") == 1, 10000));
		bridge.callNativeModule("backup", "set_contact_backup", "true");
		bridge.callNativeModule("backup", "set_message_backup", "true");
		bridge.callNativeModule("backup", "set_calllog_backup", "true");
		return activity;
	}

	/** Does what the system does with the service intents the library started. */
	public static void runStartedServices(Application app) {
		// Drains the queue one intent at a time until getNextStartedService returns null; intents
		// for other services are taken off the queue and dropped.
		for (Intent started = shadowOf(app).getNextStartedService(); started != null; started = shadowOf(app).getNextStartedService()) {
			// An intent counts when its component class is BackupRestoreService or its action is
			// the scheduler action; a null component is compared as a null class name, not
			// dereferenced.
			if (BackupRestoreService.class.getName().equals(started.getComponent() == null ? null : started.getComponent().getClassName())
					|| "android.action.scheduler.backuprestoreservice".equals(started.getAction())) {
				if (service == null) {
					// Built and created once, from the first matching intent; later starts reuse
					// the same instance.
					service = Robolectric.buildService(BackupRestoreService.class, started).create();
				}
				// Each intent goes to onStartCommand with flags 0 and start id 1, the same start
				// id every time.
				service.withIntent(started).startCommand(0, 1);
			}
		}
	}

	/**
	 * Ends the service and the library's connection workers, as the end of the app's process
	 * would; a worker may still wait for a reply whose main-looper task the test's end dropped.
	 */
	public static void destroyService() {
		if (service != null) {
			service.destroy();
			service = null;
		}
		// Runs whether or not a service was ever created.
		new ClientManager().destroy();
	}

	/** The number of files the server keeps for the line with their uploaded bytes. */
	public static long uploadedFiles() {
		// Only files for which the server holds uploaded bytes count; a file listed for the line
		// without bytes is left out.
		return BackupServer.files(CTN).keySet().stream().filter(id -> BackupServer.fileBytes(id) != null).count();
	}

	/** Runs the main looper until the condition holds; false after the time-out. */
	public static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
		// Wall-clock deadline; with a condition that is never true, the call is a fixed pause of
		// about millis.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			// Runs every due main-looper task before the check, so work posted from background
			// threads is done between checks.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			// 20 ms between rounds gives background threads time to post. When millis is zero or
			// negative the loop never runs and the result is false without one check.
			Thread.sleep(20);
		}
		return false;
	}
}
