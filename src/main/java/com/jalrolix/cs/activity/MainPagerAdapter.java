/*
 * Supplies the main pager with three fragments, taken from the activity's pages list by position.
 */
package com.jalrolix.cs.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class MainPagerAdapter extends FragmentPagerAdapter {
	final MainActivity activity;

	MainPagerAdapter(MainActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// The count is fixed at 3, so pages must hold at least three entries; otherwise getItem
		// fails on the missing index.
		return 3;
	}

	@Override
	public Fragment getItem(int position) {
		return activity.pages.get(position);
	}
}
