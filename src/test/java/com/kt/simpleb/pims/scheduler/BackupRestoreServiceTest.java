/*
 * Runs the backup and restore service end to end under Robolectric. Most tests fill a device
 * through SimplebTestSupport, make the page's calls through AndroidBridge.callNativeModule, then
 * poll with waitFor until BackupServer holds the expected files and the service reports running 0.
 * Restore tests delete the local rows, restore through the bridge, answer the SMS role request the
 * screen starts, and count rows in the DeviceProvider databases. The last three tests point
 * HttpDownloadConnection or ConnectionManager at loopback servers: a download with no
 * Content-Length, an upload of a missing file, and cancelling a queued request.
 */
package com.kt.simpleb.pims.scheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Telephony;

import com.kt.simpleb.DeviceProvider;
import com.kt.simpleb.SimplebTestSupport;
import com.kt.simpleb.net.ConnectionManager;
import com.kt.simpleb.net.HttpDownloadConnection;
import com.kt.simpleb.net.MethodType;
import com.kt.simpleb.net.NetException;
import com.kt.simpleb.net.RequestURL;
import com.kt.simpleb.net.UpDownloadStatus;
import com.kt.simpleb.net.client.ClientManager;
import com.kt.simpleb.net.client.filemanager.MultiPartContentContainer;
import com.kt.simpleb.net.client.response.ResponseDefault;
import com.kt.simpleb.utils.Util;
import com.kt.simpleb.webview.AndroidBridge;
import com.kt.simpleb.webview.WebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTelephony;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import simpleb.BackupServer;

@RunWith(RobolectricTestRunner.class)
public class BackupRestoreServiceTest {

	/**
	 * Set by the backup and restore tests. The activity is read later by
	 * restoreAllUntilTheSmsRoleRequest to find the activity it started, and device maps provider
	 * names such as "sms" and "call_log" to their databases.
	 */
	private Application app;
	private Map<String, DeviceProvider> device;
	private WebViewActivity activity;

	@After
	public void destroyService() {
		SimplebTestSupport.destroyService();
	}

	/** The page's steps for "back up now"; returns when the three files are on the server. */
	private void backUpDevice() throws Exception {
		app = SimplebTestSupport.device();
		device = SimplebTestSupport.fillDevice(app);
		activity = SimplebTestSupport.openBackupScreen(app);
		AndroidBridge.getInstance().callNativeModule("backup", "backup_now", "");
		// The wait needs both three uploads and running back at 0, so that a later restore or
		// delete does not overlap the backup still in progress.
		assertTrue(SimplebTestSupport.waitFor(() -> SimplebTestSupport.uploadedFiles() == 3
				&& BackupRestoreService.getInstance().getRunning() == 0, 30000));
	}

	/**
	 * The where text is pasted straight into the SQL, so callers pass a complete condition with
	 * its own quotes.
	 */
	private static int count(DeviceProvider provider, String table, String where) {
		try (Cursor c = provider.db().rawQuery("SELECT COUNT(*) FROM " + table + " WHERE " + where, null)) {
			// COUNT(*) always yields exactly one row, so the first row holds the answer.
			c.moveToFirst();
			return c.getInt(0);
		}
	}

	@Test
	public void backupNowUploadsDeviceDataToTheServer() throws Exception {
		backUpDevice();

		// Each entry maps a server file key to its metadata; element 0 is the kind: "addr", "sms",
		// or anything else for the call log.
		for (Map.Entry<String, String[]> f : BackupServer.files(SimplebTestSupport.CTN).entrySet()) {
			// each upload is the library's SQLite file of its kind
			File db = File.createTempFile("backup", ".db");
			Files.write(db.toPath(), BackupServer.fileBytes(f.getKey()));
			SQLiteDatabase backup = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
			String type = f.getValue()[0];
			// The query chosen by kind reads the first contact name row, the earliest message by
			// date, or a call number. The assertion below then expects the matching first value
			// for that kind.
			String sql = "addr".equals(type) ? "SELECT data1 FROM data WHERE mimetype='vnd.android.cursor.item/name'"
					: "sms".equals(type) ? "SELECT body FROM sms ORDER BY date" : "SELECT number FROM calls";
			try (Cursor c = backup.rawQuery(sql, null)) {
				c.moveToFirst();
				assertEquals("addr".equals(type) ? "홍길동" : "sms".equals(type) ? "안녕 0" : "01011112222", c.getString(0));
			}
			backup.close();
		}
	}

