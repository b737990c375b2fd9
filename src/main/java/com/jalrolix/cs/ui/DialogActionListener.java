package com.jalrolix.cs.ui;

/**
 * 다이얼로그 클릭 이벤트 전달
 *
 */
public interface DialogActionListener {
	/**
	 * One method per dialog button. Implementers must define all three.
	 */
	void onConfirm();
	void onCancel();
	void onLater();
}
