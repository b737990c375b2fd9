/*
 * Click listener for the window's background layout that does nothing. Setting it makes the layout
 * clickable, so taps on the background stop there.
 */
package com.jalrolix.cs.web;

import android.view.View;

class BlankClickListener implements android.view.View.OnClickListener {
	
	final NewWindow window;
	
	BlankClickListener(NewWindow newWindow){
		this.window = newWindow;
	}
	
	@Override
	public void onClick(View v) {
		return;
	}

}