	@Test
	public void aKindSwitchedOffIsNotUploaded() throws Exception {
		app = SimplebTestSupport.device();
		SimplebTestSupport.fillDevice(app);
		SimplebTestSupport.openBackupScreen(app);
		// With messages switched off before backup_now, only the contact and call log files should
		// arrive. So the wait expects 2 uploads and the next assertion finds no "sms" file.
		AndroidBridge.getInstance().callNativeModule("backup", "set_message_backup", "false");
		AndroidBridge.getInstance().callNativeModule("backup", "backup_now", "");

		assertTrue(SimplebTestSupport.waitFor(() -> SimplebTestSupport.uploadedFiles() == 2
				&& BackupRestoreService.getInstance().getRunning() == 0, 30000));
		assertFalse(BackupServer.files(SimplebTestSupport.CTN).values().stream().anyMatch(f -> "sms".equals(f[0])));
	}

	@Test
	public void aBackupWithAnEmptyCallLogEndsAfterTheOtherKinds() throws Exception {
		app = SimplebTestSupport.device();
		device = SimplebTestSupport.fillDevice(app);
		// Emptying the call log before the backup means only two files are uploaded, and the wait
		// also proves the service still stops.
		device.get("call_log").db().execSQL("DELETE FROM calls");
		SimplebTestSupport.openBackupScreen(app);
		AndroidBridge.getInstance().callNativeModule("backup", "backup_now", "");

		assertTrue(SimplebTestSupport.waitFor(() -> SimplebTestSupport.uploadedFiles() == 2
				&& BackupRestoreService.getInstance().getRunning() == 0, 30000));
	}

	/**
	 * The main page learns the last backup dates, then the user restores everything; returns the
	 * SMS role request that the screen then makes.
	 */
	private Intent restoreAllUntilTheSmsRoleRequest() throws Exception {
		AndroidBridge bridge = AndroidBridge.getInstance();
		// get_main_page comes first so that the recent backup dates are loaded. The wait holds
		// until the call log date differs from "-1", and only then starts restore_all.
		bridge.callNativeModule("main", "get_main_page", "");
		assertTrue(SimplebTestSupport.waitFor(() -> !"-1".equals(Util.getRecentCallLogBackupDate(app)), 10000));
		bridge.callNativeModule("restore", "restore_all", "Phone;vnd.sec.contact.phone");

		ShadowActivity screen = shadowOf(activity);
		// The screen starts the SMS role change for a result, so the test polls for it with peek
		// before taking it with getNextStartedActivityForResult.
		assertTrue(SimplebTestSupport.waitFor(() -> screen.peekNextStartedActivityForResult() != null, 30000));
		Intent change = screen.getNextStartedActivityForResult().intent;
		assertEquals(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT, change.getAction());
		return change;
	}

	@Test
	public void restoreAllWritesTheBackupBackToTheDevice() throws Exception {
		backUpDevice();
		// Contacts live in two tables; both are emptied so the count after the restore can only
		// come from the restored data.
		for (String table : new String[] { "raw_contacts", "data" }) {
			device.get("com.android.contacts").db().execSQL("DELETE FROM " + table);
		}
		device.get("sms").db().execSQL("DELETE FROM sms");
		device.get("call_log").db().execSQL("DELETE FROM calls");
		ShadowTelephony.ShadowSms.setDefaultSmsPackage(app.getPackageName());

		// after the messages the screen hands the SMS role back; the user's answer goes on with the calls
		Intent change = restoreAllUntilTheSmsRoleRequest();
		// Answering RESULT_OK plays the user accepting the role change, which lets the restore go
		// on to the call log.
		shadowOf(activity).receiveResult(change, Activity.RESULT_OK, null);

		// The wait is on the call log row because the calls come last. Once that row is back, the
		// contact row and both messages for the number are checked at once.
		assertTrue(SimplebTestSupport.waitFor(() -> count(device.get("call_log"), "calls", "number='01011112222'") == 1, 30000));
		assertEquals(1, count(device.get("com.android.contacts"), "data", "data1='홍길동'"));
		assertEquals(2, count(device.get("sms"), "sms", "address='01011112222'"));

		// the restore page deletes the contact backup on the server
		String contactFile = BackupServer.files(SimplebTestSupport.CTN).entrySet().stream()
				.filter(f -> "addr".equals(f.getValue()[0])).findFirst().get().getKey();
		AndroidBridge bridge = AndroidBridge.getInstance();
		bridge.callNativeModule("restore", "set_file_info", contactFile + ";24576");
		bridge.callNativeModule("restore", "remove_backupfile", "");
		// Success shows twice: the recent contact date goes back to "-1" and the server no longer
		// lists the key.
		assertTrue(SimplebTestSupport.waitFor(() -> "-1".equals(Util.getRecentContactBackupDate(app)), 10000));
		assertFalse(BackupServer.files(SimplebTestSupport.CTN).containsKey(contactFile));
	}

