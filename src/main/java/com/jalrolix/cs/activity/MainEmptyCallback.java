/*
 * Satisfies the web-login listener for the main screen, with both the login and logout callbacks
 * left empty.
 */
package com.jalrolix.cs.activity;

import com.jalrolix.cs.WebLoginListener;

class MainEmptyCallback implements WebLoginListener {
	final MainActivity activity;

	MainEmptyCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onWebLogin() {
	}

	@Override
	public void onWebLogout() {
	}
}
