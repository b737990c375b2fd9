/*
 * Routes the app's own broadcast actions to the main screen, comparing action names without regard
 * to case. Use-number and login changes refresh the pages, while cache-clear and lock-check
 * actions are passed straight on. The web-view action opens the link carried in the intent.
 */
package com.jalrolix.cs.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalrolix.cs.util.CsLog;

class MainBroadcastReceiver extends BroadcastReceiver {
	final MainActivity activity;

	MainBroadcastReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		CsLog.logDebug(MainActivity.TAG, "[onReceive] intent: " + intent.getAction());

		if (intent.getAction().equalsIgnoreCase("com.jalrolix.cs.APP_USE_NUM_CHANGED")) {
			activity.notifyPagesVisible();
		}

		else if (intent.getAction().equalsIgnoreCase("com.jalrolix.cs.LOGIN_DATA_CHANGED")) {
			// The timer is stopped and skipResumeCheck is set before the login result is handled.
			// The pages refresh last, so they see the new state.
			activity.stopSimpleAuthTimer();
			activity.skipResumeCheck = true;
			activity.handleLoginResult();
			activity.notifyPagesVisible();
		}

		else if (intent.getAction().equalsIgnoreCase("com.jalrolix.cs.CLEAR_CACHE")) {
			activity.clearCache(true);
		}

		else if (intent.getAction().equalsIgnoreCase("com.jalrolix.cs.CHECK_LOCK_SCREEN")) {
			activity.checkPasswordLock();
		}

		else if (intent.getAction().equalsIgnoreCase("com.jalrolix.cs.WEBVIEW_OPEN")) {
			try {
				// If the extra is missing, pLink is null and the contains call throws; the catch
				// below logs it and nothing opens.
				String pLink = intent.getStringExtra("pLink");

				StringBuilder sbUrl = new StringBuilder();
				if (!pLink.contains("http") && !pLink.contains("://")) {
					sbUrl.append("http://");
				}
				sbUrl.append(pLink);
				activity.goWebView(sbUrl.toString(), "", false, false);
			} catch (Exception e) {
				CsLog.logException(MainActivity.TAG, "[startReceiver] Exception: ", e);
			}
		}
	}
}
