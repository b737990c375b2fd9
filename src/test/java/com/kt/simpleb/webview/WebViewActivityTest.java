/*
 * Drives WebViewActivity and its JavaScript bridge under Robolectric. A test builds the activity,
 * takes the WebView out of the "main_content" container, makes an AndroidBridge call, and reads
 * the reply as the last javascript:callJS URL the WebView loaded; answer polls until that URL has
 * the expected prefix. Outcomes are checked in BackupServer's state for the line, in preferences,
 * in the app's broadcasts and in files saved under Constants.PATH_APP_ROOT. Link handling goes
 * through the WebView's client, and intents are delivered to the open screen through its
 * ActivityController.
 */
package com.kt.simpleb.webview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.kt.simpleb.SimplebTestSupport;
import com.kt.simpleb.pims.object.settings.Aeskey;
import com.kt.simpleb.utils.BaseResourceUtil;
import com.kt.simpleb.utils.CommonPreference;
import com.kt.simpleb.utils.Constants;
import com.kt.simpleb.utils.ErrorManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTelephony;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import simpleb.BackupServer;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

	/**
	 * Set by token() or directly by a test; answer() reads it, so it must be set before any answer
	 * call.
	 */
	private WebView webView;

	@After
	public void destroyService() {
		SimplebTestSupport.destroyService();
	}

	/** Opens the screen, asks the server token through the bridge and returns its answer. */
	private String openWithToken() throws Exception {
		SimplebTestSupport.device();
		return token();
	}

	/** The same on the device as it is set up now. */
	private String token() throws Exception {
		// setup() takes the activity through create, start and resume, so its WebView exists
		// before the bridge call.
		WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
		ViewGroup content = activity.findViewById(BaseResourceUtil.getResourceId(activity, "main_content", "id"));
		// The WebView is expected as the first child of the "main_content" container, found by
		// resource name.
		webView = (WebView) content.getChildAt(0);
		AndroidBridge.getInstance().callNativeModule("main", "get_server_token", "");
		// The prefix leaves out the closing parenthesis, so a reply with any status and token
		// arguments matches.
		return answer("javascript:callJS(\"main\", \"get_server_token\"");
	}

	/** The last script the screen loaded, once one with this start came. */
	private String answer(String start) throws InterruptedException {
		// String.valueOf turns a null last URL (nothing loaded yet) into "null", so startsWith
		// does not throw while polling.
		assertTrue(SimplebTestSupport.waitFor(() -> String.valueOf(shadowOf(webView).getLastLoadedUrl()).startsWith(start), 10000));
		return shadowOf(webView).getLastLoadedUrl();
	}

	@Test
	public void bridgeCallIsAnsweredThroughCallJsAndOtherLinksGoToTheApp() throws Exception {
		// auth at the backup server stand-in; the token goes to the page
		assertTrue(openWithToken().startsWith("javascript:callJS(\"main\", \"get_server_token\", \"0\", \"success\", \"T"));

		// A true return means the WebView does not load the link itself. Instead the last
		// broadcast must carry the WEBVIEW_OPEN action and the link in "pLink".
		assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://m.carrier.example/notice"));
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent open = sent.get(sent.size() - 1);
		assertEquals("com.jalrolix.cs.WEBVIEW_OPEN", open.getAction());
		assertEquals("http://m.carrier.example/notice", open.getStringExtra("pLink"));
	}

	@Test
	public void passwordIsKeptAsSha256AndConfirmed() throws Exception {
		openWithToken();
		AndroidBridge bridge = AndroidBridge.getInstance();
		bridge.callNativeModule("info", "set_password", "1234");
		answer("javascript:callJS(\"info\", \"set_password\", \"0\")");
		// BigInteger(1, …) treats the digest as positive, and %064x pads to 64 hex digits. A
		// 32-byte digest with leading zero bytes still compares equal to the stored text.
		String sha256 = String.format("%064x", new BigInteger(1, MessageDigest.getInstance("SHA-256").digest("1234".getBytes(StandardCharsets.UTF_8))));
		assertEquals(sha256, BackupServer.state(SimplebTestSupport.CTN).get("password"));

		// A wrong password must answer "1", "1", and the one set above must answer "0", "0". This
		// is why it runs after set_password.
		bridge.callNativeModule("info", "confirm_password", "9999");
		answer("javascript:callJS(\"info\", \"confirm_password\", \"1\", \"1\")");
		bridge.callNativeModule("info", "confirm_password", "1234");
		answer("javascript:callJS(\"info\", \"confirm_password\", \"0\", \"0\")");
	}

	@Test
	public void questionIsSentWithTheLogAttached() throws Exception {
		openWithToken();
		ErrorManager.writeLog("log line for the question");
		// The argument is split on ";" into email, category, contents and a final "true". The
		// first three come back as question.email, question.category and question.contents, with
		// the log as question.file.
		AndroidBridge.getInstance().callNativeModule("info", "send_question", "me@example.com;backup;restore stops;true");
		answer("javascript:callJS(\"info\", \"send_question\", \"true\")");
		Map<String, String> kept = BackupServer.state(SimplebTestSupport.CTN);
		assertEquals("me@example.com", kept.get("question.email"));
		assertEquals("backup", kept.get("question.category"));
		assertEquals("restore stops", kept.get("question.contents"));
		// the library's log file goes along as a file part
		assertEquals("simpleLog.txt", kept.get("question.file"));
	}

	@Test
	public void theAttachedLogArrivesAsItIsOnTheDevice() throws Exception {
		openWithToken();
		ErrorManager.writeLog("log line for the question");
		AndroidBridge.getInstance().callNativeModule("info", "send_question", "me@example.com;backup;restore stops;true");
		answer("javascript:callJS(\"info\", \"send_question\", \"true\")");
		// the log grows after it is sent: the part holds how it began
		byte[] sent = BackupServer.fileBytes("question.file");
		File log = new File(RuntimeEnvironment.getApplication().getFilesDir(), "simpleLog.txt");
		assertArrayEquals(Arrays.copyOf(Files.readAllBytes(log.toPath()), sent.length), sent);
	}

	@Test
	public void theLineOnAnotherDeviceIsToldTheDeviceChanged() throws Exception {
		Application app = SimplebTestSupport.device();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("358240059999990");
		// A non-negative next backup date is stored first so that the later -1 can only come from
		// the failed authentication.
		CommonPreference.setPreferenceLong(app, "next_backup_date", 1L);

		// After the device id is changed, token() must report code A12 with an empty token.
		assertTrue(token().startsWith("javascript:callJS(\"main\", \"get_server_token\", \"A12\", \"failure A12\", \"\""));
		// auto backup stops until the line is authenticated again
		assertEquals(-1L, CommonPreference.getPreferenceLong(app, "next_backup_date"));
	}

	@Test
	public void settingsAreStoredAndReported() throws Exception {
		openWithToken();
		AndroidBridge bridge = AndroidBridge.getInstance();
		bridge.callNativeModule("settings", "set_auto_backup_noti", "false");
		bridge.callNativeModule("settings", "set_account_option", "true");
		bridge.callNativeModule("settings", "get_settings", "");
		// The whole reply prefix is compared, so the order and values of all three reported
		// settings after the two setters are fixed here.
		answer("javascript:callJS(\"settings\", \"get_settings\", \"1\", \"0\", \"0\")");
	}

	@Test
	public void aesKeyIsReadFromItsJson() {
		// fromJson returns Object, so the type is checked before its release field is read.
		Object key = new Aeskey().fromJson("{\"staging\":\"s\",\"release\":\"r\"}");
		assertTrue(key instanceof Aeskey);
		assertEquals("r", ((Aeskey) key).release);
	}

	@Test
	public void screenOpensOnADeviceWithoutADefaultSmsApp() throws Exception {
		SimplebTestSupport.device();
		ShadowTelephony.ShadowSms.setDefaultSmsPackage(null);

		// The screen must stay open even when no default SMS app exists.
		assertFalse(Robolectric.buildActivity(WebViewActivity.class).setup().get().isFinishing());
	}

	@Test
	public void runningNoticeBeforeThePageReportedMovesToTheBackupPage() throws Exception {
		SimplebTestSupport.device();
		ActivityController<WebViewActivity> screen = Robolectric.buildActivity(WebViewActivity.class).setup();
		ViewGroup content = screen.get().findViewById(BaseResourceUtil.getResourceId(screen.get(), "main_content", "id"));
		webView = (WebView) content.getChildAt(0);

		// The running notice with mode 10 arrives through newIntent before the page has reported
		// anything. The screen must answer with a page_move to "backup".
		screen.newIntent(new Intent("intent.action.isrunning").putExtra("mode", 10));
		answer("javascript:callJS(\"common\", \"page_move\", \"backup\")");
	}

	@Test
	public void attachmentWithAQuotedFileNameIsSaved() throws Exception {
		openWithToken();
		byte[] pdf = "%PDF-1.4 notice".getBytes(StandardCharsets.US_ASCII);
		// The directory is created up front so the saved attachment has a place to land.
		new File(Constants.PATH_APP_ROOT).mkdirs();
		try (ServerSocket server = new ServerSocket(0, 5, InetAddress.getLoopbackAddress())) {
			// the client asks twice, for the headers and for the body
			new Thread(() -> {
				// The loop accepts again because the client connects twice. The thread exits on
				// the IOException that comes once the socket is closed at the end of the try
				// block.
				while (true) {
					try (Socket s = server.accept()) {
						BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.US_ASCII));
						// Request headers are read up to the blank line before replying, so the
						// response does not race the request.
						for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
							// request headers
						}
						OutputStream out = s.getOutputStream();
						// The file name is quoted in the header, and the saved file must be named
						// notice.pdf without the quotes.
						out.write(("HTTP/1.1 200 OK\r\ncontent-disposition: attachment; filename=\"notice.pdf\"\r\nContent-Length: "
								+ pdf.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
						out.write(pdf);
					} catch (IOException e) {
						return;
					}
				}
			}).start();

			assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
					"http://127.0.0.1:" + server.getLocalPort() + "/attachment"));
			File saved = new File(Constants.PATH_APP_ROOT, "notice.pdf");
			// The wait is on the saved length reaching the full size, since the file is written
			// after shouldOverrideUrlLoading returns. The bytes are then compared exactly.
			assertTrue(SimplebTestSupport.waitFor(() -> saved.length() == pdf.length, 10000));
			assertArrayEquals(pdf, Files.readAllBytes(saved.toPath()));
		}
	}
}
