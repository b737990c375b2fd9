package com.jalrolix.cs.ui;

/**
 * 수신 함수 콜백
 *
 */
public interface ReceiverCallback {
	/**
	 * 수신화면을 화면에 보여준다
	 */
	void onShow();
	
	/**
	 * 특정 메시지를 화면에 보여주며, 수신화면을 감춘다
	 * 
	 * @param msg 사용자 메시지 문구
	 */
	void onShowMessage(String msg);
	
	/**
	 * Hides the receive screen without showing any message, unlike onShowMessage.
	 */
	void onHide();
	
	void onClear();
}
