/*
 * Keeps the indicator dots in step with the sub-menu pager. When a page is selected, the dot at
 * that index gets the selected drawable and every other dot gets the normal one. The scroll
 * callbacks are ignored.
 */
package com.jalrolix.cs.activity;

import android.support.v4.view.ViewPager;

import com.jalrolix.cs.R;
import com.jalrolix.cs.util.CsLog;

class PageIndicatorChangeListener
  implements ViewPager.OnPageChangeListener
{
  final PlusSearchActivity activity;
  
  PageIndicatorChangeListener(PlusSearchActivity paramPlusSearchActivity)
  {
    this.activity = paramPlusSearchActivity;
  }
  
  @Override
  public void onPageScrollStateChanged(int state) {}
  
  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
  
  @Override
  public void onPageSelected(int position)
  {
    CsLog.logInfo("ACMECS", "indicatorPageChangeListener onPageSelected position = " + position);
    // The loop runs to the adapter's count and indexes indicatorImages directly, so the array must
    // hold at least that many image views. For example, 3 pages with position 1 gives normal,
    // selected, normal.
    for (int i = 0; i < this.activity.subMenuAdapter.getCount(); i++) {
      if (i == position) {
        this.activity.indicatorImages[i].setImageDrawable(this.activity.getResources().getDrawable(R.drawable.navi_selected));
      } else {
        this.activity.indicatorImages[i].setImageDrawable(this.activity.getResources().getDrawable(R.drawable.navi_normal));
      }
    }
  }
}
