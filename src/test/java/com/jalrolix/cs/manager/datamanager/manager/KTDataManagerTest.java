/*
 * Runs KTDataManager's load and send jobs against ApiServer and waits for their asynchronous
 * callbacks. Each test passes a listener subclass whose callbacks write into the volatile got
 * field, and answer() waits until something lands there. The shared ErrorHandler writes marker
 * values into the same field, so a failure surfaces as a value the assertion rejects instead of a
 * hang. Listeners go through keep() so they stay strongly reachable while a task holds them
 * weakly. Several jobs also write results into PrefStore, which the tests check, and jobs that
 * need a session call login() first.
 */
package com.jalrolix.cs.manager.datamanager.manager;

import static com.jalrolix.cs.util.Base64Util.encodeBase64Url;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalrolix.cs.KTCSApplication;
import com.jalrolix.cs.common.SettingKey;
import com.jalrolix.cs.manager.datamanager.listener.DataSource;
import com.jalrolix.cs.manager.datamanager.listener.ErrorHandler;
import com.jalrolix.cs.manager.datamanager.network.StandIn;
import com.jalrolix.cs.manager.datamanager.network.parser.model.MemberCertificate;
import com.jalrolix.cs.manager.dto.DashboardDto;
import com.jalrolix.cs.manager.dto.IntroDto;
import com.jalrolix.cs.manager.dto.MembershipDto;
import com.jalrolix.cs.manager.dto.NotiItemDto;
import com.jalrolix.cs.manager.dto.NotiListPackageDto;
import com.jalrolix.cs.manager.dto.PlusSearchDto;
import com.jalrolix.cs.manager.dto.SettingDto;
import com.jalrolix.cs.manager.dto.SimpleAuthDto;
import com.jalrolix.cs.manager.dto.WidgetDto;
import com.jalrolix.cs.manager.prefs.PrefStore;
import com.jalrolix.cs.standin.ApiServer;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * KTDataManager's jobs as the screens call them, against the stand-in API server.
 */
@RunWith(RobolectricTestRunner.class)
public class KTDataManagerTest {

	/** What reached a listener: the result, a server message, or the failed DataSource. */
	private volatile Object got;

	/**
	 * Each failure path stores a different marker so a failed assertion shows which one fired;
	 * onSourceFailed stores the DataSource itself.
	 */
	private final ErrorHandler errors = new ErrorHandler() {
		public void onSourceFailed(DataSource source, String code, int requestType) { got = source; }
		public void onCodeFailed(int requestType) { got = "failed"; }
		public void onCodeRetry(int requestType) { got = "retry"; }
		public void onCodeIgnored(int requestType) { got = "ignored"; }
	};

	private KTDataManager data;

	/** The tasks hold their listener weakly, as the screens' fields hold theirs strongly. */
	private Object listener;

	/**
	 * keep() returns its argument so it can wrap a listener inline; only the most recent listener
	 * is held, so each test waits for one request at a time.
	 */
	private <T> T keep(T l) {
		listener = l;
		return l;
	}

	@Before
	public void setUp() throws Exception {
		StandIn.start();
		// getInstance() hands back a single shared manager, so its state carries over between
		// tests.
		data = KTDataManager.getInstance();
	}

	private Object answer() throws InterruptedException {
		// got is volatile, so a write from whichever thread runs the callback is seen by this
		// wait.
		StandIn.await(() -> got != null);
		return got;
	}

	private void login(String id, String pw) throws Exception {
		// The id and password are Base64-URL encoded before being handed to loadLoginIdp.
		UserManager.getInstance().loadLoginIdp(keep(new UserManagerAuth.LoginDcl(errors) {
			public void onDataChanged(Object result) { got = result; }
			public void onDataNotChanged() { }
			public void onNeedPasswordChangeBizError(String msg, MemberCertificate cert) { got = msg; }
			public void onShowIdBizError(String msg, MemberCertificate cert) { got = msg; }
			public void onNetizenIdBizError(String msg, MemberCertificate cert) { got = msg; }
			public void onNeedCapchaBizError(String msg, MemberCertificate cert) { got = msg; }
			public void onServerResponseBizError(String msg) { got = msg; }
		}), encodeBase64Url(id), encodeBase64Url(pw), true);
		// A successful login answers Boolean.TRUE; got is then cleared so the next answer() waits
		// for a fresh reply instead of returning this one.
		assertEquals(Boolean.TRUE, answer());
		got = null;
	}

