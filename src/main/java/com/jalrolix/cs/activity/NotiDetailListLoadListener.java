/*
 * Requests the next notice page when the bottom is reached, only while the list state is LOADING,
 * which the list callback sets when fewer items are loaded than the total.
 */
package com.jalrolix.cs.activity;

import com.jalrolix.cs.common.PagingCallback;
import com.jalrolix.cs.ui.NotiListState;

class NotiDetailListLoadListener implements PagingCallback {

	final NotiCenterDetailListActivity activity;

	NotiDetailListLoadListener(NotiCenterDetailListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollDirection(boolean down) {

	}

	@Override
	public void onBottomReached() {

		if(activity.listView.getLoadingStatus() == NotiListState.LOADING) {
			activity.loadNoticeList(false);
		}
	}

	@Override
	public void onTopReached() {
		// do nothing
	}

}
