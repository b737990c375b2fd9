package com.kt.simpleb.webview;

import android.webkit.WebView;

/**
 * @brief WebView 객체를 생성 및 관리를 돕는 클래스
 */
public interface WebViewFactory {
	/**
	 * The flag tells the factory whether the view supports attachment upload.
	 */
	WebView createWebView(boolean isAttachFileUpload);
	WebView createSubWebView(boolean isAttachFileUpload);
}
