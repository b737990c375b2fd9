/*
 * Shows the error screen inside its tab: it starts Error_Page1 through the local activity manager
 * and puts that activity's window view in place.
 */
package com.jalrolix.cs.menu.error;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalrolix.cs.common.tabgroup.NavigationGroupActivity;

/**
 * 에러 메뉴: tab group that embeds the error screen (Error_Page1).
 */
public class MenuError extends NavigationGroupActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = new Intent(this, Error_Page1.class);
		// With CLEAR_TOP and SINGLE_TOP, an Error_Page1 that is already running is reused instead
		// of being stacked.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		View view = getLocalActivityManager().startActivity("Error_Page1", intent).getDecorView();
		replaceView(view);
	}
}
