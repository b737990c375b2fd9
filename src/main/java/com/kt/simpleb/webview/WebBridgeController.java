/*
 * Callback interface for bridge events: finishing, commands, auth success, current page URL,
 * permission grants, focus and reload.
 */
package com.kt.simpleb.webview;

public interface WebBridgeController {
	void onWebviewFinish();
	void onCallBackWebBridge(String cmd);
	void sendAuthOK();
	void sendCurrentPage(String url);
	void onCheckPermissionGranted(String permName);
	void onFocusable(boolean enabled);
	void reloadedWebviewToBridage();
}
