/*
 * Shows the web view screen inside its tab: it starts WebViewKT through the local activity manager
 * and replaces the group's content with its window view.
 */
package com.jalrolix.cs.menu.webview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalrolix.cs.common.tabgroup.NavigationGroupActivity;

/**
 * 웹뷰 메뉴: tab group that embeds WebViewKT, which loads the URL set on Showlab.
 */
public class MenuWebView extends NavigationGroupActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = new Intent(this, WebViewKT.class);
		// The flags make a repeat start reuse the running WebViewKT instead of stacking a new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		View view = getLocalActivityManager().startActivity("WebViewKT", intent).getDecorView();
		replaceView(view);
	}
}
