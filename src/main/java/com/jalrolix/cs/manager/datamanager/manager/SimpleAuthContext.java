package com.jalrolix.cs.manager.datamanager.manager;

/**
 * Receives the token after simple login authentication succeeds.
 */
public interface SimpleAuthContext {

	/**
	 * 간편 로그인 인증 성공
	 * @param authToken
	 */
	void onSimpleAuthSuccess(String authToken);
	
}
