/*
 * Forwards a click on one notification row of the expandable list to the list view's listener with
 * that row's item, and does nothing when no listener is set.
 */
package com.jalrolix.cs.ui;

import android.view.View;

import com.jalrolix.cs.manager.dto.NotiItemDto;

/** NotiItem을 클릭할때 * */
class ChildItemClickListener implements View.OnClickListener {

	final NotiExpandAdapter adapter;
	final NotiItemDto item;

	ChildItemClickListener(NotiExpandAdapter adapter, NotiItemDto item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {

		if (adapter.listView.listener != null) {
			adapter.listView.listener.onChildItemClick(item);
		}
	}
}
