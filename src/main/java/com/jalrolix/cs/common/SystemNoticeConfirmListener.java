/*
 * Handles the confirm button of SystemNoticePopup. When ClickGuard allows the click and a callback
 * is set, it logs a tracking event whose label includes the displayed title, then reports
 * onConfirm with the checkbox state. Dismissing the showing popup then also reports onClose.
 */
package com.jalrolix.cs.common;

import android.view.View;

import com.jalrolix.cs.util.PackageUtil;
import com.jalrolix.cs.util.TrackingHelper;

class SystemNoticeConfirmListener implements View.OnClickListener {
	final SystemNoticePopup popup;
	
	SystemNoticeConfirmListener(SystemNoticePopup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		if (ClickGuard.getInstance().tryClick(v)) {
			if (this.popup.callback != null) {
				TrackingHelper.trackClickEvent("^APP^Acme고객센터5.0", "^공지팝업^" + popup.titleView.getText().toString() + "^닫기", PackageUtil.getVersionName(this.popup.context));
				
				this.popup.callback.onConfirm(this.popup.dontShowCheck.isChecked());
			}
			
			if (this.popup.isShowing()) this.popup.dismiss();
		}
	}
}
