/*
 * Holds a link and its charging details. When the alert is confirmed, it forwards them to the main
 * screen as deep-link parameters and then closes the login screen.
 */
package com.jalrolix.cs.activity;

import android.text.TextUtils;

import com.jalrolix.cs.common.AlarmPopupListener;
import com.jalrolix.cs.manager.dto.DeepLinkInfoDto;

class LoginDeepLinkAction implements AlarmPopupListener {
	final LoginActivity activity;
	final String linkUrl, chargingText, isCharging, isOutLink;

	LoginDeepLinkAction(LoginActivity activity, String linkUrl, String chargingText, String isCharging, String isOutLink) {
		this.activity = activity;
		this.linkUrl = linkUrl;
		this.chargingText = chargingText;
		this.isCharging = isCharging;
		this.isOutLink = isOutLink;
	}

	@Override
	public void onConfirm() {
		// An empty or null link makes confirm do nothing, so the login screen stays open.
		if (!TextUtils.isEmpty(linkUrl)) {
			DeepLinkInfoDto dto = new DeepLinkInfoDto();
			// IS_LINK "Y" marks the set as a link request; the other four values are passed
			// through exactly as given to the constructor.
			dto.setParam("IS_LINK", "Y");
			dto.setParam("LINK_URL", linkUrl);
			dto.setParam("CHARGING_TEXT", chargingText);
			dto.setParam("IS_CHARGING", isCharging);
			dto.setParam("IS_OUTLINK", isOutLink);
			activity.startActivity(MainActivity.createIntent(activity, dto));
			activity.finish();
		}
	}
}
