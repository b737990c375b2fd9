/*
 * Reports a click on a detail-list row to the list view's listener through onNotiItemSelect with
 * the row's item, and ignores the click when no listener is set.
 */
package com.jalrolix.cs.ui;

import android.view.View;

import com.jalrolix.cs.manager.dto.NotiItemDto;

/** NotiItem을 클릭할때 * */
class NotiDetailClickListener implements View.OnClickListener {

	final NotiDetailAdapter adapter;
	final NotiItemDto item;

	NotiDetailClickListener(NotiDetailAdapter adapter, NotiItemDto item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		if (adapter.listView.listener != null) {
			adapter.listView.listener.onNotiItemSelect(item);
		}
	}
}
