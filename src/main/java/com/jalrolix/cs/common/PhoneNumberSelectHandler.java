/*
 * Carries PhoneNumberAdapter picks into PhoneNumberPopup by storing each picked entry in the
 * popup's selectedNumber. The confirm listener later reports that field, so a later pick replaces
 * an earlier one.
 */
package com.jalrolix.cs.common;

import com.jalrolix.cs.listener.OnPhoneNumberSelectListener;
import com.jalrolix.cs.manager.datamanager.network.parser.model.CtnData;

class PhoneNumberSelectHandler implements OnPhoneNumberSelectListener {
	final PhoneNumberPopup popup;
	
	PhoneNumberSelectHandler(PhoneNumberPopup popup) {
		this.popup = popup;
	}
	
	@Override
	public void onPhoneNumberSelected(CtnData selectedData) {
		this.popup.selectedNumber = selectedData;
	}
}
