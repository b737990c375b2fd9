package com.jalrolix.cs.common;

/* 권한 요청 팝업 콜백1 */
public interface PermissionRequest1Callback {

    public void onConfirm();

    /**
     * Comes from either the close icon or the back key.
     */
    public void onClose();
}
