/*
 * On confirm, opens the stored URL in whichever app handles viewing it. An empty or null URL does
 * nothing.
 */
package com.jalrolix.cs.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.jalrolix.cs.common.AlarmPopupListener;

class LoginUrlOpenAction implements AlarmPopupListener {
	final Activity activity;
	final String url;

	LoginUrlOpenAction(Activity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void onConfirm() {
		if (!TextUtils.isEmpty(url)) {
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			// The start goes through the application context, which is not an activity, so
			// FLAG_ACTIVITY_NEW_TASK is needed for the launch.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.getApplicationContext().startActivity(i);
		}
	}
}
