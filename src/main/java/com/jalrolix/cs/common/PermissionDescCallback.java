package com.jalrolix.cs.common;

/* 권한 설명 팝업 콜백 */
public interface PermissionDescCallback {

    /**
     * Also fired on back press, not only by the finish button.
     */
    public void onAppFinish();

    public void onOpenSettings();

}
