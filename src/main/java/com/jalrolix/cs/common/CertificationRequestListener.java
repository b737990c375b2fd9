/*
 * Handles the request button of CertificationPopup. When ClickGuard allows the click and a
 * callback is set, it logs a tracking event, hides the keyboard and passes the input field's
 * current text to onRequest. It then dismisses the popup if it is showing.
 */
package com.jalrolix.cs.common;

import android.view.View;

import com.jalrolix.cs.util.KeyboardUtil;
import com.jalrolix.cs.util.PackageUtil;
import com.jalrolix.cs.util.TrackingHelper;

class CertificationRequestListener implements View.OnClickListener {
	final CertificationPopup popup;

	CertificationRequestListener(CertificationPopup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		if (ClickGuard.getInstance().tryClick(v)) {
			if (this.popup.callback != null) {
				TrackingHelper.trackClickEvent("^APP^Acme고객센터5.0", "^간편조회인증팝업^인증받기", PackageUtil.getVersionName(this.popup.context));
				
				KeyboardUtil.hideKeyboard(this.popup.getContext(), v);
				this.popup.callback.onRequest(this.popup.inputField.getText().toString());
			}
			
			if (this.popup.isShowing()) this.popup.dismiss();
		}
	}
}
