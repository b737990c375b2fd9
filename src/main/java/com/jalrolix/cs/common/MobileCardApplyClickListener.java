/*
 * Handles the mobile card apply button. After ClickGuard.tryClick passes, it records tracking and
 * calls onMobileCardApplyClick when a listener is set. The popup is dismissed afterwards, so the
 * callback runs while the popup is still showing.
 */
package com.jalrolix.cs.common;

import android.view.View;

import com.jalrolix.cs.util.PackageUtil;
import com.jalrolix.cs.util.TrackingHelper;

class MobileCardApplyClickListener implements View.OnClickListener {
  final BarcodePopup barcodePopup;
  MobileCardApplyClickListener(BarcodePopup p) { barcodePopup = p; }

  @Override
  public void onClick(View v) {
    if (ClickGuard.getInstance().tryClick(v)) {
      if (barcodePopup.listener != null) {
        TrackingHelper.trackClickEvent("^APP^Acme고객센터5.0", "^타이틀^멤버십카드보기^모바일카드신청",
            PackageUtil.getVersionName(barcodePopup.context));
        barcodePopup.listener.onMobileCardApplyClick();
      }
  
      if (barcodePopup.isShowing())
        barcodePopup.dismiss();
    }
  }
}
