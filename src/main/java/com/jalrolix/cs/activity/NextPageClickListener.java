/*
 * On click, moves the sub-menu pager forward by one page, stopping at the last page.
 */
package com.jalrolix.cs.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;

class NextPageClickListener
  implements View.OnClickListener
{
  final PlusSearchActivity activity;
  
  NextPageClickListener(PlusSearchActivity paramPlusSearchActivity)
  {
    this.activity = paramPlusSearchActivity;
  }
  
  @Override
  public void onClick(View paramView)
  {
    if (this.activity.subMenuPager != null)
    {
      int i = this.activity.subMenuPager.getCurrentItem();
      PagerAdapter localPagerAdapter = this.activity.subMenuPager.getAdapter();
      // With no adapter the count stays 0, so i < -1 is false and nothing moves. With 3 pages,
      // item 2 is the last one and 2 < 2 fails.
      int j = 0;
      if (localPagerAdapter != null) {
        j = localPagerAdapter.getCount();
      }
      if (i < j - 1) {
        this.activity.subMenuPager.setCurrentItem(1 + i);
      }
    }
  }
}
