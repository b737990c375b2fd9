package com.jalrolix.cs.ui;

/** 알림센터 > 세부 리스트 상태값 정의 */
public enum NotiExpandState {
	/**
	 * Constants are declared in state order, the same order as NotiListState.
	 */
	NONE,
	LOADING,
	LAST
}
