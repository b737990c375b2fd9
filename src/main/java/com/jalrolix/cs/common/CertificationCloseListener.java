/*
 * Handles the close icon of CertificationPopup. When ClickGuard allows the click and a callback is
 * set, it logs a tracking event and reports onClose. The popup is then dismissed if it is showing,
 * whether or not a callback is set.
 */
package com.jalrolix.cs.common;

import android.view.View;

import com.jalrolix.cs.util.PackageUtil;
import com.jalrolix.cs.util.TrackingHelper;

class CertificationCloseListener implements View.OnClickListener {
	final CertificationPopup popup;

	CertificationCloseListener(CertificationPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		if (ClickGuard.getInstance().tryClick(v)) {
			if (this.popup.callback != null) {
				TrackingHelper.trackClickEvent("^APP^Acme고객센터5.0", "^간편조회인증팝업^닫기", PackageUtil.getVersionName(this.popup.context));
				
				this.popup.callback.onClose();
			}
			
			if (this.popup.isShowing()) this.popup.dismiss();
		}
	}
}
