/*
 * Callbacks for a request: cancellation, a successful result, or a NetException, each tagged with
 * request id, operation and caller param.
 */
package com.kt.simpleb.net;

public interface IOnResponseListener {

	public abstract void onRequestCancelled(long requestId, int operation,
			Object param);

	public abstract void onResponseReceived(long requestId, int operation,
			Object result, Object param);

	public abstract void onExceptionReceived(long requestId, int operation,
			NetException exception, Object result, Object param);

}
