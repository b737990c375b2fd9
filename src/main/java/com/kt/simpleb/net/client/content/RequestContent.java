package com.kt.simpleb.net.client.content;

import android.content.Context;

import com.kt.simpleb.net.RequestParam;
import com.kt.simpleb.net.RequestProperty;
import com.kt.simpleb.net.client.ClientManager;
import com.kt.simpleb.net.client.ClientManager.ResponseListener;

/**
 * One public method per server call. The constants below are not read in this class; callers pass
 * them in as URL strings or parameters.
 */
public class RequestContent extends CommonBaseContent {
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
	 * The parameter object must not be null. A version parameter is added to the caller's own
	 * object before sending, so that object is changed.
	 */
	public void authenticate(String paramString1, String paramString2,
			RequestParam paramRequestParam,
			ClientManager.ResponseListener paramResponseListener) {
		paramRequestParam.addParam("version", "1.3.1");
		performPostRequest(paramString1, paramString2, paramRequestParam,
				null, null, paramResponseListener);
	}

	/**
	 * Sends only the parameters, with no second URL string, headers or body.
	 */
	public void checkModel(String paramString,
			RequestParam paramRequestParam,
			ClientManager.ResponseListener paramResponseListener) {
		performPostRequest(paramString, null, paramRequestParam,
				null, null, paramResponseListener);
	}

	public void confirmPassword(String paramString1,
			String paramString2, RequestParam paramRequestParam,
			ClientManager.ResponseListener paramResponseListener) {
		performPostRequest(paramString1, paramString2, paramRequestParam,
				null, null, paramResponseListener);
	}

	/**
	 * Uses the seven-argument POST, so the content type is the caller's paramString3 and not the
	 * JSON default.
	 */
	public void createFileMeta(String paramString1, String paramString2,
			RequestParam paramRequestParam,
			RequestProperty paramRequestProperty, String paramString3,
			ClientManager.ResponseListener paramResponseListener) {
		performPostRequest(paramString1, paramString2, paramRequestParam,
				paramRequestProperty, null, paramResponseListener,
				paramString3);
	}

	/**
	 * Sends DELETE with no parameters and no body; only the URL strings and headers go out.
	 */
	public void deleteRestoreBackupFile(String paramString1,
			String paramString2, RequestProperty paramRequestProperty,
			ClientManager.ResponseListener paramResponseListener) {
		performDeleteRequest(paramString1, paramString2, null,
				paramRequestProperty, null, paramResponseListener);
	}

	/**
	 * Goes through performDownload, so this GET is typed as octet-stream rather than
	 * form-urlencoded.
	 */
	public void download(String paramString,
			RequestParam paramRequestParam,
			RequestProperty paramRequestProperty,
			ClientManager.ResponseListener paramResponseListener) {
		performDownload(paramString, null, paramRequestParam,
				paramRequestProperty, paramResponseListener);
	}

	/**
	 * This and the next three getters send the same GET with no parameters. Only the URL the
	 * caller passes tells them apart.
	 */
	public void getBackupDelay(String paramString,
			RequestProperty paramRequestProperty,
			ClientManager.ResponseListener paramResponseListener) {
		performGetRequest(paramString, null, null,
				paramRequestProperty, paramResponseListener);
	}

	public void getConfig(String paramString,
			RequestProperty paramRequestProperty,
			ClientManager.ResponseListener paramResponseListener) {
		performGetRequest(paramString, null, null,
				paramRequestProperty, paramResponseListener);
	}

	public void getLastBackupDate(String paramString,
			RequestProperty paramRequestProperty,
			ClientManager.ResponseListener paramResponseListener) {
		performGetRequest(paramString, null, null,
				paramRequestProperty, paramResponseListener);
	}

	public void getSeparationDate(String paramString,
			RequestProperty paramRequestProperty,
			ClientManager.ResponseListener paramResponseListener) {
		performGetRequest(paramString, null, null,
				paramRequestProperty, paramResponseListener);
	}

	public void inquire(String paramString1, String paramString2,
			RequestParam paramRequestParam, String paramString3,
			RequestProperty paramRequestProperty, String paramString4,
			ClientManager.ResponseListener paramResponseListener) {
		// Sent as a multipart POST without a byte body. paramString3 fills the multipart slot.
		performMultipartRequest(paramString1, paramString2,
				paramRequestParam, paramString3, paramRequestProperty,
				null, paramResponseListener, null);
	}

	public void oPGAppRegister(String paramString1,
			RequestParam paramRequestParam, String paramString2,
			ClientManager.ResponseListener paramResponseListener) {
		// The caller's paramString2 becomes the content type. No headers or body are sent.
		performPostRequest(paramString1, null, paramRequestParam,
				null, null, paramResponseListener, paramString2);
	}

	public void setConfig(String paramString,
			RequestParam paramRequestParam,
			ClientManager.ResponseListener paramResponseListener) {
		performPostRequest(paramString, null, paramRequestParam,
				null, null, paramResponseListener);
	}

	public void setPassword(String paramString1, String paramString2,
			RequestParam paramRequestParam,
			ClientManager.ResponseListener paramResponseListener) {
		performPostRequest(paramString1, paramString2, paramRequestParam,
				null, null, paramResponseListener);
	}

	public void setRestoreResult(String paramString,
			RequestParam paramRequestParam,
			RequestProperty paramRequestProperty,
			ClientManager.ResponseListener paramResponseListener) {
		performPostRequest(paramString, null, paramRequestParam,
				paramRequestProperty, null, paramResponseListener);
	}

	public void upload(String paramString1, String paramString2,
			String paramString3, RequestParam paramRequestParam,
			byte[] paramArrayOfByte, RequestProperty paramRequestProperty,
			ClientManager.ResponseListener paramResponseListener) {
		// The byte array is the body and the content type is always binary/octet-stream.
		performUpload(paramString1, paramString2, paramString3, paramRequestParam, paramRequestProperty, paramArrayOfByte,
				paramResponseListener, "binary/octet-stream");
	}
}
