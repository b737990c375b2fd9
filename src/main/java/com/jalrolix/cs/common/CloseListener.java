/*
 * Handles the update popup's close button. After ClickGuard.tryClick passes, it tracks the click
 * and calls onCloseClick if a listener is set, then dismisses the popup while it is showing.
 */
package com.jalrolix.cs.common;

import android.view.View;

import com.jalrolix.cs.util.PackageUtil;
import com.jalrolix.cs.util.TrackingHelper;

class CloseListener implements View.OnClickListener {
  final AppUpdatePopup popup;
  CloseListener(AppUpdatePopup p) { popup = p; }

  @Override
  public void onClick(View v) {
    if (ClickGuard.getInstance().tryClick(v)) {
      if (popup.listener != null) {
        TrackingHelper.trackClickEvent("^APP^Acme고객센터5.0", "^업데이트팝업^닫기",
            PackageUtil.getVersionName(popup.context));
        popup.listener.onCloseClick();
      }
  
      if (popup.isShowing())
        popup.dismiss();
    }
  }
}
