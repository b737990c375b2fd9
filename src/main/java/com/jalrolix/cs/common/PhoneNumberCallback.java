/*
 * Receives the chosen CtnData entry; PhoneNumberPopup passes null on back.
 */
package com.jalrolix.cs.common;

import com.jalrolix.cs.manager.datamanager.network.parser.model.CtnData;

public interface PhoneNumberCallback {
	public void onPhoneNumberSelected(CtnData selectedData);
}
