/*
 * Turns an api name string into a RequestURL code through sURIMap and builds the response object
 * that matches that code. It then packs the call's arguments into a RequestDataParam and hands
 * them to ClientManager. Plain request codes go to requestData, upload codes and INQUIRE go to
 * requestUpload, and DOWNLOAD goes to requestDownload. performRequest is the public entry point.
 * It throws for unknown names and returns -1 when no response object fits. Dispatch needs
 * mClientManager, which only the two-argument constructor sets.
 */
package com.kt.simpleb.net.client;

import android.content.Context;
import android.util.Log;

import com.kt.simpleb.net.MethodType;
import com.kt.simpleb.net.RequestParam;
import com.kt.simpleb.net.RequestProperty;
import com.kt.simpleb.net.RequestURL;
import com.kt.simpleb.net.client.ClientManager.RequestDataParam;
import com.kt.simpleb.net.client.ClientManager.ResponseListener;
import com.kt.simpleb.net.client.response.ResponseAuthInfo;
import com.kt.simpleb.net.client.response.ResponseBackupDelay;
import com.kt.simpleb.net.client.response.ResponseCheckDeviceInfo;
import com.kt.simpleb.net.client.response.ResponseConfigInfo;
import com.kt.simpleb.net.client.response.ResponseConfirmPassword;
import com.kt.simpleb.net.client.response.ResponseDefault;
import com.kt.simpleb.net.client.response.ResponseFileInfo;
import com.kt.simpleb.net.client.response.ResponseLastBackup;
import com.kt.simpleb.net.client.response.ResponseSeparationDate;

import java.util.HashMap;

public class ClientAdapter {
	
	private static final String TAG = ClientAdapter.class.getSimpleName();
	
	private Context mContext;
	
	public final static String URI_AUTH = "auth";
	public final static String URI_CREATE_FILE = "create_file";
	public final static String URI_UPLOAD = "upload";
	public final static String URI_DOWNLOAD = "download";
	public final static String URI_OPGAPP = "opgapp";
	public final static String URI_MULTIPART_UPLOAD = "multipart_upload";
	
	public final static String URI_SET_PASSWORD = "set_password";
	public final static String URI_INQUIRE = "inquire";
	
	public final static String URI_CONFIRM_PASSWORD = "confirm_password";
	
	public final static String URI_CHECK_DEVICE = "check_device";
	
	public final static String URI_SET_CONFIG = "set_config";
	public final static String URI_GET_CONFIG = "get_config";
	
	public final static String URI_SET_RESTORE_RESULT = "set_restore_result";
	
	public final static String URI_GET_LAST_BACKUP_DATE = "get_last_backup_date";
	
	public final static String URI_GET_BACKUP_DELAY	= "get_backup_delay";
	
	public final static String URI_DELETE_RESTORE_BACKUPFILE = "delete_restore_backupfile";
	
	public final static String URI_GET_SEPARATION_DATE = "get_separation_date";
	/**
	 * Used by every dispatch path in internalRequestUrl. Only the Context-plus-ClientManager
	 * constructor sets it, so instances built otherwise throw NullPointerException once
	 * performRequest reaches dispatch.
	 */
	private ClientManager mClientManager;
	
	/**
	 * Maps the public URI_* names to RequestURL codes and is filled once at class load. It has no
	 * entry for LOGIN_INDEX or MULTIPART_UPLOAD_INDEX.
	 */
	private static HashMap<String, Integer> sURIMap = new HashMap<String, Integer>();

	static {
		sURIMap.put(URI_AUTH, RequestURL.AUTH_INDEX);
		sURIMap.put(URI_CREATE_FILE, RequestURL.CREATE_FILE_INDEX);
		sURIMap.put(URI_UPLOAD, RequestURL.UPLOAD_INDEX);
		sURIMap.put(URI_DOWNLOAD, RequestURL.DOWNLOAD_INDEX);
		sURIMap.put(URI_OPGAPP, RequestURL.OPG_INDEX);

		sURIMap.put(URI_SET_PASSWORD, RequestURL.SET_PASSWORD_INDEX);
		sURIMap.put(URI_INQUIRE, RequestURL.INQUIRE_INDEX);
		
		sURIMap.put(URI_CONFIRM_PASSWORD, RequestURL.CONFIRM_PASSWORD_INDEX);
		
		sURIMap.put(URI_CHECK_DEVICE, RequestURL.CHECH_DEVICE_INDEX);
		
		sURIMap.put(URI_SET_CONFIG, RequestURL.SET_CONFIG_INDEX);
		sURIMap.put(URI_GET_CONFIG, RequestURL.GET_CONFIG_INDEX);
		
		sURIMap.put(URI_SET_RESTORE_RESULT, RequestURL.SET_RESTORE_RESULT_INDEX);
		
		sURIMap.put(URI_GET_LAST_BACKUP_DATE, RequestURL.GET_LAST_BACKUP_DATE);
		
		sURIMap.put(URI_GET_BACKUP_DELAY,RequestURL.GET_BACKUP_DELAY);
		
		sURIMap.put(URI_DELETE_RESTORE_BACKUPFILE,RequestURL.DELETE_RESTORE_BACKUPFILE);
		
		sURIMap.put(URI_GET_SEPARATION_DATE, RequestURL.GET_SEPARATION_DATE_INDEX);
		
	}

