package com.jalrolix.cs.ui;

/**
 * 알림센터 visibility 이벤트 핸들러
 */
public interface OnNotiVisibilityListener {
    /**
     * display 상태가 변화한 경우
     * @param visible - 알림센터 화면 visiblity
     */
    public void onVisibilityChange(boolean visible);

    /** 알림센터 화면을 종료하는 경우 */
    public void onClose();
}
