/*
 * Moves the main pager to whichever index the index selector reports.
 */
package com.jalrolix.cs.activity;

import com.jalrolix.cs.ui.IndexSelectListener;

class MainViewListener implements IndexSelectListener {
	final MainActivity activity;

	MainViewListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onIndexSelected(int position) {
		activity.selectPage(position);
	}
}
