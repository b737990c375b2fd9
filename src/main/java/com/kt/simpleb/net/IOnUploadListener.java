/*
 * Callback reporting upload status and progress, or a NetException, for one request.
 */
package com.kt.simpleb.net;

import com.kt.simpleb.net.client.filemanager.FileProgressInfo;

public interface IOnUploadListener {

	public abstract void onUpload(long requestId, int operation,
			UpDownloadStatus status,
			FileProgressInfo progressInfo, NetException exception, Object param);
}
