/*
 * Adapts ClientManager's three callbacks to three simpler ones through default methods, so an
 * implementer supplies only onRequestSuccess, onRequestCancel and onRequestError. The request id
 * of each callback is dropped.
 */
package com.kt.simpleb.pims.statuslistener;

import com.kt.simpleb.net.UpDownloadStatus;
import com.kt.simpleb.net.client.ClientManager;
import com.kt.simpleb.net.client.ResponseSerializerObject;
import com.kt.simpleb.net.client.filemanager.FileProgressInfo;

/**
 * Callback form of the backup chain's server requests: the reply's JSON text on success, the
 * error code as text on failure. It is handed to the net layer as a ClientManager.ResponseListener.
 */
interface ResponseListener extends ClientManager.ResponseListener {

	void onRequestSuccess(String tResultStrMsg, String tResultStrData);

	void onRequestCancel();

	void onRequestError(String tTempResultMsg, String tTempResultStrData);

	@Override
	default void resultCallback(int uiRequestId, ResponseSerializerObject object) {
		// A null reply gives a null message and empty data; a null JSON text also becomes "".
		onRequestSuccess(object == null ? null : object.getErrorDescription(),
				object == null || object.getJson() == null ? "" : object.getJson());
	}

	@Override
	default void resultError(int uiRequestId, int error) {
		// The numeric code is passed on as text, so -3 arrives as "-3"; the data argument is
		// always null.
		onRequestError(String.valueOf(error), null);
	}

	@Override
	default void progressCallback(int uiRequestId, FileProgressInfo status, UpDownloadStatus upDownLoadStatus) {
	}
}
