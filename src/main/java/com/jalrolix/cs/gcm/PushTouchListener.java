/*
 * When a press or release reaches the WebView while it lacks focus, requests focus so inputs in
 * the page can receive keys. Returning false passes the event on to the WebView, so scrolling and
 * clicks still work.
 */
package com.jalrolix.cs.gcm;

import android.view.MotionEvent;
import android.view.View;

class PushTouchListener implements View.OnTouchListener {

	final PushPopupActivity activity;

	PushTouchListener(PushPopupActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_UP:
			if (!v.hasFocus()) {
				v.requestFocus();
			}
			break;
		}
		return false;
	}
}
