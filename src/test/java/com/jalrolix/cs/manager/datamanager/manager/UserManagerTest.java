/*
 * Sends logins through UserManager against ApiServer and checks which LoginDcl callback each
 * server reply reaches. One dcl is shared by every test, and each business-error callback prefixes
 * what it writes with its own name, so a string assertion shows which path fired. login() clears
 * got, starts an id/password login and waits for the first callback. Tests that stop the server or
 * corrupt its replies restore it in finally, since ApiServer's state outlives the test.
 */
package com.jalrolix.cs.manager.datamanager.manager;

import static com.jalrolix.cs.util.Base64Util.encodeBase64Url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalrolix.cs.manager.datamanager.listener.DataSource;
import com.jalrolix.cs.manager.datamanager.listener.ErrorHandler;
import com.jalrolix.cs.manager.datamanager.network.StandIn;
import com.jalrolix.cs.manager.datamanager.network.parser.model.MemberCertificate;
import com.jalrolix.cs.manager.prefs.PrefStore;
import com.jalrolix.cs.standin.ApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Logins through UserManager against the stand-in API server, and the error paths the listeners
 * rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class UserManagerTest {

	/** What reached the listener: the result, "callback: message", or the failed DataSource. */
	private volatile Object got;

	/**
	 * Held in a field, so the listener stays strongly reachable for as long as the request runs.
	 */
	private final UserManagerAuth.LoginDcl dcl = new UserManagerAuth.LoginDcl(new ErrorHandler() {
		public void onSourceFailed(DataSource source, String code, int requestType) { got = source; }
		public void onCodeFailed(int requestType) { got = "failed"; }
		public void onCodeRetry(int requestType) { got = "retry"; }
		public void onCodeIgnored(int requestType) { got = "ignored"; }
	}) {
		public void onDataChanged(Object result) { got = result; }
		public void onDataNotChanged() { }
		// This callback reports the certificate's result code rather than the message.
		public void onNeedPasswordChangeBizError(String msg, MemberCertificate cert) { got = "password change: " + cert.getResultCode(); }
		public void onShowIdBizError(String msg, MemberCertificate cert) { got = "show id: " + msg; }
		public void onNetizenIdBizError(String msg, MemberCertificate cert) { got = "netizen: " + msg; }
		public void onNeedCapchaBizError(String msg, MemberCertificate cert) { got = "captcha: " + msg; }
		public void onServerResponseBizError(String msg) { got = "server: " + msg; }
	};

	@Before
	public void setUp() throws Exception {
		StandIn.start();
	}

	private Object login(String id, String pw) throws InterruptedException {
		// Cleared first so the wait ends on this request's reply and not on a leftover value.
		got = null;
		UserManager.getInstance().loadLoginIdp(dcl, encodeBase64Url(id), encodeBase64Url(pw), true);
		StandIn.await(() -> got != null);
		return got;
	}

	@Test
	public void loginKeepsTheUsersLines() throws Exception {
		assertEquals(Boolean.TRUE, login("testuser", "test1234"));
		// A successful login stores the user's key number Base64-URL encoded, and a fee type for
		// each line keyed by its encoded number.
		assertTrue(UserManager.getInstance().getLoginContext().isLoggedIn());
		assertEquals(encodeBase64Url("01012345678"), PrefStore.peekInstance().getUserKeyNum());
		assertEquals("RSMSY", PrefStore.peekInstance().getFeeTypeCd(encodeBase64Url("01098765432")));
	}

	@Test
	public void simpleLoginChecksTheCreditId() throws Exception {
		// The credit id and the date are encoded like the id; success is Boolean.TRUE through the
		// same dcl.
		UserManager.getInstance().loadLoginSimple(dcl, encodeBase64Url("testuser"), encodeBase64Url("cred-0001"),
				encodeBase64Url("20261214"), true);
		StandIn.await(() -> got != null);
		assertEquals(Boolean.TRUE, got);
	}

	@Test
	public void wrongPasswordIsAServerMessage() throws Exception {
		assertTrue(((String) login("testuser", "nope")).startsWith("server: 아이디 또는 비밀번호가 맞지 않습니다"));
		// A rejected password leaves the login context logged out.
		assertTrue(!UserManager.getInstance().getLoginContext().isLoggedIn());
	}

	@Test
	public void passwordChangeCodeReachesItsCallback() throws Exception {
		// For olduser the server answers with result code 26, which routes to the password-change
		// callback.
		assertEquals("password change: 26", login("olduser", "old1234"));
	}

	@Test
	public void stoppedServerIsANetworkFailure() throws Exception {
		ApiServer.stop();
		try {
			// With the server stopped, the failure arrives through onSourceFailed as
			// DataSource.NETWORK.
			assertEquals(DataSource.NETWORK, login("testuser", "test1234"));
		} finally {
			ApiServer.start();
		}
	}

	@Test
	public void malformedReplyIsAServerErrorWithoutMessage() throws Exception {
		ApiServer.setCorruptReplies(true);
		try {
			// A reply that cannot be parsed goes to onServerResponseBizError with a null message,
			// so the prefixed string reads "server: null".
			assertEquals("server: null", login("testuser", "test1234"));
		} finally {
			ApiServer.setCorruptReplies(false);
		}
	}
}
