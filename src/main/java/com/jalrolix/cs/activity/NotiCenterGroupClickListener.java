/*
 * Consumes each group header click in the notification center's expandable list by returning true,
 * so the list's default expand and collapse on tap never runs.
 */
package com.jalrolix.cs.activity;

import android.view.View;
import android.widget.ExpandableListView;

class NotiCenterGroupClickListener implements ExpandableListView.OnGroupClickListener {

	final NotiCenterActivity activity;
	
	NotiCenterGroupClickListener(NotiCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {

		// be disable
		return true;
	}

}
