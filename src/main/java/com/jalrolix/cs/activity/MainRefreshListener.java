/*
 * Any tap reported to this listener hides the main screen's guide popup.
 */
package com.jalrolix.cs.activity;

import com.jalrolix.cs.ui.OnTapListener;

class MainRefreshListener implements OnTapListener {
	final MainActivity activity;

	MainRefreshListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTap() {
		activity.hideGuidePopup();
	}
}
