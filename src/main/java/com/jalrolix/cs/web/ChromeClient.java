package com.jalrolix.cs.web;

import android.annotation.SuppressLint;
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
		
		return true;
	}

	@Override
	public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
		super.onGeolocationPermissionsShowPrompt(origin, callback);
		
		if(PackageUtil.isLocationEnabled(window.getContext())) {
			callback.invoke(origin, true, false);
		}
		else {
			callback.invoke(origin, false, false);
		}
	}
	
}
