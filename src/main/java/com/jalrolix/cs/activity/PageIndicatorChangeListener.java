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
  public void onPageScrollStateChanged(int paramInt) {}
  
  @Override
  public void onPageScrolled(int paramInt1, float paramFloat, int paramInt2) {}
  
  @Override
  public void onPageSelected(int paramInt)
  {
    CsLog.logInfo("ACMECS", "indicatorPageChangeListener onPageSelected position = " + paramInt);
    // The loop runs to the adapter count, so indicatorImages must hold at least that many views.
    // Only the selected page gets navi_selected.
    for (int i = 0; i < this.activity.subMenuAdapter.getCount(); i++) {
      if (i == paramInt) {
        this.activity.indicatorImages[i].setImageDrawable(this.activity.getResources().getDrawable(R.drawable.navi_selected));
      } else {
        this.activity.indicatorImages[i].setImageDrawable(this.activity.getResources().getDrawable(R.drawable.navi_normal));
      }
    }
  }
}
