/*
 * Passes taps on the don't-show label to the checkbox through performClick, so tapping the text
 * toggles the box.
 */
package com.jalrolix.cs.common;

import android.view.View;

class SystemNoticeDontShowListener implements View.OnClickListener {
	final SystemNoticePopup popup;
	
	SystemNoticeDontShowListener(SystemNoticePopup popup) {
		this.popup = popup;
	}
	
	@Override
	public void onClick(View v) {
		this.popup.dontShowCheck.performClick();
	}
}
