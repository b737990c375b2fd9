package com.jalrolix.cs.common;

/* 권한 요청 팝업 콜백2 */
public interface PermissionRequest2Callback {

    /**
     * Only confirm is reported. Back gives no callback.
     */
    public void onConfirm();
}
