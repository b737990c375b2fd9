package com.jalrolix.cs.common;

/**
 * This popup has a single reported outcome, with no cancel.
 */
public interface NetworkErrorCallback {
    /**
     * 확인 버튼 또는 뒤로가기 시 호출
     */
    void onConfirm();

}
