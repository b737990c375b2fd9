/*
 * Scroller using a decelerate interpolator that overrides every requested scroll duration.
 */
package com.jalrolix.cs.ui;

import android.content.Context;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

/**
 * 스크롤 시간을 250으로 고정
 * Animation overwrite
 *
 */
public class FixedDurationScroller extends Scroller {
	private final MainViewPager pager;
	
	public FixedDurationScroller(MainViewPager pager, Context context) {
		super(context, new DecelerateInterpolator());
		this.pager = pager;
	}
	
	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// The caller's duration is ignored, so every scroll started through this scroller runs 250
		// ms.
		super.startScroll(startX, startY, dx, dy, 250);
	}
}
