/*
 * Handles a click on a group header's landing text: if the list view has a listener, NOTICE
 * headers call onNoticeHeaderClick and every other header type calls onPushHeaderClick.
 */
package com.jalrolix.cs.ui;

import android.view.View;

import com.jalrolix.cs.common.NotificationType;
import com.jalrolix.cs.manager.dto.NotiHeaderItemDto;

/** 그룹 헤더 랜딩 텍스트 클릭 리스너 */
class GroupHeaderClickListener implements View.OnClickListener {

	final NotiExpandAdapter adapter;
	final NotiHeaderItemDto header;

	GroupHeaderClickListener(NotiExpandAdapter adapter, NotiHeaderItemDto header) {
		this.adapter = adapter;
		this.header = header;
	}

	@Override
	public void onClick(View v) {

		if (adapter.listView.listener != null) {
			if (NotificationType.NOTICE == header.headerType) {
				adapter.listView.listener.onNoticeHeaderClick();
			} else {
				adapter.listView.listener.onPushHeaderClick();
			}
		}
	}
}
