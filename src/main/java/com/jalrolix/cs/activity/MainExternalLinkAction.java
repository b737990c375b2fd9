/*
 * Confirming the prompt opens the stored URL in an outside app that can view it; cancelling does
 * nothing.
 */
package com.jalrolix.cs.activity;

import android.content.Intent;
import android.net.Uri;

import com.jalrolix.cs.common.DecisionPopupListener;

class MainExternalLinkAction implements DecisionPopupListener {
	final MainActivity activity;
	final String url;

	MainExternalLinkAction(MainActivity activity, String url) {
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void onConfirm() {
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// This is needed because the start goes through the application context rather than
		// through the activity.
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.getApplicationContext().startActivity(i);
	}

	@Override
	public void onCancel() {
		// Do nothing on cancel
	}
}
