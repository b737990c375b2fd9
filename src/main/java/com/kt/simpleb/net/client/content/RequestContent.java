/*
 * Public entry points for each server call. Every method takes the target api string, and
 * sometimes a sub-path, from the caller and maps the call to an inherited helper with a fixed HTTP
 * method and body choice. Most calls are POSTs with no body, carrying their data in RequestParam.
 * The config and date lookups are header-only GETs, and backup deletion is a DELETE. File transfer
 * uses the download, multipart and upload helpers. No state is kept between calls, and each result
 * arrives through the listener given to that call.
 */
package com.kt.simpleb.net.client.content;

import android.content.Context;

import com.kt.simpleb.net.RequestParam;
import com.kt.simpleb.net.RequestProperty;
import com.kt.simpleb.net.client.ClientManager;
import com.kt.simpleb.net.client.ClientManager.ResponseListener;

public class RequestContent extends CommonBaseContent {
	/**
	 * Names for the request kinds as plain strings. The FILE_TYPE values below pair each data kind
	 * with a short code; for example, contacts use "addr".
	 */
	public static final String CONTENT_URI_AUTH = "auth";
	public static final String CONTENT_URI_CHECK_DEVICE = "check_device";
	public static final String CONTENT_URI_CONFIRM_PASSWORD = "confirm_password";
	public static final String CONTENT_URI_CREATE_FILE = "create_file";
	public static final String CONTENT_URI_DELETE_RESTORE_BACKUPFILE = "delete_restore_backupfile";
	public static final String CONTENT_URI_DOWNLOAD = "download";
	public static final String CONTENT_URI_GET_BACKUP_DELAY = "get_backup_delay";
	public static final String CONTENT_URI_GET_CONFIG = "get_config";
	public static final String CONTENT_URI_GET_LAST_BACKUP_DATE = "get_last_backup_date";
	public static final String CONTENT_URI_GET_SEPARATION_DATE = "get_separation_date";
	public static final String CONTENT_URI_INQUIRE = "inquire";
	public static final String CONTENT_URI_MULTIPART_UPLOAD = "multipart_upload";
	public static final String CONTENT_URI_OPGAPP = "opgapp";
	public static final String CONTENT_URI_SET_CONFIG = "set_config";
	public static final String CONTENT_URI_SET_PASSWORD = "set_password";
	public static final String CONTENT_URI_SET_RESTORE_RESULT = "set_restore_result";
	public static final String CONTENT_URI_UPLOAD = "upload";
	public static final String FILE_TYPE_CALLLOG = "calllog";
	public static final String FILE_TYPE_CONTACT = "addr";
	public static final String FILE_TYPE_MESSAGE = "sms";

	public RequestContent(Context paramContext) {
		super(paramContext);
	}

	public RequestContent(Context paramContext,
			ClientManager paramClientManager) {
		super(paramContext, paramClientManager);
	}

	/**
	 * Adds a fixed version parameter to the caller's RequestParam before posting. That object is
	 * therefore changed, and it must not be null. No headers or body are sent.
	 */
	public void authenticate(String api, String subPath,
			RequestParam paramRequestParam,
			ClientManager.ResponseListener paramResponseListener) {
		paramRequestParam.addParam("version", "1.3.1");
		performPostRequest(api, subPath, paramRequestParam,
				null, null, paramResponseListener);
	}

	/**
	 * Posts to api alone, with no sub-path, headers or body. All of the data is in
	 * paramRequestParam.
	 */
	public void checkModel(String api,
			RequestParam paramRequestParam,
			ClientManager.ResponseListener paramResponseListener) {
		performPostRequest(api, null, paramRequestParam,
				null, null, paramResponseListener);
	}

	/**
	 * Same shape as setPassword: a sub-path plus parameters, with no headers and no body.
	 */
	public void confirmPassword(String api,
			String subPath, RequestParam paramRequestParam,
			ClientManager.ResponseListener paramResponseListener) {
		performPostRequest(api, subPath, paramRequestParam,
				null, null, paramResponseListener);
	}

	/**
	 * Uses the seven-argument POST, so the content type is the caller's postContentType and not the
	 * JSON default.
	 */
	public void createFileMeta(String api, String subPath,
			RequestParam paramRequestParam,
			RequestProperty paramRequestProperty, String postContentType,
			ClientManager.ResponseListener paramResponseListener) {
		performPostRequest(api, subPath, paramRequestParam,
				paramRequestProperty, null, paramResponseListener,
				postContentType);
	}

