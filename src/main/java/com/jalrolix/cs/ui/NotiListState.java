package com.jalrolix.cs.ui;

/** 알림센터 > 세부 리스트 상태값 정의 */
public enum NotiListState {
	/**
	 * Constants are declared in state order, so ordinal comparisons depend on this order.
	 */
	NONE,  // 기본값
	LOADING, // 데이터 로딩 중
	LAST // 데이터 로딩 끝
}
