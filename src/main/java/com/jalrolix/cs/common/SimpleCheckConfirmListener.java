/*
 * Handles the confirm button of SimpleCheckAgreePopup. When ClickGuard allows the click and a
 * callback is set, it logs a tracking event and reports onConfirm. It then dismisses the showing
 * popup, which also reports onDismiss with the checkbox state.
 */
package com.jalrolix.cs.common;

import android.view.View;

import com.jalrolix.cs.util.PackageUtil;
import com.jalrolix.cs.util.TrackingHelper;

class SimpleCheckConfirmListener implements View.OnClickListener {
	final SimpleCheckAgreePopup popup;
	
	SimpleCheckConfirmListener(SimpleCheckAgreePopup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		if (ClickGuard.getInstance().tryClick(v)) {
			if (this.popup.callback != null) {
				TrackingHelper.trackClickEvent("^APP^Acme고객센터5.0", "^간편조회안내팝업^간편조회이용동의", PackageUtil.getVersionName(this.popup.context));
				
				this.popup.callback.onConfirm();
			}
			
			if (this.popup.isShowing()) this.popup.dismiss();
		}
	}
}