	/**
	 * Returns the code for an api name, e.g. "auth" gives 0x102. An unmapped name, null included,
	 * throws IllegalArgumentException.
	 */
	public static int findUriMatch(String api){
		Integer uriId = sURIMap.get(api);

		if(uriId == null || uriId < 0){
			throw new IllegalArgumentException("Unknown api: "+ api);
		}
		return uriId;
	}
	
	public ClientAdapter(){
		
	}
	
	public ClientAdapter(Context context){
		mContext = context;
	}
	
	/**
	 * This constructor does not store context in mContext.
	 */
	public ClientAdapter(Context context, ClientManager clientManager) {
		mClientManager = clientManager;
	}
	
	/**
	 * contentName and subPath are not stored in param for the requestData and requestDownload
	 * paths. They reach ClientManager only through the requestUpload overload used for uploads.
	 */
	private void internalRequestUrl(int internalId, ResponseSerializerObject responseObj, ResponseListener l,
			int privateId, String subPath, RequestParam params, MethodType httpMethod, RequestProperty property,
			byte[] postData, String postFilename, String postContentType, String contentName) {
		
		RequestDataParam param = new RequestDataParam();
		// The adapter passes itself as requester, so ClientManager can tell which adapter issued
		// the request.
		param.requester = this;
		param.privateId = privateId;
		param.path = subPath;
		param.type = httpMethod;
		param.params = params;
		param.headerRequestProperties = property;
		param.postData = postData;
		param.filename = postFilename;
		param.contentType = postContentType;
		
		// The code chooses the transport. Every JSON-style call goes through requestData, and only
		// the upload codes carry the body bytes, file name and part name as separate arguments.
		switch (internalId) {
		case RequestURL.LOGIN_INDEX:
		case RequestURL.AUTH_INDEX: 
		case RequestURL.CREATE_FILE_INDEX: 
		case RequestURL.OPG_INDEX: 
		case RequestURL.SET_PASSWORD_INDEX: 
		case RequestURL.CONFIRM_PASSWORD_INDEX: 
		case RequestURL.CHECH_DEVICE_INDEX: 
		case RequestURL.SET_CONFIG_INDEX:	
		case RequestURL.GET_CONFIG_INDEX:
		case RequestURL.SET_RESTORE_RESULT_INDEX:
		case RequestURL.GET_LAST_BACKUP_DATE:
		case RequestURL.GET_BACKUP_DELAY:
		case RequestURL.DELETE_RESTORE_BACKUPFILE:
		case RequestURL.GET_SEPARATION_DATE_INDEX:
			mClientManager.requestData(internalId, responseObj, l, param);
			break;

		case RequestURL.MULTIPART_UPLOAD_INDEX: 
		case RequestURL.UPLOAD_INDEX: 
			mClientManager.requestUpload(internalId, responseObj, l, param, subPath, postContentType, postData, contentName, postFilename);
			break;
			
		case RequestURL.DOWNLOAD_INDEX: 
			mClientManager.requestDownload(internalId, responseObj, l, param);
			break;

		// INQUIRE uses the shorter requestUpload overload, so postData, contentName and
		// postFilename reach ClientManager only inside param.
		case RequestURL.INQUIRE_INDEX: 
			mClientManager.requestUpload(internalId, responseObj, l, param, subPath, postContentType);
			break;
			
			
		// An unhandled code is logged and nothing is sent. The caller still gets 0 from
		// performRequest.
		default:
			Log.e(TAG,"non uri : " + internalId);
			break;
		}
	}