	@Test
	public void messageRestoreWithoutADefaultSmsAppAsksForTheSmsRole() throws Exception {
		backUpDevice();
		ShadowTelephony.ShadowSms.setDefaultSmsPackage(null);

		// after the contacts the screen asks the user to make the app the SMS app
		Intent change = restoreAllUntilTheSmsRoleRequest();
		// With no default SMS app, the role request must name this app's package as the one to
		// become default.
		assertEquals(app.getPackageName(), change.getStringExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME));
	}

	/** A local server answering every request with the body "backup". */
	private static HttpServer chunkedServer() throws Exception {
		// Port 0 lets the system pick a free port, read back later through getAddress().getPort().
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			// The request body is read in full before replying. A response length of 0 makes the
			// JDK server send the body chunked, so no Content-Length header is sent.
			ex.getRequestBody().readAllBytes();
			ex.sendResponseHeaders(200, 0);
			ex.getResponseBody().write("backup".getBytes());
			ex.close();
		});
		server.start();
		return server;
	}

	@Test
	public void aDownloadWithoutContentLengthGivesItsBytes() throws Exception {
		// the body runs to the end of the connection, with no Content-Length
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			new Thread(() -> {
				try (Socket s = server.accept()) {
					s.getInputStream().read(new byte[4096]);
					s.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Disposition: attachment; filename=\"backup.db\"\r\n"
							+ "Connection: close\r\n\r\nbackup").getBytes());
				} catch (IOException e) {
				}
			}).start();
			byte[] buf = new byte[4096];
			HttpDownloadConnection conn = new HttpDownloadConnection();
			conn.startDownload("http://127.0.0.1:" + server.getLocalPort() + "/file", MethodType.GET, null,
					buf.length, buf, 0, null);
			// continueDownload's return value is used as the byte count filled into buf, so the
			// test expects exactly "backup".
			assertEquals("backup", new String(buf, 0, conn.continueDownload()));
		}
	}

	@Test
	public void anUploadOfAMissingFileEndsWithAnError() throws Exception {
		HttpServer server = chunkedServer();
		ConnectionManager cm = new ConnectionManager();
		try {
			cm.setContext(RuntimeEnvironment.getApplication());
			cm.setAddress("127.0.0.1", server.getAddress().getPort());
			MultiPartContentContainer parts = new MultiPartContentContainer();
			// "gone.db" is resolved against the working directory and is never created, so the
			// upload has no file to send.
			parts.addMultiPartContent("attachment", "application/octet-stream", "form-data", "gone.db",
					new File("gone.db").getAbsolutePath());
			AtomicReference<Object> end = new AtomicReference<>();
			cm.upload(RequestURL.MULTIPART_UPLOAD_INDEX, (id, pid, status, info, e, data) -> {
				// Only the DONE status is recorded: the error if there is one, else the marker
				// "done". The test then requires a NetException.
				if (status == UpDownloadStatus.DONE) end.set(e == null ? "done" : e);
			}, "upload", null, parts, new ClientManager.ClientData(0, new ResponseDefault(), null), null);
			assertTrue(SimplebTestSupport.waitFor(() -> end.get() != null, 10000));
			assertTrue(end.get() instanceof NetException);
		} finally {
			// The manager and server are stopped even on failure, so threads do not outlive the
			// test.
			cm.stopRunning();
			server.stop(0);
		}
	}

	@Test
	public void aQueuedRequestThatIsCancelledIsNotSent() throws Exception {
		// The handler thread adds to this list while the test thread reads it, hence the
		// copy-on-write list. Paths are kept in arrival order.
		List<String> asked = new CopyOnWriteArrayList<>();
		CountDownLatch busy = new CountDownLatch(1);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			asked.add(ex.getRequestURI().getPath());
			try {
				// The handler blocks here until the latch is released, so "first" stays in flight
				// and the next requests wait in the queue.
				busy.await();
			} catch (InterruptedException e) {
			}
			ex.sendResponseHeaders(200, 0);
			ex.close();
		});
		server.start();
		ConnectionManager cm = new ConnectionManager();
		try {
			cm.setContext(RuntimeEnvironment.getApplication());
			cm.setAddress("127.0.0.1", server.getAddress().getPort());
			cm.placeRequest(this, 0, MethodType.GET, "first", null, null, null, null, null, null);
			assertTrue(SimplebTestSupport.waitFor(() -> asked.contains("/first"), 10000));
			// queued behind the first and cancelled while it waits (callback mode, the default)
			cm.cancelRequest(cm.placeRequest(this, 0, MethodType.GET, "second", null, null, null, null, null, null));
			cm.placeRequest(this, 0, MethodType.GET, "third", null, null, null, null, null, null);
			// The latch is released only after "second" is cancelled and "third" is queued. The
			// exact list then shows "second" was never sent.
			busy.countDown();
			assertTrue(SimplebTestSupport.waitFor(() -> asked.contains("/third"), 10000));
			assertEquals(Arrays.asList("/first", "/third"), asked);
		} finally {
			cm.stopRunning();
			server.stop(0);
		}
	}
}
