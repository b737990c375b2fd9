/*
 * Bridge object exposed to page JavaScript. Each annotated method logs the call and turns it into
 * a numeric message id plus an optional string array, which goes to the single registered
 * JsObserver. With no observer, calls are logged and then dropped. Several methods share an id,
 * and getLoginInfo fans out into four messages in a fixed order.
 */
package com.jalrolix.cs.web;

import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.jalrolix.cs.util.Base64Util;
import com.jalrolix.cs.util.CsLog;

import java.io.File;

public class JsInterface {

	private static final String tag = JsInterface.class.getSimpleName();
	
	/**
	 * Holds at most one observer. Registering a new one replaces the old one.
	 */
	private JsObserver observer;

	@JavascriptInterface
	public void setCallMsg(String str) {
		CsLog.logDebug(tag, "JsInterface : setCallMsg() : " + str);
	}

	@JavascriptInterface
	public void ExternalCall(String strUrl) {
		CsLog.logDebug(tag, "JsInterface : ExternalCall() => " + strUrl);
		notifyJsObserver(55, new String[] {strUrl});
	}

	/**
	 * Forwards both strings as parameters 0 and 1 under id 76. The page always gets null back.
	 */
	@JavascriptInterface
	public Uri open(String strDownUrl, String strThumnailUrl) {
		CsLog.logDebug(tag, "JsInterface : open() : key: " + strDownUrl + " thumbnailId: " + strThumnailUrl);
		
		notifyJsObserver(76, new String[] {strDownUrl, strThumnailUrl} );
		
		return null;
	}

	@JavascriptInterface
	public File send(String strFilePath) {
		CsLog.logDebug(tag, "JsInterface : send() : " + strFilePath);
		return null;
	}

	@JavascriptInterface
	public void setGnbMenuTitle(String strTitle) {
		// The title arrives Base64-encoded and is decoded before dispatch. Unlike most methods
		// here, nothing is logged.
		notifyJsObserver(64, new String[] {Base64Util.decodeBase64(strTitle)} );
	}

	@JavascriptInterface
	public void openSetting() {
		CsLog.logDebug(tag, "JsInterface : openSetting()");
		notifyJsObserver(66, null);
	}

	@JavascriptInterface
	public void goHome() {
		CsLog.logDebug(tag, "JsInterface : goHome()");
		notifyJsObserver(65, null);
	}

	@JavascriptInterface
	public void setappsetupctn(String str) {
		CsLog.logDebug(tag, "JsInterface : appSetupCtn() => " + str);
		notifyJsObserver(69, new String[] {str, "N"});
	}

	@JavascriptInterface
	public void setmyOllehsetupctn(String str) {
		CsLog.logDebug(tag, "JsInterface : setmyOllehsetupctn() => " + str);
		notifyJsObserver(69, new String[] {str, "Y"});
	}

	
	@JavascriptInterface
	public void openMobileCard(String str1, String str2, String str3, String str4, String str5, String str6, String str7, String str8) {
		CsLog.logDebug(tag, "JsInterface : openMobileCard() => " + str1 + ", " + str2 + ", " + str3 + ", " + str4 + ", " + str5 + ", " + str6 + ", " + str7 + ", " + str8);
		notifyJsObserver(51, new String[] {str1, str2, str3, str4, str5, str6, str7, str8});
	}

	@JavascriptInterface
	public void searchWindowOpen() {
		CsLog.logDebug(tag, "JsInterface : searchWindowOpen()");
		notifyJsObserver(50, null);
	}

	@JavascriptInterface
	public void openPlusSearch() {
		CsLog.logDebug(tag, "JsInterface : openPlusSearch()");
		notifyJsObserver(50, null);
	}

	@JavascriptInterface
	public void openNotiCenter() {
		CsLog.logDebug(tag, "JsInterface : openNotiCenter()");
		notifyJsObserver(67, null);
	}
	
	@JavascriptInterface
	public void refreshPage() {
		CsLog.logDebug(tag, "JsInterface : refreshPage()");
		notifyJsObserver(78, null);
	}
	
	@JavascriptInterface
	public void refreshAllPage() {
		CsLog.logDebug(tag, "JsInterface : refreshAllPage()");
		notifyJsObserver(79, null);
	}

	@JavascriptInterface
	public void getappsetupctn() {
		CsLog.logDebug(tag, "JsInterface : getappsetupctn()");
		notifyJsObserver(62, null);
	}

	@JavascriptInterface
	public void clearAppCache() {
		CsLog.logDebug(tag, "JsInterface : clearAppCache()");
		notifyJsObserver(68, null);
	}

	@JavascriptInterface
	public void settingAlert(String str) {
		CsLog.logDebug(tag, "JsInterface : settingAlert() : " + str);
		notifyJsObserver(70, new String[] {str});
	}

	@JavascriptInterface
	public void getAppInfo() {
		CsLog.logDebug(tag, "JsInterface : getAppInfo() : 앱 정보 조회");
		notifyJsObserver(59, null);
	}
	
	@JavascriptInterface
	public void openLoginPopup() {
		CsLog.logDebug(tag, "JsInterface : openLoginPopup()");
		notifyJsObserver(77, null);
	}

	@JavascriptInterface
	public void openSimpleLookup() {
		CsLog.logDebug(tag, "JsInterface : openSimpleLookup() : 간편조회 인증");
		notifyJsObserver(74, null);
	}

	@JavascriptInterface
	public void exitSimpleLookup() {
		CsLog.logDebug(tag, "JsInterface : exitSimpleLookup() : 간편조회 나가기");
		notifyJsObserver(75, null);
	}

	@JavascriptInterface
	public void setAppPopup(String popupDiv, String Gubun, String PopupMsg) {
		CsLog.logDebug(tag, "JsInterface : setAppPopup() : 과금 팝업 실행");
		notifyJsObserver(71, new String[] {popupDiv, Gubun, PopupMsg} );
	}

	@JavascriptInterface
	public void getLoginInfo() {
		// Dispatches 72, 73, 53 and 62 one after another on the calling thread. Id 62 is also what
		// getappsetupctn sends alone.
		CsLog.logDebug(tag, "JsInterface : getLoginInfo() : 로그인 정보 조회");
		notifyJsObserver(72, null);
		notifyJsObserver(73, null);
		notifyJsObserver(53, null);
		notifyJsObserver(62, null);
	}

	/**
	 * Dispatch is synchronous. For script calls it runs on the WebView's bridge thread, not the UI
	 * thread. parameters is null for calls that carry no arguments.
	 */
	public void notifyJsObserver(int messageId, String[] parameters) {
		if (observer != null) {
			observer.dispatch(messageId, parameters);
		}
	}

	public void registerJsObserver(JsObserver observer) {
		this.observer = observer;
	}

	/**
	 * Clears whichever observer is registered. The argument is not compared.
	 */
	public void removeJsObserver(JsObserver jsObserver) {
		this.observer = null;
	}

}
