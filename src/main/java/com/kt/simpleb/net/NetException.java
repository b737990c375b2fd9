/*
 * Carries two codes for a failed request: the HTTP status (httpResCode) and an error code
 * (errorCode). The error code is either a negative ERR_CLIENT_* value or a server resultCode. The
 * HTTP_* and server ERR_* constants overlap in value (403 is both HTTP_FORBIDDEN and
 * ERR_INVALID_ACCOUNT_ID), so a value's meaning depends on which getter returned it. Each
 * constructor delegates to the five-argument one, which logs both codes.
 */
package com.kt.simpleb.net;

import android.util.Log;

public class NetException extends Exception {

	private static final long serialVersionUID = 1L;
	private static final String TAG = NetException.class.getSimpleName();

	// 각 예외처리에 대한 에러 코드
	private int errorCode;
	// HTTP Error Code.
	private int httpResCode;
	/**
	 * Free-form operation label, set at construction or later through setOp.
	 */
	private String errorOp;
	/**
	 * The underlying cause is kept here and is not passed to super, so getCause does not return
	 * it.
	 */
	private Exception exception;

	/**
	 * ERR_NONE marks no error; client-side codes count down from -1 to -14.
	 */
	public static final int ERR_NONE = 0;
	public static final int ERR_CLIENT_DATA_PARSING = -1;
	public static final int ERR_CLIENT_NETWORK_CONN = -2;
	public static final int ERR_CLIENT_FILEIO = -3;
	public static final int ERR_CLIENT_RESPONSE_TIMEOUT = -4;
	public static final int ERR_CLIENT_UNEXPECTED = -5;
	public static final int ERR_CLIENT_PROTOCOL = -6;
	public static final int ERR_CLIENT_MALFORMEDURL = -7;
	public static final int ERR_CLIENT_INTERNAL = -8;
	public static final int ERR_CLIENT_SOCKET = -9;
	public static final int ERR_CLIENT_NETWORKIO = -10;
	public static final int ERR_CLIENT_RETRY = -11;
	public static final int ERR_CLIENT_HOST_NOT_FOUND = -12;
	public static final int ERR_CLIENT_BIND = -13;
	/**
	 * HttpUploadConnection uses this value as the fallback HTTP code when getResponseCode fails.
	 */
	public static final int ERR_CLIENT_HTTP = -14;

	// [HTTP Response Code] HttpUrlConnection의 ResponseCode가 Not 200.

	/** Bad Request */
	public static final int HTTP_BAD_REQUEST = 400;
	/**
	 * Forbidden
	 */
	public static final int HTTP_FORBIDDEN = 403;

	/**
	 * Not Found
	 */
	public static final int HTTP_NOT_FOUND = 404;
	/**
	 * Method Not Allowed
	 */
	public static final int HTTP_METHOD_NOT_ALLOWED = 405;

	/**
	 * 5XX (서버에러)
	 */
	public static final int HTTP_INTERNAL_SERVER_ERROR = 500;

	// 서버 응답의 resultCode.
	public static final int ERR_MESSAGE_NOT_READABLE = 400;

	// Method not allowed
	public static final int ERR_METHOD_NOT_ALLOWED = 401;

	// Invalid account
	public static final int ERR_INVALID_ACCOUNT = 402;
	// Invalid account id
	public static final int ERR_INVALID_ACCOUNT_ID = 403;
	// Invalid accesskey
	public static final int ERR_INVALID_ACCESSKEY = 404;
	// Expired Token
	public static final int ERR_EXPIRED_TOKEN = 405;
	// Not found app item
	public static final int ERR_NOTFOUND_APP_ITEM = 406;

	// Unexpected Content
	public static final int ERR_UNEXPECTED_CONTENT = 407;
	// Jaxb Exception
	public static final int ERR_FRANCHISE_JAXBEXCEPTION = 408;
	// Not found Dojang
	public static final int ERR_NOTFOUND_DOJANG = 409;
	// Invalid card company
	public static final int ERR_INVALID_CARDCOMPANY = 410;

	// Invalid franchiseId
	public static final int ERR_INVALID_FRANCHISEID = 411;

	// ACCOUNT BLOCK
	public static final int ERR_ACCOUNT_BLOCK = 412;

	// ACCOUNT REQUEST Admission
	public static final int ERR_ACCOUNT_REQUEST_ADMISSION = 413;
	public static final int ERR_ACCOUNT_REQUEST_WITHDRAWAL = 414;

	/**
	 * Values 500 to 502 are server resultCodes; 500 also equals HTTP_INTERNAL_SERVER_ERROR.
	 */
	public static final int ERR_INTERNAL_ERROR = 500;
	public static final int ERR_DB_ERROR = 501;

	public static final int ERR_READFILE_ERROR = 502;

	public NetException(int httpCode, int errCode) {
		this(httpCode, errCode, null, null, null);
	}

	public NetException(int httpCode, int errCode, Exception exception) {
		this(httpCode, errCode, null, null, exception);
	}

	public NetException(int httpCode, int errCode, String errMsg, String op) {
		this(httpCode, errCode, errMsg, op, null);
	}

	public NetException(int httpCode, int errCode, String errMsg, String op,
			Exception exception) {
		// errMsg becomes getMessage(), so the shorter constructors without errMsg leave the
		// message null.
		super(errMsg);
		Log.d(TAG, "httpResCode: " + httpCode + ", errorCode: " + errCode);
		this.httpResCode = httpCode;
		this.errorCode = errCode;
		this.errorOp = op;
		this.exception = exception;
	}

	public String getOp() {
		return errorOp;
	}

	/**
	 * A null op is ignored, so an existing label is never cleared.
	 */
	public void setOp(String op) {
		if (op != null)
			errorOp = op;
	}

	public int getCode() {
		return errorCode;
	}

	public int getHttpResCode() {
		return httpResCode;
	}

	public Exception getException() {
		return exception;
	}
}
