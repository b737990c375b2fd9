/*
 * Callback contract for web login and logout events, carrying no data.
 */
package com.jalrolix.cs.manager.datamanager.manager;

public interface LoginContext {
	
	void onWebLogin();
	void onWebLogout();

}
