package com.jalrolix.cs.ui;

import com.jalrolix.cs.manager.dto.NotiItemDto;

/**
 * 알림센터 > 메인 화면 클릭 핸들러
 */
public interface OnNotiExpandListener {

	/** Nofication item click */
	public void onChildItemClick(NotiItemDto notiItem);

	/** 공지사항 헤더 랜딩 클릭 시 */
	public void onNoticeHeaderClick();

	/** PUSH 알림 헤더 랜딩 클릭 시 */
	public void onPushHeaderClick();
}