	/**
	 * Chooses the response type that ClientManager fills for a code. All four file codes (create,
	 * upload, multipart upload, download) share ResponseFileInfo. Unlisted codes give null, which
	 * performRequest turns into -1.
	 */
	private ResponseSerializerObject performResponseObject(int equal){
		ResponseSerializerObject responseObj;
		switch (equal) {
		case RequestURL.CREATE_FILE_INDEX:
			responseObj = new ResponseFileInfo();
			break;			
		case RequestURL.AUTH_INDEX:
			responseObj = new ResponseAuthInfo();
			break;
		// Calls that return only a result code use ResponseDefault.
		case RequestURL.LOGIN_INDEX:
		case RequestURL.SET_PASSWORD_INDEX:
		case RequestURL.INQUIRE_INDEX: 
		case RequestURL.OPG_INDEX:
		case RequestURL.SET_CONFIG_INDEX:
		case RequestURL.SET_RESTORE_RESULT_INDEX:
		case RequestURL.DELETE_RESTORE_BACKUPFILE:
			responseObj = new ResponseDefault();
			break;
		case RequestURL.CONFIRM_PASSWORD_INDEX:
			responseObj = new ResponseConfirmPassword();
			break;
		case RequestURL.CHECH_DEVICE_INDEX:
			responseObj = new ResponseCheckDeviceInfo();
			break;
		case RequestURL.DOWNLOAD_INDEX:
		case RequestURL.UPLOAD_INDEX:
		case RequestURL.MULTIPART_UPLOAD_INDEX:
			responseObj = new ResponseFileInfo();
			break;			
		case RequestURL.GET_CONFIG_INDEX:
			responseObj = new ResponseConfigInfo();
			break;
		case RequestURL.GET_LAST_BACKUP_DATE:
			responseObj = new ResponseLastBackup();
			break;
		case RequestURL.GET_BACKUP_DELAY:
			responseObj = new ResponseBackupDelay();
			break;
		case RequestURL.GET_SEPARATION_DATE_INDEX:
			responseObj = new ResponseSeparationDate();
			break;
			
		default:
			responseObj = null;
			break;
		}
		
		return responseObj;
	}
	
	/**
	 * Same as the full overload with contentName set to null, so uploads made this way send no
	 * part name.
	 */
	public int performRequest(String api, String subPath,
			RequestParam params, MethodType httpMethod, 
			RequestProperty property, byte[] postData, String postFilename, String postContentType, 
			ResponseListener l) {		
		return performRequest(api, subPath, params, httpMethod, property, postData, postFilename, postContentType, l, null);
	}
	
	public int performRequest(String api, String subPath,
			RequestParam params, MethodType httpMethod, 
			RequestProperty property, byte[] postData, String postFilename, String postContentType, 
			ResponseListener l, String contentName) {
	
		// -1 marks "no request id". It stays -1 only when the code falls outside the switch below.
		int privateId = -1;
		int equal = findUriMatch(api);

		switch (equal) {
		case RequestURL.LOGIN_INDEX:
		case RequestURL.AUTH_INDEX: 
		case RequestURL.CREATE_FILE_INDEX: 
		case RequestURL.MULTIPART_UPLOAD_INDEX: 
		case RequestURL.UPLOAD_INDEX: 
		case RequestURL.INQUIRE_INDEX: 
		case RequestURL.DOWNLOAD_INDEX: 
		case RequestURL.OPG_INDEX: 
		case RequestURL.SET_PASSWORD_INDEX:
		case RequestURL.CONFIRM_PASSWORD_INDEX:
		case RequestURL.CHECH_DEVICE_INDEX: 
		case RequestURL.SET_CONFIG_INDEX:	
		case RequestURL.GET_CONFIG_INDEX:
		case RequestURL.SET_RESTORE_RESULT_INDEX:
		case RequestURL.GET_LAST_BACKUP_DATE:
		case RequestURL.GET_BACKUP_DELAY:
		case RequestURL.DELETE_RESTORE_BACKUPFILE:
		case RequestURL.GET_SEPARATION_DATE_INDEX:
			// The private id is simply the request code itself, e.g. "get_config" gives 0x113.
			privateId = equal;
			break;

		default:
			break;
		}
		
		ResponseSerializerObject responseObj = performResponseObject(equal);
		
		// Returns -1 without throwing when the code has no private id or no response type. Unknown
		// api names have already thrown in findUriMatch.
		if (privateId == -1 || responseObj == null) {
			Log.e(TAG, "error privateId = " + privateId + " responseObj is " + responseObj);
			return -1;
		}
		
		internalRequestUrl(equal, responseObj, l,
				privateId, subPath, params, httpMethod, 
				property, postData, postFilename, postContentType, contentName);
		
		// 0 only means the request was handed to ClientManager. It says nothing about the server's
		// result code.
		return 0;
	}
}