	@Test
	public void introGivesLastVersionAndPopup() throws Exception {
		data.loadIntro(keep(new KTDataManager.IntroDcl(errors) {
			public void onDataChanged(Object result) { got = result; }
			public void onDataNotChanged() { }
			public void onServerResponseBizError(String msg) { got = msg; }
		}));
		IntroDto intro = (IntroDto) answer();
		assertEquals("5.2.0", intro.lastVersion);
		assertEquals("5", intro.popupSeq);
		assertTrue(intro.isAmountUsed);
		// Besides returning it, loadIntro stores lastVersion in PrefStore.
		assertEquals("5.2.0", PrefStore.peekInstance().getAppLastVer());
	}

	@Test
	public void noticeListPagesNewestFirst() throws Exception {
		data.loadNoticeList(keep(new KTDataManager.NotiListDcl(errors) {
			public void onDataChanged(Object result) { got = result; }
			public void onDataNotChanged() { }
			public void onServerResponseBizError(String msg) { got = msg; }
		}), null, 2, 3);
		NotiListPackageDto page = (NotiListPackageDto) answer();
		assertEquals(2, page.getNotiItemDto().size());
		assertEquals(4, page.getNotiItemDto().get(0).notiId);
		assertEquals("2026.04.20", page.getNotiItemDto().get(0).notiCenterItemDate);
	}

	@Test
	public void noticeDetailComesBySeq() throws Exception {
		data.loadNotiDetail(keep(new KTDataManager.NotiDetailDcl(errors) {
			public void onDataChanged(Object result) { got = result; }
			public void onDataNotChanged() { }
			public void onServerResponseBizError(String msg) { got = msg; }
		}), "3", null);
		NotiItemDto item = (NotiItemDto) answer();
		assertEquals(3, item.notiId);
		assertEquals("데이터 쉐어링 신청 방법", item.notiCenterItemTitle);
	}

	@Test
	public void savedSettingComesBackOnLoad() throws Exception {
		login("testuser", "test1234");
		KTDataManager.SettingDcl dcl = keep(new KTDataManager.SettingDcl(errors) {
			public void onDataChanged(Object result) { got = result; }
			public void onDataNotChanged() { }
			public void onServerResponseBizError(String msg) { got = msg; }
		});
		String uid = encodeBase64Url("testuser");
		// Saving PUSHKEEPMONTH as "6" comes back in the reply as notiCenterDeletePeriod "6".
		data.saveSettingData(dcl, new SettingDto(), uid, SettingKey.PUSHKEEPMONTH, "6");
		assertEquals("6", ((SettingDto) answer()).notiCenterDeletePeriod);

		// Cleared so the load's reply is not mistaken for the save's reply, which goes to the same
		// dcl.
		got = null;
		data.loadSettingData(dcl, uid, "01012345678");
		SettingDto loaded = (SettingDto) answer();
		assertEquals("6", loaded.notiCenterDeletePeriod);
		assertTrue(loaded.isNotiCenterOn);
		// The number was passed plain to the load but comes back Base64-URL encoded in
		// widgetUseNumber.
		assertEquals(encodeBase64Url("01012345678"), loaded.widgetUseNumber);
	}

	@Test
	public void membershipGivesBarcode() throws Exception {
		data.loadMembershipData(keep(new KTDataManager.MembershipDataDcl(errors) {
			public void onDataChanged(Object result) { got = result; }
			public void onDataNotChanged() { }
			public void onServerResponseBizError(String msg, MembershipDto dto) { got = msg; }
		}), encodeBase64Url("testuser"), encodeBase64Url("test1234"), "", "P", "");
		MembershipDto membership = (MembershipDto) answer();
		assertTrue(membership.barcodeNum.startsWith("9410"));
		// The barcode is also kept in PrefStore, and it must equal the returned value.
		assertEquals(membership.barcodeNum, PrefStore.peekInstance().getBarcodeNum());
	}

	@Test
	public void dashboardGivesUsageOfTheLine() throws Exception {
		data.loadDashboardData(keep(new KTDataManager.DashboardDataDcl(errors) {
			public void onDataChanged(Object result) { got = result; }
			public void onDataNotChanged() { }
			public void onDoNotRefreshBizError(String msg, DashboardDto dto) { got = msg; }
			public void onNoSubscriberBizError(String msg) { got = "no subscriber"; }
			public void onServerResponseBizError(String msg) { got = msg; }
			public void onSystemCheckBizError(String msg) { got = msg; }
		}), encodeBase64Url("testuser"), "", encodeBase64Url("cred-0001"), "", "01012345678", "1");
		DashboardDto dashboard = (DashboardDto) answer();
		assertEquals("GENER", dashboard.feeDivision);
		assertEquals(40, dashboard.getAmountGenUsed().vocPct);
		assertEquals(42, dashboard.getAmountGenUsed().dataPct);
		assertTrue(dashboard.getAmountGenUsed().smsLimit);
	}

