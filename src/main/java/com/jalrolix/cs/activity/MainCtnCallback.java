/*
 * When a phone number is picked, this saves it as the main screen's default number and clears
 * appUseNumShown. A null pick changes nothing.
 */
package com.jalrolix.cs.activity;

import com.jalrolix.cs.common.PhoneNumberCallback;
import com.jalrolix.cs.manager.datamanager.network.parser.model.CtnData;

class MainCtnCallback implements PhoneNumberCallback {
	final MainActivity activity;

	MainCtnCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPhoneNumberSelected(CtnData ctnData) {
		if (ctnData == null) return;
		activity.saveAppSetupDefaultCtn(ctnData.getCtn(), false);
		activity.appUseNumShown = false;
	}
}
