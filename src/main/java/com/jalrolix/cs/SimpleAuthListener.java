/*
 * Callback that KTCSApplication calls, with the user id, from its onSimpleAuthSuccess.
 */
package com.jalrolix.cs;

public interface SimpleAuthListener
{
	void onSimpleAuthSuccess(String userId);
}
