/*
 * Handles the login tap on the barcode screen. It records a click event, restarts the intro flow
 * with a request to show the login page, and closes the barcode screen.
 */
package com.jalrolix.cs.activity;

import android.content.Intent;
import android.view.View;

import com.jalrolix.cs.manager.dto.DeepLinkInfoDto;
import com.jalrolix.cs.util.PackageUtil;
import com.jalrolix.cs.util.TrackingHelper;

class BarcodeLoginClickListener implements View.OnClickListener {
	final BarcodeActivity activity;

	BarcodeLoginClickListener(BarcodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		TrackingHelper.trackClickEvent("^APP^Acme고객센터5.0^위젯1.0^멤버십카드", "^로그인", PackageUtil.getVersionName(activity));
		DeepLinkInfoDto dto = new DeepLinkInfoDto();
		dto.setParam("NEED_LOGIN_PAGE", "Y");
		Intent introIntent = IntroActivity.createIntent(activity, dto);
		introIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(introIntent);
		// Finishing after the start call leaves the intro screen on top, so Back does not return
		// to the barcode screen.
		activity.finish();
	}
}
