/*
 * On click, moves the sub-menu pager back one page. Unlike the next button it needs no adapter
 * count: at page 0, or with a null pager, nothing happens.
 */
package com.jalrolix.cs.activity;

import android.view.View;

class PrevPageClickListener
  implements View.OnClickListener
{
  final PlusSearchActivity activity;
  
  PrevPageClickListener(PlusSearchActivity paramPlusSearchActivity)
  {
    this.activity = paramPlusSearchActivity;
  }
  
  @Override
  public void onClick(View paramView)
  {
    if (this.activity.subMenuPager != null)
    {
      int i = this.activity.subMenuPager.getCurrentItem();
      if (i > 0) {
        this.activity.subMenuPager.setCurrentItem(i - 1);
      }
    }
  }
}
