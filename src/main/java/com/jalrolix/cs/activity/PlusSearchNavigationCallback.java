package com.jalrolix.cs.activity;

import com.jalrolix.cs.common.ActionBarListener;
import com.jalrolix.cs.util.PackageUtil;
import com.jalrolix.cs.util.TrackingHelper;

class PlusSearchNavigationCallback
  implements ActionBarListener
{
  final PlusSearchActivity activity;
  
  PlusSearchNavigationCallback(PlusSearchActivity paramPlusSearchActivity)
  {
    this.activity = paramPlusSearchActivity;
  }
  
  /**
   * Only back does anything: it records a tracking click and then leaves through onBackPressed.
   * Cancel, menu and search do nothing.
   */
  @Override
  public void onCancelClick() {}
  
  @Override
  public void onBackClick()
  {
    TrackingHelper.trackClickEvent("^APP^ACME고객센터5.0^톡검색", "^이전", PackageUtil.getVersionName(this.activity));
    this.activity.onBackPressed();
  }
  
  @Override
  public void onMenuClick() {}
  
  @Override
  public void onSearchClick() {}
}
