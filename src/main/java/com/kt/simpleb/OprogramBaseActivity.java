/*
 * Shares one static context among the library's screens, for code that runs outside any screen.
 */
package com.kt.simpleb;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Base of the library's screens. It keeps the context of the last created screen for the helpers
 * that have none of their own (Util.isOnline, WebViewActivity's mContext).
 */
public class OprogramBaseActivity extends Activity {

	private static Context sContext;

	public static Context getContext() {
		return sContext;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set on every onCreate, so it holds the most recently created screen. It is null before
		// any screen has been created.
		sContext = this;
	}
}
