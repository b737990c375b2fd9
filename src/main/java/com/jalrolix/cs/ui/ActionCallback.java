package com.jalrolix.cs.ui;

/**
 * 액션(간편조회하기) 아이템 사용자콜백
 *
 */
public interface ActionCallback {
	
	/**
	 * Called when the simple lookup action item is triggered; no arguments.
	 */
	void onAction();	
}
