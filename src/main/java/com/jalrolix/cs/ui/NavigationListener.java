/*
 * Callback with two signals and no arguments: forward and backward.
 */
package com.jalrolix.cs.ui;

public interface NavigationListener {
	
	void onForward();
	
	void onBackward();

}
