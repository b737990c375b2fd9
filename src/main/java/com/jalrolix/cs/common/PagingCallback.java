package com.jalrolix.cs.common;

/**
 * Paging 콜백 인터페이스
 *
 */
public interface PagingCallback {
    /**
     * 리스트 상단에 도달 시 호출되는 callback
     */
    void onTopReached();

    /**
     * 리스트 하단 에 도달하면 호출되는 Callback
     */
    void onBottomReached();

    /**
     * 스크롤 방향
     *
     * @param isUp 스크롤 방향이 위쪽일 경우 true, 아니면 false
     */
    void onScrollDirection(boolean isUp);
}
