/*
 * A pair of callbacks that KTCSApplication fires on each registered listener for web login and
 * logout.
 */
package com.jalrolix.cs;

public interface WebLoginListener {
	void onWebLogin();
	void onWebLogout();
}
