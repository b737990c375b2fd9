/*
 * Opens the detail screen for a selected notice, passing its type value and its id as a string; a
 * null selection opens nothing.
 */
package com.jalrolix.cs.activity;

import android.content.Intent;

import com.jalrolix.cs.manager.dto.NotiItemDto;
import com.jalrolix.cs.ui.OnNotiItemSelectListener;

class NotiDetailListItemListener implements OnNotiItemSelectListener {

	final NotiCenterDetailListActivity activity;
	
	NotiDetailListItemListener(NotiCenterDetailListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onNotiItemSelect(NotiItemDto dto) {

		if( dto != null ) {
			Intent i = NotiCenterDetailActivity.createIntent(activity, dto.notiCenterType.getValue(),
					String.valueOf(dto.notiId));
			activity.startActivity(i);
		}

	}

}
