/*
 * Handles the close icon of SimpleCheckAgreePopup. When ClickGuard allows the click and a callback
 * is set, it logs a tracking event and reports onCancel. Dismissing the showing popup then also
 * reports onDismiss.
 */
package com.jalrolix.cs.common;

import android.view.View;

import com.jalrolix.cs.util.PackageUtil;
import com.jalrolix.cs.util.TrackingHelper;

class SimpleCheckCloseListener implements View.OnClickListener {
	final SimpleCheckAgreePopup popup;
	
	SimpleCheckCloseListener(SimpleCheckAgreePopup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		if (ClickGuard.getInstance().tryClick(v)) {
			if (this.popup.callback != null) {
				TrackingHelper.trackClickEvent("^APP^Acme고객센터5.0", "^간편조회안내팝업^닫기", PackageUtil.getVersionName(this.popup.context));
				
				this.popup.callback.onCancel();
			}
			
			if (this.popup.isShowing()) this.popup.dismiss();
		}
	}
}
