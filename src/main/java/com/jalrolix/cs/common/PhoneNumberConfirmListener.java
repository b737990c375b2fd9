/*
 * Handles the confirm button of PhoneNumberPopup. When ClickGuard allows the click, it passes the
 * currently selected entry to the callback, if one is set, then dismisses the popup if it is
 * showing.
 */
package com.jalrolix.cs.common;

import android.view.View;

class PhoneNumberConfirmListener implements View.OnClickListener {
	final PhoneNumberPopup popup;
	
	PhoneNumberConfirmListener(PhoneNumberPopup popup) {
		this.popup = popup;
	}
	
	@Override
	public void onClick(View v) {
		if (ClickGuard.getInstance().tryClick(v)) {
			if (this.popup.callback != null) this.popup.callback.onPhoneNumberSelected(this.popup.selectedNumber);
			if (this.popup.isShowing()) this.popup.dismiss();
		}
	}
}
