/*
 * Chrome client for a NewWindow's WebView. Script requests to open or close windows go to the
 * owning activity, and geolocation prompts are answered through a dialog. When the window has no
 * activity, open and close requests are dropped, though onCreateWindow still returns true.
 */
package com.jalrolix.cs.web;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Message;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.jalrolix.cs.util.PackageUtil;

class ChromeClient extends WebChromeClient {

	final NewWindow window;
	
	ChromeClient(NewWindow newWindow) {
		this.window = newWindow;
	}

	@Override
	public void onCloseWindow(WebView window) {
		if(this.window.activity != null) {
			this.window.activity.closeNewWindow();
		}
	}

	@SuppressLint("InlinedApi")
	@Override
	public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
		if(this.window.activity != null) {
			this.window.activity.createNewWindow(view, isDialog, isUserGesture, resultMsg);
		}
		
		// Returning true tells WebView that the request is handled, so the activity's
		// createNewWindow is expected to deliver resultMsg with a WebView.
		return true;
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
		super.onGeolocationPermissionsShowPrompt(origin, callback);
		
		// When location services are off, the origin is denied at once and no dialog is shown.
		// Every path calls invoke with retain false, so the answer is not remembered and the
		// prompt comes back on the next request.
		if(PackageUtil.isLocationEnabled(window.getContext())) {
			new AlertDialog.Builder(window.getContext())
				.setMessage(origin + " 에서 위치 정보를 사용하려고 합니다.")
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.invoke(origin, true, false);
					}
				})
				.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						callback.invoke(origin, false, false);
					}
				})
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						callback.invoke(origin, false, false);
					}
				})
				.show();
		}
		else {
			callback.invoke(origin, false, false);
		}
	}
	
}
