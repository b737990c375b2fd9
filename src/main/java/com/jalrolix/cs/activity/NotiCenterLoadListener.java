/*
 * Loads the next notification center page when the bottom is reached, only while the list state is
 * LOADING, which the list callback sets when fewer items than the total are loaded.
 */
package com.jalrolix.cs.activity;

import com.jalrolix.cs.common.PagingCallback;
import com.jalrolix.cs.ui.NotiExpandState;

class NotiCenterLoadListener implements PagingCallback {

	final NotiCenterActivity activity;
	
	NotiCenterLoadListener(NotiCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollDirection(boolean down) {

	}

	@Override
	public void onBottomReached() {

		if(activity.notiListView.getLoadingStatus() == NotiExpandState.LOADING) {

			activity.loadList(false);					
		}
	}

	@Override
	public void onTopReached() {
		// do nothing
	}

}
