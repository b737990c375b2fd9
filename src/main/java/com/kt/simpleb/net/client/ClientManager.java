/*
 * Sends client requests through one shared ConnectionManager or through the file download and
 * upload helpers, and turns each reply into calls on the caller's ResponseListener. Every request
 * method wraps the caller's request id, expected response object and listener in a ClientData,
 * which travels with the request as an opaque object and is cast back in the callbacks. init must
 * run first: it makes sure the factory holds an instance, configures it, and builds the response
 * handler and progress manager. Plain requests go to mConnectionManager with a
 * ClientResponseHandler that is given this manager as its IRequestResult, so updateResult handles
 * them. Downloads report back through onDownload and uploads through onUpload; each path ends in
 * resultError, progressCallback or resultCallback.
 */
package com.kt.simpleb.net.client;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.kt.simpleb.net.ConnectionManager;
import com.kt.simpleb.net.ConnectionManagerFactory;
import com.kt.simpleb.net.IOnDownloadListener;
import com.kt.simpleb.net.IOnUploadListener;
import com.kt.simpleb.net.MethodType;
import com.kt.simpleb.net.NetException;
import com.kt.simpleb.net.RequestParam;
import com.kt.simpleb.net.RequestProperty;
import com.kt.simpleb.net.RequestURL;
import com.kt.simpleb.net.UpDownloadStatus;
import com.kt.simpleb.net.client.filemanager.FileManager;
import com.kt.simpleb.net.client.filemanager.FileProgressInfo;
import com.kt.simpleb.net.client.filemanager.FileProgressManager;
import com.kt.simpleb.net.client.filemanager.MultiPartContentContainer;
import com.kt.simpleb.net.client.reshandler.ResponseHandler;
import com.kt.simpleb.utils.Constants;
import com.kt.simpleb.utils.FileUtil;
import com.kt.simpleb.utils.Util;

import java.io.File;

