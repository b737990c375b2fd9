package com.jalrolix.cs.ui;

/**
 * 사용자 페이지 콜백
 *
 */
public interface PagerCallback {
	
	/**
	 * Page back request; onNext is the matching forward request.
	 */
	void onPrevious();
	void onNext(); 
	
}
