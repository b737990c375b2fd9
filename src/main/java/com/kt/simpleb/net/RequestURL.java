/*
 * Maps integer request codes to relative server paths, then builds request paths and
 * multipart/form-data body text from them. The static block fills urlMap once when the class
 * loads. getURL and getParamURL look up a code and append ids to its path. The make* methods emit
 * multipart parts whose delimiter is derived from MULTIPART_BOUNDARY. A body is built by joining
 * any number of part strings and ending with makeEndMultipart.
 */
package com.kt.simpleb.net;

import java.util.HashMap;

public class RequestURL {

	/**
	 * Filled only by the static block and only read after that. A code with no entry, and NONE,
	 * both give null from get.
	 */
	private static HashMap<Integer, String> urlMap = new HashMap<Integer, String>();
	
	public static final String CONTENT_TYPE_JSON = "application/json;charset=UTF-8";
	public static final String CONTENT_TYPE_XML = "application/xml;charset=UTF-8";
	public static final String CONTENT_TYPE_MULTIPART = "multipart/form-data;charset=UTF-8";
	public static final String CONTENT_TYPE_WWW_FORM = "application/x-www-form-urlencoded;charset=UTF-8";
	public static final String CONTENT_TYPE_OCTET_STREAM = "application/octet-stream;charset=UTF-8";
	public static final String CONTENT_TYPE_OCTET_STREAM_NONE_UTF8 = "application/octet-stream";

	/**
	 * Each delimiter line written below is two dashes plus this value, and the closing line adds
	 * two more. The make* methods write that text as literals, so a change here must be copied
	 * into them.
	 */
	public static final String MULTIPART_BOUNDARY = "------WebKitFormBoundaryAIx19EDPzAE5xKsM";	
	
	private static final int NONE = -1; 
	/**
	 * Request codes are URL_BASE plus an offset, e.g. AUTH_INDEX = 0x100 + 0x2 = 0x102 (258). The
	 * offsets are hexadecimal, so CONFIRM_PASSWORD_INDEX at 0x0010 is 0x110, and 0x10A to 0x10F
	 * are not assigned.
	 */
	private static final int URL_BASE = 0x100;

	/**
	 * Written as the literal 0x101, which is URL_BASE + 1. It has no urlMap entry, so getURL
	 * returns null for it.
	 */
	public static final int LOGIN_INDEX				= 0x101;
	public static final int AUTH_INDEX				= URL_BASE + 0x0002;
	public static final int CREATE_FILE_INDEX		= URL_BASE + 0x0003;
	public static final int UPLOAD_INDEX			= URL_BASE + 0x0004;
	public static final int DOWNLOAD_INDEX			= URL_BASE + 0x0005;
	public static final int OPG_INDEX				= URL_BASE + 0x0006;
	public static final int MULTIPART_UPLOAD_INDEX	= URL_BASE + 0x0007;
	
	public static final int SET_PASSWORD_INDEX		= URL_BASE + 0x0008;
	public static final int INQUIRE_INDEX			= URL_BASE + 0x0009;

	public static final int CONFIRM_PASSWORD_INDEX	= URL_BASE + 0x0010;
	public static final int CHECH_DEVICE_INDEX		= URL_BASE + 0x0011;
	
	public static final int SET_CONFIG_INDEX		= URL_BASE + 0x0012;
	public static final int GET_CONFIG_INDEX		= URL_BASE + 0x0013;
	public static final int SET_RESTORE_RESULT_INDEX		= URL_BASE + 0x0014;
	public static final int GET_LAST_BACKUP_DATE	= URL_BASE + 0x0015;
	public static final int GET_BACKUP_DELAY	= URL_BASE + 0x0016;
	public static final int DELETE_RESTORE_BACKUPFILE	= URL_BASE + 0x0017;
	public static final int GET_SEPARATION_DATE_INDEX = URL_BASE + 0x0018;
    /**
     * Every mapped path except the OPG one starts with both tags, e.g. api/android/v1/auth/.
     */
    private static final String API_TAG = "api/";
    private static final String ANDROID_TAG = "android/";
	
	static {
		urlMap.put(NONE, null);

		urlMap.put(AUTH_INDEX, API_TAG + ANDROID_TAG + "v1/auth/");
		urlMap.put(CREATE_FILE_INDEX, API_TAG + ANDROID_TAG + "file/create/");
		urlMap.put(UPLOAD_INDEX, API_TAG + ANDROID_TAG + "file/upload/");
		urlMap.put(DOWNLOAD_INDEX, API_TAG + ANDROID_TAG + "file/download/");		
		// The OPG path has no api/android/ prefix.
		urlMap.put(OPG_INDEX, "opg_app/AndroidRegApp");
		urlMap.put(SET_PASSWORD_INDEX, API_TAG + ANDROID_TAG + "password/set/");
		urlMap.put(INQUIRE_INDEX, API_TAG + ANDROID_TAG + "inquire/regist/");
		urlMap.put(CONFIRM_PASSWORD_INDEX, API_TAG + ANDROID_TAG + "password/confirm/");
		urlMap.put(CHECH_DEVICE_INDEX, API_TAG + ANDROID_TAG + "model/check");
		// SET_CONFIG and GET_CONFIG share one path, so only the request code tells them apart.
		urlMap.put(SET_CONFIG_INDEX, API_TAG + ANDROID_TAG + "backup/config/");
		urlMap.put(GET_CONFIG_INDEX, API_TAG + ANDROID_TAG + "backup/config/");
		urlMap.put(SET_RESTORE_RESULT_INDEX, API_TAG + ANDROID_TAG + "restore/result");
		urlMap.put(GET_LAST_BACKUP_DATE, API_TAG + ANDROID_TAG + "backup/latest/date/");
		urlMap.put(GET_BACKUP_DELAY, API_TAG + ANDROID_TAG + "backup/delay/");
		urlMap.put(DELETE_RESTORE_BACKUPFILE, API_TAG + ANDROID_TAG + "file/v1/");
		urlMap.put(GET_SEPARATION_DATE_INDEX, API_TAG + ANDROID_TAG + "separation/date/");

	}

