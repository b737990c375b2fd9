/*
 * Receives failures sorted by error code: a source failure with its code, or a request type that
 * failed, should be retried or was ignored.
 */
package com.jalrolix.cs.manager.datamanager.listener;

public interface ErrorHandler {
	public void onSourceFailed(DataSource source, String code, int requestType);
	public void onCodeFailed(int requestType);
	public void onCodeRetry(int requestType);
	public void onCodeIgnored(int requestType);
}
