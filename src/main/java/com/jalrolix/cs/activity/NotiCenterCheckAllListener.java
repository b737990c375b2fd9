/*
 * Forwards a select-all toggle to the delete screen's setAllChecked, passing the new checked state
 * unchanged.
 */
package com.jalrolix.cs.activity;

import com.jalrolix.cs.ui.OnSelectAllListener;

class NotiCenterCheckAllListener implements OnSelectAllListener {

	final NotiCenterDeleteActivity activity;
	
	NotiCenterCheckAllListener(NotiCenterDeleteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelectAllChanged(boolean flag) {

		activity.setAllChecked(flag);
	}

}
