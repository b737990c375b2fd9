/*
 * Callback for download status, result or failure of one request.
 */
package com.kt.simpleb.net;

public interface IOnDownloadListener {
	public abstract void onDownload(long requestId, int operation,
			UpDownloadStatus status, Object result,
			NetException exception, Object param);
}
