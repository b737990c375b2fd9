/*
 * Keeps the main screen in step with its pager. Selecting a page updates the tab, records tracking
 * events for pages 0 to 2, and reports the shown tab. Scrolls that come to rest trigger a page
 * refresh.
 */
package com.jalrolix.cs.activity;

import android.support.v4.view.ViewPager;

import com.jalrolix.cs.util.PackageUtil;
import com.jalrolix.cs.util.TrackingHelper;

class MainPageChangeListener implements ViewPager.OnPageChangeListener {
	final MainActivity activity;

	MainPageChangeListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// A refresh happens only when a scroll rests exactly on a page other than the current
		// item. Any fractional offset, or resting on the current page, returns early.
		if (positionOffset != 0.0F || activity.viewPager.getCurrentItem() == position) return;
		activity.notifyPagesRefresh(position);
	}

	@Override
	public void onPageSelected(int position) {
		activity.selectTabPosition(position);
		switch (position) {
			case 0:
				TrackingHelper.trackClickEvent("^APP^Acme고객센터5.0", "^네비게이션바^메뉴", PackageUtil.getVersionName(activity));
				break;
			case 1:
				TrackingHelper.trackClickEvent("^APP^Acme고객센터5.0", "^네비게이션바^홈", PackageUtil.getVersionName(activity));
				break;
			case 2:
				TrackingHelper.trackClickEvent("^APP^Acme고객센터5.0", "^네비게이션바^마이페이지", PackageUtil.getVersionName(activity));
				// Page 2 also records a category view, in addition to the click.
				TrackingHelper.trackCategoryEvents("^APP^Acme고객센터5.0^마이페이지", PackageUtil.getVersionName(activity));
				break;
		}
		activity.notifyTabShown(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Only the idle state (0) gets past this check, so notifyPagesRefresh always receives 0
		// from here.
		if (state != 0) return;
		activity.notifyPagesRefresh(state);
	}
}
