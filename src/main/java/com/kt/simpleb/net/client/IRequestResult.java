/*
 * Callback for a finished request, implemented by ClientManager.
 */
package com.kt.simpleb.net.client;

public interface IRequestResult {
	public void updateResult(int errorCode, ResultObject resultObject,
			Object status);

}
