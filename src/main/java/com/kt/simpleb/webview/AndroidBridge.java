package com.kt.simpleb.webview;

import android.os.Handler;
import android.util.Log;
import android.webkit.JavascriptInterface;

// 네이티브 기기 기능을 호출하기 위한 브릿지
public class AndroidBridge {
	private static AndroidBridge INSTANCE = new AndroidBridge(); 
	private Handler mHandler = null;

	private AndroidBridge() {}

	public static AndroidBridge getInstance() {
		return INSTANCE; 
	}

	/**
	 * 브릿지를 통해 호출되면 핸들러로 메시지를 넘긴다.
	 * @param module 호출할 모듈
	 * @param function 호출할 기능
	 * @param params 전달할 파라미터
	 */
	@JavascriptInterface
	public void callNativeModule(String module, String function, String params) {
		// Calls made before setHandler are dropped with only a log entry.
		if(mHandler == null) {
			Log.e(AndroidBridge.class.getSimpleName(), "AndroidBridge Handler is null. need to set Handler");
		} else {
			// JavaScript interface methods run off the main thread, so the work is handed to the
			// handler's looper. The message has what = 0 and obj as a String[] of module, function
			// and params in that order, and the receiver must unpack it by index.
			mHandler.obtainMessage(0, new String[] {module, function, params}).sendToTarget();
		}
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}
}
