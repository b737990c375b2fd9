/*
 * Checks the notification centre, its full notice list, the detail screen and the delete screen.
 * Notices come through StandIn, and the push history is written by KTDataManager.savePushInfo into
 * LocalDbManager. Each test uses a distinct id, so counts and lists under its uid contain only its
 * own pushes. The screens load asynchronously, so every test waits with StandIn.await on the field
 * a screen sets when its data arrives (selectedPackage, lastPackage or listPackage) before reading
 * adapters.
 */
package com.jalrolix.cs.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.jalrolix.cs.R;
import com.jalrolix.cs.common.NotificationType;
import com.jalrolix.cs.manager.datamanager.manager.DataContext;
import com.jalrolix.cs.manager.datamanager.manager.KTDataManager;
import com.jalrolix.cs.manager.datamanager.network.StandIn;
import com.jalrolix.cs.manager.dto.NotiCenterListPackageDto;
import com.jalrolix.cs.manager.dto.NotiItemDto;
import com.jalrolix.cs.manager.localdb.LocalDbManager;
import com.jalrolix.cs.manager.localdb.PushRecord;
import com.jalrolix.cs.manager.prefs.PrefStore;
import com.jalrolix.cs.ui.NotiExpandState;
import com.jalrolix.cs.util.Base64Util;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The notification centre screens against the stand-in API server (notices) and the local push
 * history, filled as the push receiver fills it (KTDataManager.savePushInfo).
 */
@RunWith(RobolectricTestRunner.class)
public class NotiCenterTest {

	private Application app;
	/**
	 * Base64url form of the current id; every history query and every savePushInfo call uses it.
	 */
	private String uid;

	@Before
	public void setUp() throws Exception {
		app = StandIn.start();
	}

	/** Signs in a user of its own for each test, so push rows of other tests never show. */
	private void user(String id) {
		PrefStore.peekInstance().setUserId(id);
		uid = Base64Util.encodeBase64Url(id);
	}

