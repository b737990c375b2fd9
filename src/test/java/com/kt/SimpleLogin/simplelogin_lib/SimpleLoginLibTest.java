/*
 * Calls SimpleLogin_Lib through UserManager's loaders and also directly, and checks which result
 * each call ends in. Each listener writes a marker into the shared volatile field. Tests wait on
 * it with StandIn.await and read it afterwards. The registration check also gives the library its
 * context, so tests that request a login through UserManager run it first.
 */
package com.kt.SimpleLogin.simplelogin_lib;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.content.Context;

import com.jalrolix.cs.manager.datamanager.listener.DataSource;
import com.jalrolix.cs.manager.datamanager.listener.ErrorHandler;
import com.jalrolix.cs.manager.datamanager.manager.UserManager;
import com.jalrolix.cs.manager.datamanager.manager.UserManagerAuth;
import com.jalrolix.cs.manager.datamanager.network.StandIn;
import com.jalrolix.cs.manager.dto.SimpleLoginDto;

import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The SimpleLogin library as the data layer's loaders call it. Its hidden names (server address,
 * key library, provider) are blank, so each call ends in the library's own result code.
 */
@RunWith(RobolectricTestRunner.class)
public class SimpleLoginLibTest {

	/**
	 * Every failure path writes either the failing source or a fixed string, so an assertion can
	 * tell which callback fired.
	 */
	private final ErrorHandler errors = new ErrorHandler() {
		public void onSourceFailed(DataSource source, String code, int requestType) { got = source; }
		public void onCodeFailed(int requestType) { got = "failed"; }
		public void onCodeRetry(int requestType) { got = "code retry"; }
		public void onCodeIgnored(int requestType) { got = "ignored"; }
	};

	/**
	 * This field is volatile because callbacks may write it on a thread other than the test thread
	 * that polls it in await.
	 */
	private volatile Object got;

	/**
	 * Business errors of the login request map to distinct strings. "retry" and "server" are the
	 * ones the tests expect.
	 */
	private final UserManagerAuth.RequestSimpleLoginDcl request = new UserManagerAuth.RequestSimpleLoginDcl(errors) {
		public void onDataChanged(Object result) { got = result; }
		public void onDataNotChanged() { }
		public void onTerminalNotLoginBizError(String msg) { got = "not login"; }
		public void onRetryBizError(String msg) { got = "retry"; }
		public void onServerResponseBizError(String msg) { got = "server"; }
	};

	@Before
	public void setUp() throws Exception {
		StandIn.start();
	}

	/** The registration check the app runs first (SimpleLoginCheckDcl); it also hands the library its context. */
	private Object registrationCheck() throws InterruptedException {
		// The field is cleared first, so await waits for this call's answer and not a value left
		// from earlier.
		got = null;
		UserManager.getInstance().getRegInfoSimpleLogin(new UserManagerAuth.GetRegInfoSimpleLoginDcl(errors) {
			public void onDataChanged(Object result) { got = result; }
			public void onDataNotChanged() { }
			public void onNeedAuthError(String msg, SimpleLoginDto dto) { got = "need auth"; }
			public void onExpiredError(String msg) { got = "expired"; }
			public void onFirstExecuteError(String msg) { got = "first"; }
			public void onCanNotUseError(String msg) { got = "can not use"; }
			public void onServerNetworkError(String msg) { got = "network"; }
			public void onServerTimeoutBizError(String msg) { got = "timeout"; }
			public void onChangedUsimError(String msg, SimpleLoginDto dto) { got = "usim"; }
			public void onServerResponseBizError(String msg) { got = "server"; }
		});
		StandIn.await(() -> got != null);
		Object answer = got;
		// The field is cleared again after reading, so the next call in the same test starts
		// waiting from null.
		got = null;
		return answer;
	}

	@Test
	public void freshDeviceIsNotRegistered() throws Exception {
		// A device with nothing stored ends in onFirstExecuteError.
		assertEquals("first", registrationCheck());
	}

	@Test
	public void simpleLoginWithoutTheSignInServerIsRetried() throws Exception {
		// The check must come first so the library holds a context before the login request.
		registrationCheck();
		UserManager.getInstance().requestSimpleLogin(request, "testuser");
		StandIn.await(() -> got != null);
		assertEquals("retry", got);
	}

	/** The check with no id and no stored token sends an empty id; without the server it ends in "105". */
	@Test
	public void checkWithoutAnIdEndsInNoResponse() throws Exception {
		Context ct = org.robolectric.RuntimeEnvironment.getApplication();
		// The registration lookup is run first. The login request then goes out with a null id,
		// and the library writes its results into the map.
		SimpleLogin_Lib.getRegisterInfo(ct, ct.getPackageName(), new HashMap<Integer, String>());
		HashMap<Integer, String> results = new HashMap<Integer, String>();
		SimpleLogin_Lib.requestLogin(ct, ct.getPackageName(), null, results);
		// The result code is read from key 0 of the results map.
		assertEquals("105", results.get(0));
	}

	@Test
	public void simpleLoginOfflineIsAServerError() throws Exception {
		Context ct = org.robolectric.RuntimeEnvironment.getApplication();
		// Clearing the active network makes the device look offline. The request then ends in the
		// server-response error, not a retry.
		shadowOf((ConnectivityManager) ct.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		UserManager.getInstance().requestSimpleLogin(request, "testuser");
		StandIn.await(() -> got != null);
		assertEquals("server", got);
	}
}
