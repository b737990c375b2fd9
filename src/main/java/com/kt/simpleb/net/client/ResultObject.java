/*
 * Carries a request id, status code and attached object to IRequestResult.
 */
package com.kt.simpleb.net.client;

public class ResultObject {
	public int code;
	public Object object;
	public long requestId = 0;
	
	public ResultObject(long requestId, int code, Object object) {
		this.requestId = requestId;
		this.code = code;
		this.object = object;
	}
}
