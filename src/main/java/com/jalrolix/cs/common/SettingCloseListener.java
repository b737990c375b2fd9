/*
 * Handles the close button of SettingUpdatePopup. When ClickGuard allows the click and a callback
 * is set, it logs a tracking event and reports onClose, then dismisses the popup if it is showing.
 */
package com.jalrolix.cs.common;

import android.view.View;

import com.jalrolix.cs.util.PackageUtil;
import com.jalrolix.cs.util.TrackingHelper;

class SettingCloseListener implements View.OnClickListener {
	final SettingUpdatePopup popup;
	
	SettingCloseListener(SettingUpdatePopup popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		if (ClickGuard.getInstance().tryClick(v)) {
			if (this.popup.callback != null) {
				TrackingHelper.trackClickEvent("^APP^Acme고객센터5.0", "^설정안내^닫기", PackageUtil.getVersionName(this.popup.context));
				
				this.popup.callback.onClose();
			}
			
			if (this.popup.isShowing()) this.popup.dismiss();
		}
	}
}