	@Test
	public void dashboardOfAnotherUsersLineIsNoSubscriber() throws Exception {
		data.loadDashboardData(keep(new KTDataManager.DashboardDataDcl(errors) {
			public void onDataChanged(Object result) { got = result; }
			public void onDataNotChanged() { }
			public void onDoNotRefreshBizError(String msg, DashboardDto dto) { got = msg; }
			public void onNoSubscriberBizError(String msg) { got = "no subscriber"; }
			public void onServerResponseBizError(String msg) { got = msg; }
			public void onSystemCheckBizError(String msg) { got = msg; }
		}), encodeBase64Url("testuser"), "", encodeBase64Url("cred-0001"), "", "01055550000", "1");
		// The no-subscriber callback writes a fixed marker, so this assertion tells it apart from
		// the other business-error callbacks.
		assertEquals("no subscriber", answer());
	}

	@Test
	public void widgetGivesUsageAndMenu() throws Exception {
		data.loadWidgetData(keep(new KTDataManager.WidgetDataDcl(errors) {
			public void onDataChanged(Object result) { got = result; }
			public void onDataNotChanged() { }
			public void onWidgetErrorException(String msg, WidgetDto dto) { got = msg; }
			public void onServerResponseBizError(String msg) { got = msg; }
		}), encodeBase64Url("testuser"), encodeBase64Url("test1234"), "", "01098765432", "1", "0");
		WidgetDto widget = (WidgetDto) answer();
		assertEquals("RSMSY", widget.feeDivision);
		assertEquals(25, widget.getAmountEggUsed().baseR);
		assertEquals(5, widget.getMenuList().size());
	}

	@Test
	public void simpleAuthStoresToken() throws Exception {
		data.sendSimpleAuth(keep(new KTDataManager.SimpleAuthDcl(errors) {
			public void onDataChanged(Object result) { got = result; }
			public void onDataNotChanged() { }
			public void onServerResponseBizError(String msg) { got = msg; }
		}), encodeBase64Url("01012345678"), encodeBase64Url("900101"), encodeBase64Url("356938035643809"),
				encodeBase64Url("8982300000000000001"), "30");
		SimpleAuthDto auth = (SimpleAuthDto) answer();
		assertFalse(auth.simpleAuthToken.isEmpty());
		assertTrue(auth.imeiCheckYn);
		// The token is non-empty and is also stored in PrefStore for later use.
		assertEquals(auth.simpleAuthToken, PrefStore.peekInstance().getNotiSimpleAuthToken());
	}

	@Test
	public void plusSearchAnswersFromNotices() throws Exception {
		data.sendPlusSearchData(keep(new KTDataManager.PlusSearchDcl(errors) {
			public void onDataChanged(Object result) { got = result; }
			public void onDataNotChanged() { }
			public void onServerResponseBizError(String msg) { got = msg; }
		}), 1, encodeBase64Url("testuser"), "멤버십 포인트");
		PlusSearchDto reply = (PlusSearchDto) answer();
		assertTrue(reply.getArrayList_chatting().get(0).getMessage().contains("멤버십 포인트 사용 안내"));
	}

	@Test
	public void storeVersionCheckPassesForThePackage() throws Exception {
		data.getOnestoreUpdateData(keep(new KTDataManager.BaseDcl(errors) {
			public void onDataChanged(Object result) { got = result; }
			public void onDataNotChanged() { }
			public void onServerResponseBizError(String msg) { got = msg; }
		}), "com.jalrolix.cs", "SM-S921N", "15");
		// A passing store version check answers Boolean.TRUE, the same as a successful login.
		assertEquals(Boolean.TRUE, answer());
	}

	@Test
	public void setUserInfoLeavesThePushIdAndAppNumberWithTheUser() throws Exception {
		// the push id goes along as the guid header
		KTCSApplication.gcmRegistrationId = "push-id-1";
		try {
			data.setUserInfo(encodeBase64Url("testuser"), encodeBase64Url("01012345678"), "I");
			// setUserInfo takes no listener, so the wait polls what ApiServer recorded for
			// testuser until it equals the guid, the plain ctn and the prcs "I".
			StandIn.await(() -> Map.of("guid", "push-id-1", "ctn", "01012345678", "prcs", "I").equals(ApiServer.pushOf("testuser")));
		} finally {
			KTCSApplication.gcmRegistrationId = "";
		}
	}
}
