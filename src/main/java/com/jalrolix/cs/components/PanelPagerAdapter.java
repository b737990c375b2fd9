/*
 * Supplies six pages to a ViewPager, each a widget preview view built on first request from stored
 * background color and transparency settings. Created views are cached by position and re-added
 * when the pager asks for that page again. The enable and value setters record their input in two
 * parallel arrays and push the current pair to the page's view when it exists. Text color goes
 * straight to the cached view.
 */
package com.jalrolix.cs.components;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.jalrolix.cs.manager.prefs.PrefStore;
import com.jalrolix.cs.widget.ui.WidgetPageView;

public class PanelPagerAdapter extends PagerAdapter {
	/**
	 * Keyed by position 0 to 5; destroyItem only detaches a view and never removes it here, so the
	 * next instantiateItem reuses it.
	 */
	private final SparseArray<WidgetPageView> pageViews = new SparseArray<WidgetPageView>();
	/**
	 * Indexed by page position, so it must have as many slots as getCount returns.
	 */
	private boolean[] pageEnabled = new boolean[6];
	private int[] pageValues = new int[6];
	private Context context;

	public PanelPagerAdapter(Context context) {
		this.context = context;
	}

	/**
	 * 위젯 - 폰트 색상 변경
	 */
	public void setItemTextColor(int position, int color) {
		pageViews.get(position).setTextColor(color);
	}

	public void setItemEnabled(int position, boolean enabled) {
		// The flag and the stored value are sent together, so the background always reflects the
		// latest pair for that page.
		pageEnabled[position] = enabled;
		if (pageViews.get(position) != null)
			pageViews.get(position).applyBackground(pageEnabled[position], pageValues[position]);
	}

	public void setItemValue(int position, int value) {
		pageValues[position] = value;
		if (pageViews.get(position) != null)
			pageViews.get(position).applyBackground(pageEnabled[position], pageValues[position]);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public int getCount() {
		// Must not exceed the length of pageEnabled and pageValues, which the setters index by
		// position.
		return 6;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A view is built only the first time a position is requested; later calls add the cached
		// instance back to the pager.
		if (pageViews.get(position) == null) {
			// Preferences are numbered from 1, so page position 0 reads widget 1's settings; only
			// whether the stored color is 0 is passed on.
			boolean isZeroColor = (PrefStore.peekInstance().getWidgetBgColor(position + 1) == 0);
			WidgetPageView pageView = new WidgetPageView(this.context, position, isZeroColor, PrefStore.peekInstance().getWidgetBgTransparency(position + 1));
			pageViews.put(position, pageView);
		}

		((ViewPager) container).addView(pageViews.get(position));
		return pageViews.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so equality with the view
		// identifies the page.
		return view.equals(object);
	}
}
