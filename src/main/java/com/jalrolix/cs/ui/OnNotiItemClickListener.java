package com.jalrolix.cs.ui;

import com.jalrolix.cs.manager.dto.NotiItemDto;

/**
 * 알림센터 > 세부 리스트 내 알림 아이템 클릭 핸들러
 */
public interface OnNotiItemClickListener {
	/**
	 * Called with the tapped row's item, which may be null when the row had no item.
	 */
	public void onNotiItemClick(NotiItemDto notiItem);
}
