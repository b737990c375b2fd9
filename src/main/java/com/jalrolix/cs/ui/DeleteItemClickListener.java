/*
 * Per-row click listener made by NotiCenterDeleteAdapter; a click hands the row's item, which may
 * be null, to the list view's listener when one is set.
 */
package com.jalrolix.cs.ui;

import android.view.View;

import com.jalrolix.cs.manager.dto.NotiItemDto;

class DeleteItemClickListener implements View.OnClickListener {
	final NotiCenterDeleteAdapter adapter;
	final NotiItemDto dto;
	DeleteItemClickListener(NotiCenterDeleteAdapter adapter, NotiItemDto dto){
		this.adapter = adapter;
		this.dto = dto;
	}
	@Override
	public void onClick(View v) {
		if(adapter.listView.listener  != null){
			adapter.listView.listener.onNotiItemClick(dto);
		}
	}
}