	/**
	 * The PATH_* values repeat the urlMap paths without the api/android/ prefix, and PATH_OPG
	 * equals its entry. urlMap does not read them, so a path change must be made in both places.
	 */
	public static final String PATH_AUTH				= "v1/auth/";
	public static final String PATH_CREATE_FILE		= "file/create/";
	public static final String PATH_UPLOAD				= "file/upload/";
	public static final String PATH_DOWNLOAD			= "file/download/";
	public static final String PATH_OPG				= "opg_app/AndroidRegApp";
	public static final String PATH_SET_PASSWORD	= "password/set/";
	public static final String PATH_INQUIRE	= "inquire/regist/";
	public static final String PATH_CONFIRM_PASSWORD	= "password/confirm/";
	public static final String PATH_CHECH_DEVICE	= "model/check";
	public static final String PATH_SET_CONFIG	= "backup/config/";
	public static final String PATH_GET_CONFIG	= "backup/config/";
	public static final String PATH_SET_RESTORE_RESULT	= "restore/result";	
	public static final String PATH_GET_LAST_BACKUP_DATE	= "backup/latest/date/";
	public static final String PATH_GET_BACKUP_DELAY	= "backup/delay/";
	public static final String PATH_DELETE_RESTORE_BACKUPFILE	= "file/v1/";
	public static final String PATH_GET_SEPARATION_DATE			= "separation/date/";
	protected RequestURL() {
		// hide constructor 
	}

	/**
	 * Appends id and a trailing '?' so query parameters can follow, e.g. AUTH_INDEX with id abc
	 * gives api/android/v1/auth/abc?. For a code without an entry, String.valueOf turns the null
	 * into the text null instead of throwing.
	 */
	public static String getParamURL(int requestCode, String id) {
		return new StringBuilder(String.valueOf(urlMap.get(requestCode))).append(id).append("?").toString();
	}
	public static String getURL(int requestCode) {
		return  urlMap.get(requestCode);
	}
	
	/**
	 * Same as getParamURL but with no '?'. A code without an entry yields the text null followed
	 * by id.
	 */
	public static String getURL(int requestCode, String id) {
		return  new StringBuilder(String.valueOf(urlMap.get(requestCode))).append(id).toString();
	}

	
	/**
	 * Joins the two ids with a slash, e.g. DOWNLOAD_INDEX, a, b gives
	 * api/android/file/download/a/b.
	 */
	public static String getURL(int requestCode, String id1, String id2) {
		return  new StringBuilder(String.valueOf(urlMap.get(requestCode))).append(id1).append("/").append(id2).toString();
	}
	
	/**
	 * Builds one text part: the delimiter line, a Content-Disposition header with the quoted name,
	 * a blank line, the data and a closing CRLF. The header ends with a semicolon before its CRLF.
	 */
	public static String makeMultipartStringData(String contendDisposition, String contentName, String contentData) {
		StringBuilder sb = new StringBuilder();
		sb.append("--------WebKitFormBoundaryAIx19EDPzAE5xKsM\r\n")
		.append("Content-Disposition: " + contendDisposition + "; name=\"" + contentName + "\";\r\n\r\n")
		.append(contentData)
		.append("\r\n");	
						
		return sb.toString();
	}
	public static String makeMultipartBinaryData(String contendDisposition, String contentName, String filename, String contentType, String contentData)
	{		
		StringBuilder sb = new StringBuilder();		
		
		// When contentData is null, no part is written and only the trailing CRLF pairs below are
		// returned.
		if (contentData != null) {
			sb.append("--------WebKitFormBoundaryAIx19EDPzAE5xKsM\r\n");
					
			// A null filename still writes filename="", so this header always has a filename
			// attribute.
			if (filename != null) {
				sb.append("Content-Disposition: " + contendDisposition + "; name=\"" + contentName + "\"; filename=\"" + filename + "\"\r\n");				
			} else {
				sb.append("Content-Disposition: " + contendDisposition + "; name=\"" + contentName + "\"; filename=\"\"\r\n");
			}			
									
			// With no content type, only the blank line that ends the headers is written.
			if (contentType != null) {
				sb.append("Content-Type: " + contentType + "\r\n\r\n");	
			} else {
				sb.append("\r\n");
			}
			sb.append(contentData);
			sb.append("\r\n");
		}
		// Appended even when contentData is null, so each call adds two extra blank lines before
		// the next delimiter.
		sb.append("\r\n\r\n");

		return sb.toString();
	}			
	public static String makeEndMultipart()
	{
		StringBuilder sb = new StringBuilder();
		// Closing delimiter, which is the part delimiter followed by --. Write it once, after the
		// last part.
		sb.append("--------WebKitFormBoundaryAIx19EDPzAE5xKsM--\r\n\r\n");
		return sb.toString();
	}	
}