public class ClientManager implements IOnDownloadListener,
		IOnUploadListener, IRequestResult {

	private static final String TAG = ClientManager.class.getSimpleName();

	/**
	 * Fetched from the factory in init and null before that, so requestData,
	 * requestDeleteRestoreBackupFile and setAddress need init to have run.
	 */
	private ConnectionManager mConnectionManager;
	private ClientResponseHandler mResponseHandler;
	private FileProgressManager mFileProgressManager;

	/**
	 * Read only by initConnectionManager; a later setAddress call picks HTTPS by port instead and
	 * overrides this choice.
	 */
	private static final boolean USE_SSL = false; // using HTTPS
	private static final String OPERATE_SERVER_IP = "";
	private static final int OPERATE_SERVER_PORT = 80;

	/**
	 * Creates the folder when it is absent (File.mkdir makes only the last path element) and
	 * returns the endPoint file inside it; the file itself is not created here.
	 */
	private File checkDownloadFile(String path, String endPoint) {
		File folder = new File(path);
		if (!folder.exists()) {
			folder.mkdir();
		}

		return new File(path, endPoint);
	}

	/**
	 * Called from init right after the instance is fetched, so the fixed address, HTTPS flag and
	 * context are set before any request is placed.
	 */
	private void initConnectionManager(Context context) {
		mConnectionManager.setAddress(OPERATE_SERVER_IP, OPERATE_SERVER_PORT);

		if (USE_SSL) {
			mConnectionManager.setHTTPSEnabled(true);
		} else {
			mConnectionManager.setHTTPSEnabled(false);
		}

		mConnectionManager.setContext(context);
	}

	/**
	 * Destroys all instances the factory holds; a later init sees size 0 and creates a new one.
	 */
	public void destroy() {
		ConnectionManagerFactory.destroyAllInstance();
	}

	/**
	 * A new instance is created only when the factory is empty, so repeated init calls reuse the
	 * existing one; the handler and progress manager are rebuilt on each call.
	 */
	public void init(Context context) {
		if (ConnectionManagerFactory.getSize() == 0) {
			ConnectionManagerFactory.createInstances(1);
		}

		mConnectionManager = ConnectionManagerFactory.getInstance();
		initConnectionManager(context);

		mResponseHandler = new ClientResponseHandler(context, this);
		mFileProgressManager = new FileProgressManager(context);
	}

	/**
	 * Called for downloads started by requestDownload, with responseData being the ClientData
	 * passed there. An exception whose code is non-zero ends the request with resultError; one
	 * with code 0 counts as no error. DONE and STOPPED both report progress and then deliver the
	 * final result; STARTED and ONGOING only report progress; any other status is ignored.
	 */
	@Override
	public void onDownload(long downloadId, int index,
			UpDownloadStatus upDownLoadStatus, Object status,
			NetException objException, Object responseData) {

		ClientData clientData = (ClientData) responseData;

		if (clientData == null) {
			Log.e(TAG, "response clientData is null.");
			return;
		}

		int code = 0;
		if (objException != null) {
			code = objException.getCode();
		}
		if (code != 0) {
			Log.e(TAG, "Exception has occurred.");
			clientData.mListener.resultError(clientData.mUiRequestId, code);
			return;
		}

		// A null status returns without telling the listener anything.
		FileProgressInfo progressInfo = (FileProgressInfo) status;
		if (progressInfo == null) {
			Log.e(TAG, "response progressInfo is null.");
			return;
		}

		if (upDownLoadStatus == UpDownloadStatus.DONE
				|| upDownLoadStatus == UpDownloadStatus.STOPPED) {
			if (upDownLoadStatus == UpDownloadStatus.DONE) {
				Log.d(TAG, "download done.");
				clientData.mListener.progressCallback(clientData.mUiRequestId,
						progressInfo, upDownLoadStatus);

			} else if (upDownLoadStatus == UpDownloadStatus.STOPPED) {
				Log.d(TAG, "download stopped.");
				clientData.mListener.progressCallback(clientData.mUiRequestId,
						progressInfo, upDownLoadStatus);
			}

			// A missing response object is reported as error -1; otherwise the object's own error
			// flag chooses between resultError and resultCallback.
			ResponseSerializerObject responseObject = clientData.mSerializerObject;
			if (responseObject == null) {
				Log.e(TAG, "response object null.");
				clientData.mListener.resultError(clientData.mUiRequestId, -1);
			} else {
				if (responseObject.isErrorOccurred()) {
					Log.e(TAG, "Error has occurred.");
					clientData.mListener.resultError(clientData.mUiRequestId,
							code);
				} else {
					clientData.mListener.resultCallback(clientData.mUiRequestId,
							clientData.mSerializerObject);
				}
			}
		} else if (upDownLoadStatus == UpDownloadStatus.STARTED) {
			Log.d(TAG, "download started, filename: "
					+ progressInfo.getFileName() + ", total size: "
					+ progressInfo.getTotalSize());

			clientData.mListener.progressCallback(clientData.mUiRequestId,
					progressInfo, upDownLoadStatus);

		} else if (upDownLoadStatus == UpDownloadStatus.ONGOING) {
			clientData.mListener.progressCallback(clientData.mUiRequestId,
					progressInfo, upDownLoadStatus);
		}
	}

	/**
	 * Called for uploads from either requestUpload overload. Unlike downloads, a final result is
	 * delivered only on DONE, and STOPPED just logs without notifying the listener.
	 */
	@Override
	public void onUpload(long uploadId, int index,
			UpDownloadStatus upDownLoadStatus, FileProgressInfo status,
			NetException objException, Object responseData) {

		ClientData clientData = (ClientData) responseData;

		if (clientData == null) {
			Log.e(TAG, "response clientData is null.");
			return;
		}

		int code = 0;
		if (objException != null) {
			code = objException.getCode();
		}
		if (code != 0) {
			Log.e(TAG, "Exception has occurred.");
			clientData.mListener.resultError(clientData.mUiRequestId, code);
			return;
		}

		if (upDownLoadStatus == UpDownloadStatus.DONE) {
			Log.d(TAG, "upload done ...");
			clientData.mListener.progressCallback(clientData.mUiRequestId,
					status, upDownLoadStatus);

			ResponseSerializerObject responseObject = clientData.mSerializerObject;
			if (responseObject == null) {
				// request 260 completes without a response object
				if (clientData.mUiRequestId != 260) {
					Log.e(TAG, "response object null.");
					clientData.mListener.resultError(clientData.mUiRequestId,
							-1);
					return;
				}
			} else {
				if (responseObject.isErrorOccurred()) {
					Log.e(TAG, "Error has occurred.");
					clientData.mListener.resultError(clientData.mUiRequestId,
							code);
					return;
				}
			}
			// Reached when the response object reports no error, or for id 260 with a null object,
			// in which case the listener receives null.
			clientData.mListener.resultCallback(clientData.mUiRequestId,
					clientData.mSerializerObject);
		} else if (upDownLoadStatus == UpDownloadStatus.STARTED) {
			Log.d(TAG, "upload started, ");
			clientData.mListener.progressCallback(clientData.mUiRequestId,
					status, upDownLoadStatus);
		} else if (upDownLoadStatus == UpDownloadStatus.STOPPED) {
			Log.d(TAG, "stop ...");
		} else if (upDownLoadStatus == UpDownloadStatus.ONGOING) {
			Log.d(TAG, "uploading ...");
			clientData.mListener.progressCallback(clientData.mUiRequestId,
					status, upDownLoadStatus);
		}
	}

	/**
	 * The URL is the base for privateId followed by path, and every other field of
	 * requestDataParam is passed unchanged to placeRequest together with mResponseHandler and the
	 * ClientData as the last argument.
	 */
	public void requestData(int requestId,
			ResponseSerializerObject responseSerializerObject,
			ResponseListener listener, RequestDataParam requestDataParam) {

		ClientData clientData = new ClientData(requestId,
				responseSerializerObject, listener);

		// No separator is inserted: a null or empty path adds nothing, otherwise the path is
		// appended directly to the base text.
		String url = RequestURL.getURL(requestDataParam.privateId)
				+ (TextUtils.isEmpty(requestDataParam.path) ? "" : requestDataParam.path);

		// Every request placed here uses this same tag.
		String tag = "tag";

		mConnectionManager.placeRequest(requestDataParam.requester,
				requestDataParam.privateId, requestDataParam.type, url,
				requestDataParam.params,
				requestDataParam.headerRequestProperties,
				requestDataParam.filename, requestDataParam.postData,
				mResponseHandler, tag, requestDataParam.contentType, clientData);
	}
	
	/**
	 * Builds and places exactly the same request as requestData.
	 */
	public void requestDeleteRestoreBackupFile(int requestId,
			ResponseSerializerObject responseSerializerObject,
			ResponseListener listener, RequestDataParam requestDataParam) {
		
		ClientData clientData = new ClientData(requestId,
				responseSerializerObject, listener);
		
		String url = RequestURL.getURL(requestDataParam.privateId)
				+ (TextUtils.isEmpty(requestDataParam.path) ? "" : requestDataParam.path);

		String tag = "tag";

		mConnectionManager.placeRequest(requestDataParam.requester,
				requestDataParam.privateId, requestDataParam.type, url,
				requestDataParam.params,
				requestDataParam.headerRequestProperties,
				requestDataParam.filename, requestDataParam.postData,
				mResponseHandler, tag, requestDataParam.contentType, clientData);
	}

	/**
	 * Every download targets the file "temp" under Constants.PATH_DATABASE, the params are encoded
	 * into the URL by makeApiWithParam, and progress and results come back through onDownload.
	 */
	public void requestDownload(int requestId,
			ResponseSerializerObject responseSerializerObject,
			ResponseListener listener, RequestDataParam requestDataParam) {

		File file = checkDownloadFile(Constants.PATH_DATABASE, "temp");

		FileProgressInfo status = new FileProgressInfo(0, file.getName(),
				file.length(), file.getTotalSpace(), file.getName());
		// Progress starts at 0 whatever the file already holds.
		status.setCurrentSize(0);

		String url = RequestURL.getURL(requestDataParam.privateId)
				+ (TextUtils.isEmpty(requestDataParam.path) ? "" : requestDataParam.path);
		url = RequestParam.makeApiWithParam(url, requestDataParam.params);

		ClientData clientData = new ClientData(requestId,
				responseSerializerObject, listener);

		FileManager.startDownloadContent(requestDataParam.privateId, this, url,
				file, status, clientData,
				requestDataParam.headerRequestProperties);
	}

	/**
	 * Builds a multipart body from params and sends it through mFileProgressManager, with progress
	 * and results arriving in onUpload. A key equal to "file" in any case names a file in the
	 * app's files directory, read fully into memory and sent as an octet-stream part; a missing
	 * file is skipped with no error. Every other key becomes a text part.
	 */
	public void requestUpload(int requestId,
			ResponseSerializerObject responseSerializerObject,
			ResponseListener listener, RequestDataParam requestDataParam,
			String path, String url) {

		ClientData clientData = new ClientData(requestId,
				responseSerializerObject, listener);

		url = RequestURL.getURL(requestDataParam.privateId)
				+ (TextUtils.isEmpty(path) ? "" : path);

		MultiPartContentContainer partInfo = new MultiPartContentContainer();

		for (int i = 0; i < requestDataParam.params.size(); i++) {
			String key = requestDataParam.params.getKey(i);
			String value = requestDataParam.params.getValue(i);

			// For example, key "FILE" with value "a.db" reads getFilesDir()/a.db and sends it
			// under the key "FILE".
			if ("file".equalsIgnoreCase(key)) {

				File file = new File(Util.getContext().getFilesDir(), value);

				Log.e(TAG, "file name : " + value);

				if (file.exists()) {
					byte[] bytes = new FileUtil().getBytesFromFile(file);
					partInfo.addMultiPartContent(key,
							"application/octet-stream;charset=UTF-8",
							"form-data",
							file.getName(), bytes);
				}

			} else {
				partInfo.addMultiPartContent(key,
						"text/plain;charset=UTF-8",
						"form-data", value);
			}
		}

		// The count is initialised with 0 and then given this request's parts before the upload
		// starts.
		mFileProgressManager.initUploadCount(0);

		mFileProgressManager.addUploadCountForMultipart(partInfo.getInfos());
		mFileProgressManager.startUpload(requestDataParam.privateId, url,
				partInfo, this, clientData,
				requestDataParam.headerRequestProperties);
	}

	/**
	 * Sends one "attachment" part named by its path rather than its bytes, optionally preceded by
	 * a JSON part, while params go into the query string of the URL instead of the body.
	 */
	public void requestUpload(int requestId,
			ResponseSerializerObject responseSerializerObject,
			ResponseListener listener, RequestDataParam requestDataParam,
			String path, String url, byte[] test, String jsonString,
			String filename) {

		ClientData clientData = new ClientData(requestId,
				responseSerializerObject, listener);

		url = RequestURL.getURL(requestDataParam.privateId)
				+ (TextUtils.isEmpty(path) ? "" : path);

		String attachName = filename;

		File file = new File(attachName);

		// A missing file is only logged; the attachment part is still added below.
		if (!file.exists()) {
			Log.e(TAG, "not found " + attachName);
		}

		MultiPartContentContainer partInfo = new MultiPartContentContainer();

		// The JSON part is added only when jsonString is non-empty, and it comes before the
		// attachment.
		if (!TextUtils.isEmpty(jsonString)) {
			Log.e(TAG, "jsonString : " + jsonString);
			partInfo.addMultiPartContent("jsonString",
					"application/json;charset=UTF-8",
					"form-data", jsonString);
		}

		partInfo.addMultiPartContent("attachment",
				"application/octet-stream;charset=UTF-8",
				"form-data", file.getName(),
				file.getAbsolutePath());

		String newUrl = RequestParam.makeApiWithParam(url,
				requestDataParam.params);

		mFileProgressManager.initUploadCount(0);
		mFileProgressManager.addUploadCountForMultipart(partInfo.getInfos());

		mFileProgressManager.startUpload(requestDataParam.privateId, newUrl,
				partInfo, this, clientData,
				requestDataParam.headerRequestProperties);
	}

	/**
	 * Port decides HTTPS here: 443 or 8443 turn it on, any other port turns it off, so for example
	 * port 8080 gives plain HTTP.
	 */
	public void setAddress(String ip, int port) {
		if (port == 443 || port == 8443) {
			mConnectionManager.setHTTPSEnabled(true);
		} else {
			mConnectionManager.setHTTPSEnabled(false);
		}

		mConnectionManager.setAddress(ip, port);
	}

	/**
	 * The ClientData sits in result.object; a non-zero result.code goes to resultError, otherwise
	 * the response object is checked as in the download path. arg0 and arg2 are not read.
	 */
	@Override
	public void updateResult(int arg0, ResultObject result, Object arg2) {
		ClientData clientData = (ClientData) result.object;

		if (clientData == null) {
			Log.e(TAG, "response clientData is null.");
			return;
		}

		if (result.code != 0) {
			Log.e(TAG, "Exception has occurred.");
			clientData.mListener.resultError(clientData.mUiRequestId,
					result.code);
			return;
		}

		ResponseSerializerObject responseObject = clientData.mSerializerObject;
		if (responseObject == null) {
			Log.e(TAG, "response object null.");
			clientData.mListener.resultError(clientData.mUiRequestId, -1);
		} else {
			if (responseObject.isErrorOccurred()) {
				Log.e(TAG, "Error has occurred.");
				clientData.mListener.resultError(clientData.mUiRequestId,
						result.code);
			} else {
				clientData.mListener.resultCallback(clientData.mUiRequestId,
						clientData.mSerializerObject);
			}
		}
	}

	/**
	 * Per-request context carried through the network layer and cast back in every callback; the
	 * constructor always overwrites the -1 default.
	 */
	public static class ClientData {

		public ResponseListener mListener;
		public ResponseSerializerObject mSerializerObject;
		public int mUiRequestId = -1;

		public ClientData(int uiRequestId,
				ResponseSerializerObject serializerObject, ResponseListener listener) {
			mListener = listener;
			mSerializerObject = serializerObject;
			mUiRequestId = uiRequestId;
		}
	}

	/**
	 * Every override only calls the superclass, so behaviour is ResponseHandler's; the
	 * IRequestResult it receives is the ClientManager built in init.
	 */
	public static class ClientResponseHandler extends ResponseHandler {

		public ClientResponseHandler(Context context, IRequestResult updateUI) {
			super(context, updateUI);
		}

		@Override
		public void onExceptionReceived(long workerId, int index, NetException e,
				Object status, Object requester) {
			super.onExceptionReceived(workerId, index, e, status, requester);
		}

		@Override
		public void onRequestCancelled(long workerId, int index, Object status) {
			super.onRequestCancelled(workerId, index, status);
		}

		@Override
		public void onResponseReceived(long workerId, int index, Object response,
				Object requester) {
			super.onResponseReceived(workerId, index, response, requester);
		}
	}

	/**
	 * Caller-filled holder: requestData uses every field, requestDownload uses privateId, path,
	 * params and headers, and both uploads use privateId, params and headers, taking the path as a
	 * separate argument.
	 */
	public static class RequestDataParam {

		public Object requester;
		public int privateId;
		public MethodType type;
		public RequestParam params;
		public RequestProperty headerRequestProperties;
		public String filename;
		public byte[] postData;
		public String contentType;
		public String path;
	}

	/**
	 * Every call echoes the id given to the request method; error -1 means no response object was
	 * supplied, and progressCallback is used only for downloads and uploads.
	 */
	public interface ResponseListener {
		public void resultError(int uiRequestId, int error);

		public void resultCallback(int uiRequestId, ResponseSerializerObject object);

		public void progressCallback(int uiRequestId, FileProgressInfo status, UpDownloadStatus upDownLoadStatus);
	}
}