	/**
	 * The result of selectUserLogFailCount is treated as the number of this uid's pushes. Checked
	 * exceptions become AssertionError so the method can be used inside await lambdas.
	 */
	private int pushCount() {
		try {
			return LocalDbManager.getInstance().selectUserLogFailCount(uid);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private void savePushes(int n) throws Exception {
		for (int i = 1; i <= n; i++) {
			// The expected count is taken before each save and awaited after it, so each save is
			// confirmed before the next one starts.
			final int want = pushCount() + 1;
			// Message ids run m1 to mN with titles and contents ending in i, so the push saved
			// last carries the highest number.
			KTDataManager.getInstance().savePushInfo(uid, "m" + i, "0", "알림 " + i, "내용 " + i,
					app instanceof DataContext ? (DataContext) app : null);
			StandIn.await(() -> pushCount() == want);
			// Spaces the saves out in real time, so the rows keep a distinct order; the tests
			// expect the last one saved to come first.
			Thread.sleep(3);
		}
	}

	private static void idle() {
		// Runs only what is already queued on the main looper, without moving its clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void centreShowsLatestNoticesAndPagesPushes() throws Exception {
		user("noti1");
		savePushes(12);
		NotiCenterActivity a = Robolectric.buildActivity(NotiCenterActivity.class,
				NotiCenterActivity.createIntent(app)).setup().get();
		StandIn.await(() -> a.selectedPackage != null);

		ExpandableListAdapter groups = a.notiListView.getExpandableListAdapter();
		// Group 0 holds the notices (3 here) and group 1 the pushes. With 12 saved, only a first
		// page of 10 shows, newest first, and the list stays LOADING.
		assertEquals(2, groups.getGroupCount());
		assertEquals(3, groups.getChildrenCount(0));
		assertEquals("개인정보 처리방침 변경 안내", ((NotiItemDto) groups.getChild(0, 0)).notiCenterItemTitle);
		assertEquals(10, groups.getChildrenCount(1));
		assertEquals("알림 12", ((NotiItemDto) groups.getChild(1, 0)).notiCenterItemTitle);
		assertEquals(NotiExpandState.LOADING, a.notiListView.getLoadingStatus());

		// the bottom of the list asks for the next page, and past the last one for nothing more
		new NotiCenterLoadListener(a).onBottomReached();
		StandIn.await(() -> a.notiListView.getPushCount() == 12);
		assertEquals(NotiExpandState.LAST, a.notiListView.getLoadingStatus());
		NotiCenterListPackageDto last = a.selectedPackage;
		new NotiCenterLoadListener(a).onBottomReached();
		Thread.sleep(300);
		idle();
		assertSame(last, a.selectedPackage);
		assertEquals(12, a.notiListView.getPushCount());
	}

	@Test
	public void centreRowsAndHeadersOpenTheirScreens() throws Exception {
		user("noti2");
		savePushes(1);
		NotiCenterActivity a = Robolectric.buildActivity(NotiCenterActivity.class,
				NotiCenterActivity.createIntent(app)).setup().get();
		StandIn.await(() -> a.selectedPackage != null);
		ExpandableListAdapter groups = a.notiListView.getExpandableListAdapter();

		// The push row's click opens the detail screen with the PUSH_NOTI type value.
		groups.getChildView(1, 0, true, null, a.notiListView).performClick();
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(NotiCenterDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(NotificationType.PUSH_NOTI.getValue(), detail.getIntExtra("GET_INTENT_NOTI_CENTER_TYPE", -1));

		// Each header's landing text has its own target: group 0 opens the full notice list, group
		// 1 the delete screen.
		groups.getGroupView(0, true, null, a.notiListView).findViewById(R.id.noti_center_group_landing_textview).performClick();
		assertEquals(NotiCenterDetailListActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		groups.getGroupView(1, true, null, a.notiListView).findViewById(R.id.noti_center_group_landing_textview).performClick();
		assertEquals(NotiCenterDeleteActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// the action bar's back closes the screen
		a.findViewById(R.id.actionbar_back_btn).performClick();
		assertTrue(a.isFinishing());
	}

	@Test
	public void emptyHistoryShowsTheEmptyPushGroup() throws Exception {
		user("noti3");
		NotiCenterActivity a = Robolectric.buildActivity(NotiCenterActivity.class,
				NotiCenterActivity.createIntent(app)).setup().get();
		StandIn.await(() -> a.selectedPackage != null);
		ExpandableListAdapter groups = a.notiListView.getExpandableListAdapter();

		// With no pushes, the push group has no children, shows empty_view and hides its landing
		// link, and loading is already LAST.
		assertEquals(0, groups.getChildrenCount(1));
		View push = groups.getGroupView(1, true, null, a.notiListView);
		assertEquals(View.VISIBLE, push.findViewById(R.id.empty_view).getVisibility());
		assertEquals(View.GONE, push.findViewById(R.id.noti_center_group_landing_textview).getVisibility());
		assertEquals(NotiExpandState.LAST, a.notiListView.getLoadingStatus());
	}

	@Test
	public void fullNoticeListShowsAllNoticesAndOpensOne() throws Exception {
		NotiCenterDetailListActivity a = Robolectric.buildActivity(NotiCenterDetailListActivity.class,
				NotiCenterDetailListActivity.createIntent(app)).setup().get();
		StandIn.await(() -> a.lastPackage != null);

		ListAdapter rows = a.listView.getAdapter();
		// All 5 notices show with the empty view hidden, and the first row's notiId is 5, which a
		// tap passes on as the String "5".
		assertEquals(5, rows.getCount());
		assertEquals(View.GONE, a.emptyView.getVisibility());
		NotiItemDto first = (NotiItemDto) rows.getItem(0);
		assertEquals(5, first.notiId);

		rows.getView(0, null, a.listView).performClick();
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(NotiCenterDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("5", detail.getStringExtra("GET_INTENT_NOTI_CENTER_MESSAGE_SEQ"));
	}

	@Test
	public void noticeDetailShowsTheNoticeFromTheServer() throws Exception {
		// NOTICE type with sequence 3 is fetched, and the title is set only once the answer
		// arrives, hence the wait on its text.
		NotiCenterDetailActivity a = Robolectric.buildActivity(NotiCenterDetailActivity.class,
				NotiCenterDetailActivity.createIntent(app, NotificationType.NOTICE.getValue(), "3")).setup().get();
		TextView title = (TextView) a.findViewById(R.id.noti_center_item_title);
		StandIn.await(() -> "데이터 쉐어링 신청 방법".contentEquals(title.getText()));
		assertEquals(View.VISIBLE, a.findViewById(R.id.noti_center_detail_content_webview).getVisibility());
	}

	@Test
	public void pushDetailIsReadFromTheHistoryAndMarkedRead() throws Exception {
		user("noti4");
		savePushes(2);
		PushRecord rec = LocalDbManager.getInstance().selectPushHistoryList(uid).get(0);
		// The first history row starts with confirm 0, before any detail has opened it.
		assertEquals(0, rec.confirm);
		NotiCenterDetailActivity a = Robolectric.buildActivity(NotiCenterDetailActivity.class,
				NotiCenterDetailActivity.createIntent(app, NotificationType.PUSH_NOTI.getValue(), String.valueOf(rec.msgId))).setup().get();
		TextView content = (TextView) a.findViewById(R.id.noti_center_detail_content_textview);
		StandIn.await(() -> "내용 2".contentEquals(content.getText()));

		// Opening the detail sets confirm to 1; of the 2 pushes saved, 1 is read, so the
		// application's count is 1.
		assertEquals(1, LocalDbManager.getInstance().selectPushHistory(uid, String.valueOf(rec.msgId)).confirm);
		assertEquals(1, ((DataContext) a.getApplication()).getPushCount());
	}

	@Test
	public void deleteRemovesTheCheckedPushes() throws Exception {
		user("noti5");
		savePushes(3);
		NotiCenterDeleteActivity a = Robolectric.buildActivity(NotiCenterDeleteActivity.class,
				NotiCenterDeleteActivity.createIntent(app)).setup().get();
		StandIn.await(() -> a.listPackage != null);
		// Adapter position 0 is the header holding the select-all title, and positions from 1 are
		// the rows.
		ArrayList<NotiItemDto> items = a.listPackage.getNotiItemDto();
		assertEquals(3, items.size());

		// a tap toggles a row; the header selects all, and a second tap there clears them again
		a.deleteListView.getAdapter().getView(1, null, a.deleteListView).performClick();
		assertEquals(1, a.countChecked());
		View selectAll = a.deleteListView.getAdapter().getView(0, null, a.deleteListView)
				.findViewById(R.id.noti_center_delete_all_select_title);
		selectAll.performClick();
		assertEquals(3, a.countChecked());
		assertTrue(selectAll.isSelected());
		selectAll.performClick();
		assertEquals(0, a.countChecked());
		assertFalse(selectAll.isSelected());

		// Rows 0 and 2 are checked directly on the DTOs; confirmDelete followed by the listener's
		// onConfirm removes them, and the screen finishes.
		items.get(0).isDeleteCheck = true;
		items.get(2).isDeleteCheck = true;
		a.confirmDelete();
		new NotiCenterDeleteConfirmListener(a).onConfirm();
		StandIn.await(a::isFinishing);

		// Of 3 pushes, the first and third go, so 1 remains (the middle one), the count is 1 and
		// the toast reports 2.
		assertEquals(1, pushCount());
		assertEquals("알림 2", LocalDbManager.getInstance().selectPushHistoryList(uid).get(0).title);
		assertEquals(1, ((DataContext) a.getApplication()).getPushCount());
		assertEquals(app.getString(R.string.noti_center_deleted_count, 2), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void deleteWithNothingCheckedOnlyWarns() throws Exception {
		user("noti6");
		savePushes(1);
		NotiCenterDeleteActivity a = Robolectric.buildActivity(NotiCenterDeleteActivity.class,
				NotiCenterDeleteActivity.createIntent(app)).setup().get();
		StandIn.await(() -> a.listPackage != null);

		// the delete button stays off; the delete step itself only warns
		assertFalse(a.findViewById(R.id.actionbar_delete_btn).isEnabled());
		// With nothing checked, confirmDelete only shows a dialog message, leaving the screen open
		// and the one push in place.
		a.confirmDelete();
		idle();
		assertEquals("체크된 항목이 없습니다", ((TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog()
				.findViewById(R.id.popupContent)).getText().toString());
		assertFalse(a.isFinishing());
		assertEquals(1, pushCount());
	}
}
