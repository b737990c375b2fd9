package com.jalrolix.cs.ui;

/**
 * 알림센터 > 세부 리스트 에러 화면 클릭 핸들러
 */
public interface OnNotiListActionListener {
    /** 에러 상황 스크롤 뷰에서 리프레시 요청시 */
    public void onRefresh();

    /** 이동해야 할 url을 전달한다. */
    public void onLinkClick(String url);

    /** 알림센터 API 요청을 다시 시도하는 경우 */
    public void onRetry();
}
