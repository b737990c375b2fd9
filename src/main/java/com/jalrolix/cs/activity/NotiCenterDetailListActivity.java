/*
 * Shows a paged list of notices on a screen that extends LockAwareActivity. initFromBundle records
 * a tracking event, inflates the layout and wires the action bar, the list adapter for listType,
 * the item listener and the scroll pager. Each onResumeWork then calls loadNoticeList(true), which
 * clears the list and asks KTDataManager for the first range; results come back through
 * noticeListCallback. Because loadNoticeList uses listView without a null check, initFromBundle
 * must run before the first resume.
 */
package com.jalrolix.cs.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalrolix.cs.R;
import com.jalrolix.cs.base.LockAwareActivity;
import com.jalrolix.cs.base.WebBaseException;
import com.jalrolix.cs.common.ActionBarListener;
import com.jalrolix.cs.common.ActionBarRightButtonType;
import com.jalrolix.cs.common.BackButtonType;
import com.jalrolix.cs.common.CommonActionBarView;
import com.jalrolix.cs.common.CommonAnimationFullScreen;
import com.jalrolix.cs.common.NotificationType;
import com.jalrolix.cs.common.PagingCallback;
import com.jalrolix.cs.common.PagingScrollListener;
import com.jalrolix.cs.common.ThemeColor;
import com.jalrolix.cs.manager.datamanager.manager.KTDataManager;
import com.jalrolix.cs.manager.dto.NotiListPackageDto;
import com.jalrolix.cs.ui.NotiCenterDetailListView;
import com.jalrolix.cs.ui.OnNotiItemSelectListener;
import com.jalrolix.cs.util.PackageUtil;
import com.jalrolix.cs.util.TrackingHelper;

public class NotiCenterDetailListActivity extends LockAwareActivity {
	
	NotiCenterDetailListView listView = null;
	
	View emptyView = null;

	private NotificationType listType = NotificationType.NOTICE;
	
	
	NotiListPackageDto lastPackage = null;
	
	/**
	 * Package-visible fields such as listView, emptyView and lastPackage let these same-package
	 * listener objects read and update the screen; each listener gets the activity itself as its
	 * argument.
	 */
	private PagingCallback scrollListener = new NotiDetailListLoadListener(NotiCenterDetailListActivity.this);

	/**
	 * Wraps scrollListener so that scrolling the list, once attached in showLockScreenIfNeeded,
	 * can trigger further page loads.
	 */
	private PagingScrollListener pageLoader = new PagingScrollListener(scrollListener, 5);

	private ActionBarListener actionBarListener = new NotiDetailListPopupListener(NotiCenterDetailListActivity.this);

	private OnNotiItemSelectListener userActionListener = new NotiDetailListItemListener(NotiCenterDetailListActivity.this);
		 
	public static Intent createIntent(Context context) {
		return new Intent(context, NotiCenterDetailListActivity.class);
	}
	
	
	/**
	 * The request range starts one past the items already held, so indexes are 1-based: an empty
	 * list asks for (1, 11), and after 20 items it asks for (21, 31). A reset drops lastPackage
	 * and the list first, so the next request starts again at 1 with no previous package.
	 */
	void loadNoticeList(boolean reset) {
		if(reset) {
			lastPackage = null;
			listView.reset();
		}
		int start = listView.getRealCount() + 1;
		setLoadingFlag(ThemeColor.RED, true);
		// loads the next page of 10 notices
		KTDataManager.getInstance().loadNoticeList(noticeListCallback, lastPackage, start, start + 10);
	}

	/**
	 * Built when the activity is constructed, so it already exists when the first onResumeWork
	 * calls loadNoticeList.
	 */
	private KTDataManager.NotiListDcl noticeListCallback = new NotiDetailListCallback(this, dataCallback); 


	
	/**
	 * Replaces the list contents with the items of the given package, and does nothing if the
	 * layout has not been inflated yet.
	 */
	void bindData(NotiListPackageDto dto) {
		if (listView != null) {
			listView.setData(dto.getNotiItemDto());
		}
	}
	
		@Override
	protected void checkLaunchCondition() throws WebBaseException {
		super.checkLaunchCondition();
		
	}
	
	/**
	 * Inflates the layout and wires the action bar and the list for listType. listView must be set
	 * before loadNoticeList runs, because that method uses it without a null check.
	 */
	private void showLockScreenIfNeeded() {
		setContentView(R.layout.activity_noti_center_detail_list);
		
		CommonActionBarView actionBarView = (CommonActionBarView) findViewById(R.id.action_bar_view);
		actionBarView.setOnActionbarViewClickListener(actionBarListener);
		actionBarView.setActionBar(getString(R.string.setting_notice), BackButtonType.BACK, ActionBarRightButtonType.NONE);
		setAnimationView((CommonAnimationFullScreen) findViewById(R.id.layout_animation_frame));
		listView = (NotiCenterDetailListView) findViewById(R.id.noti_center_detail_listview);
		listView.setAdapter(listType);
		listView.setUserAction(userActionListener);
		listView.setOnScrollListener(pageLoader);

		emptyView = findViewById(R.id.empty_view);
	}
	
	
	
	
	
	@Override
	protected void handleLaunchIntent(Intent intent) {}
	
	
	@Override
	protected void initFromBundle(Bundle savedInstanceState) {
		super.initFromBundle(savedInstanceState);
		TrackingHelper.trackCategoryEvents("^APP^Acme고객센터5.0^알림센터^공지사항",
				PackageUtil.getVersionName(NotiCenterDetailListActivity.this));
		
		showLockScreenIfNeeded();
	}
	
	@Override
	protected void onPauseWork() {
		
	}
	
	@Override
	protected void onResumeWork() {
		super.onResumeWork();
		// Reloads from the first item on every resume, so paged-in items are discarded whenever
		// the user returns to this screen.
		loadNoticeList(true);
	}
	
	@Override
	protected void onDestroyWork() {
		super.onDestroyWork();		
	}
}
