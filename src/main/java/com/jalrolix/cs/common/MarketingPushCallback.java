package com.jalrolix.cs.common;

/* 마케팅 푸시 수신 동의 팝업 콜백 */
public interface MarketingPushCallback {

    /**
     * Called on agreement. onCancel covers both the cancel button and back.
     */
    public void onConfirm();

    public void onCancel();

}
