/*
 * Shows the Home screen inside its tab: it starts Home through the local activity manager and
 * swaps in that activity's window view.
 */
package com.jalrolix.cs.menu.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalrolix.cs.common.tabgroup.NavigationGroupActivity;

/**
 * HOME 메뉴: tab group that embeds the Home screen.
 */
public class MenuHome extends NavigationGroupActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = new Intent(this, Home.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// The id "Home" is the key the local activity manager keeps the embedded activity under.
		View view = getLocalActivityManager().startActivity("Home", intent).getDecorView();
		replaceView(view);
	}
}
