/*
 * Toggles the delete check of a tapped notification, redraws the list and refreshes the delete
 * state with the new checked count against the package's total count.
 */
package com.jalrolix.cs.activity;

import com.jalrolix.cs.manager.dto.NotiItemDto;
import com.jalrolix.cs.ui.OnNotiItemClickListener;

class NotiCenterDeleteItemListener implements OnNotiItemClickListener {

	final NotiCenterDeleteActivity activity;
	
	NotiCenterDeleteItemListener(NotiCenterDeleteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onNotiItemClick(NotiItemDto dto) {

		// A null item changes nothing.
		if( dto != null ) {

			dto.isDeleteCheck = !dto.isDeleteCheck;

			if( activity.deleteListView != null ) {
				activity.deleteListView.refreshList();
			}

			int selectCount = activity.countChecked();
			activity.updateDeleteState(selectCount, activity.listPackage.totalCount);
		}
	}

}
