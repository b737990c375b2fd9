package com.jalrolix.cs.ui;

import com.jalrolix.cs.manager.dto.NotiItemDto;

/**
 * 알림센터 > 메인 리스트 내 알림 아이템 선택 핸들러
 */
public interface OnNotiItemSelectListener {
	/**
	 * Called with the item the user selected in the main list.
	 */
	public void onNotiItemSelect(NotiItemDto notiItem);
}
