/*
 * Callbacks from the web view layer; CustomWebViewClient calls sendURL for navigations and
 * finishApp after its network error dialog.
 */
package com.kt.simpleb.webview;

/**
 * @brief 웹뷰 관련 리스너
 */
public interface WebViewListener {
	void showFileSizeExceedDialog();
	void sendAndroidBridgeHandlerMsg(boolean attachFileUpload);
	void sendURL(String url);
	void finishApp();
	void showDefaultSMSProviderDialog();
	void showDefaultSMSProviderDialog(int mode);
	void showSMSProviderDialog(int smsCount, String content);
	void onProgressCallback(String code);
	void reloadedWebView();
}
