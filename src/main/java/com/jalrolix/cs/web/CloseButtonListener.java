/*
 * Close button handler that asks the owning activity to close the new window. It does nothing when
 * the window has no activity.
 */
package com.jalrolix.cs.web;

import android.view.View;

class CloseButtonListener implements android.view.View.OnClickListener {
	
	final NewWindow window;
	
	CloseButtonListener(NewWindow newWindow){
		this.window = newWindow;
	}

	@Override
	public void onClick(View v) {
		if(window.activity != null) {
			window.activity.closeNewWindow();
		}
	}
}
