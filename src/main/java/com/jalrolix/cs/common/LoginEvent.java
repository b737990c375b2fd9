/*
 * Lists login and logout event kinds, including app and easy-login variants.
 */
package com.jalrolix.cs.common;

public enum LoginEvent {
	INIT,
	APP_LOGOUT_SUCCESS,
	LOGOUT,
	APP_LOGIN_SUCCESS,
	LOGIN_SUCCESS,
	APP_EASY_LOGIN_SUCCESS,
	EASY_LOGIN_SUCCESS;
	
}
