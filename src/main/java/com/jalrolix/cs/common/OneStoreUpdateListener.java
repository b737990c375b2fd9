/*
 * Handles the OneStore button of the two-button layout. If ClickGuard.tryClick passes, it tracks
 * the click and calls onOneStoreClick when a listener exists, then dismisses the popup if it is
 * showing.
 */
package com.jalrolix.cs.common;

import android.view.View;

import com.jalrolix.cs.util.PackageUtil;
import com.jalrolix.cs.util.TrackingHelper;

class OneStoreUpdateListener implements View.OnClickListener {
  final AppUpdatePopup popup;
  OneStoreUpdateListener(AppUpdatePopup p) { popup = p; }

  @Override
  public void onClick(View v) {
    if (ClickGuard.getInstance().tryClick(v)) {
      if (popup.listener != null) {
        TrackingHelper.trackClickEvent("^APP^Acme고객센터5.0", "^업데이트팝업^원스토어",
            PackageUtil.getVersionName(popup.context));
        popup.listener.onOneStoreClick();
      }
  
      if (popup.isShowing())
        popup.dismiss();
    }
  }
}