	/**
	 * Sends only api, subPath and headers, with no parameters and no body.
	 */
	public void deleteRestoreBackupFile(String api,
			String subPath, RequestProperty paramRequestProperty,
			ClientManager.ResponseListener paramResponseListener) {
		performDeleteRequest(api, subPath, null,
				paramRequestProperty, null, paramResponseListener);
	}

	/**
	 * Goes through performDownload, so this is a GET that declares octet-stream. The response goes
	 * to the listener and is not written to a file here.
	 */
	public void download(String api,
			RequestParam paramRequestParam,
			RequestProperty paramRequestProperty,
			ClientManager.ResponseListener paramResponseListener) {
		performDownload(api, null, paramRequestParam,
				paramRequestProperty, paramResponseListener);
	}

	/**
	 * getBackupDelay, getConfig, getLastBackupDate and getSeparationDate are identical header-only
	 * GETs. They differ only in the api string the caller passes.
	 */
	public void getBackupDelay(String api,
			RequestProperty paramRequestProperty,
			ClientManager.ResponseListener paramResponseListener) {
		performGetRequest(api, null, null,
				paramRequestProperty, paramResponseListener);
	}

	public void getConfig(String api,
			RequestProperty paramRequestProperty,
			ClientManager.ResponseListener paramResponseListener) {
		performGetRequest(api, null, null,
				paramRequestProperty, paramResponseListener);
	}

	public void getLastBackupDate(String api,
			RequestProperty paramRequestProperty,
			ClientManager.ResponseListener paramResponseListener) {
		performGetRequest(api, null, null,
				paramRequestProperty, paramResponseListener);
	}

	public void getSeparationDate(String api,
			RequestProperty paramRequestProperty,
			ClientManager.ResponseListener paramResponseListener) {
		performGetRequest(api, null, null,
				paramRequestProperty, paramResponseListener);
	}

	/**
	 * The content type actually sent is multipart/form-data, which performMultipartRequest fixes.
	 */
	public void inquire(String api, String subPath,
			RequestParam paramRequestParam, String postFilename,
			RequestProperty paramRequestProperty, String postContentType,
			ClientManager.ResponseListener paramResponseListener) {
		// Sent as a multipart POST without a byte body. postFilename fills the multipart slot.
		performMultipartRequest(api, subPath,
				paramRequestParam, postFilename, paramRequestProperty,
				null, paramResponseListener, null);
	}

	public void oPGAppRegister(String api,
			RequestParam paramRequestParam, String postContentType,
			ClientManager.ResponseListener paramResponseListener) {
		// The caller picks the content type. No headers or body are sent.
		performPostRequest(api, null, paramRequestParam,
				null, null, paramResponseListener, postContentType);
	}

	/**
	 * Parameters only. Unlike setRestoreResult, it sends no headers.
	 */
	public void setConfig(String api,
			RequestParam paramRequestParam,
			ClientManager.ResponseListener paramResponseListener) {
		performPostRequest(api, null, paramRequestParam,
				null, null, paramResponseListener);
	}

	public void setPassword(String api, String subPath,
			RequestParam paramRequestParam,
			ClientManager.ResponseListener paramResponseListener) {
		performPostRequest(api, subPath, paramRequestParam,
				null, null, paramResponseListener);
	}

	/**
	 * Of the six-argument POSTs in this class, only this one also sends headers from
	 * paramRequestProperty.
	 */
	public void setRestoreResult(String api,
			RequestParam paramRequestParam,
			RequestProperty paramRequestProperty,
			ClientManager.ResponseListener paramResponseListener) {
		performPostRequest(api, null, paramRequestParam,
				paramRequestProperty, null, paramResponseListener);
	}

	/**
	 * Fixes the content type to binary/octet-stream. The argument order differs from
	 * performUpload: here postData comes before paramRequestProperty, while performUpload takes it
	 * after.
	 */
	public void upload(String api, String subPath,
			String postFilename, RequestParam paramRequestParam,
			byte[] postData, RequestProperty paramRequestProperty,
			ClientManager.ResponseListener paramResponseListener) {
		performUpload(api, subPath, postFilename, paramRequestParam, paramRequestProperty, postData,
				paramResponseListener, "binary/octet-stream");
	}
}
