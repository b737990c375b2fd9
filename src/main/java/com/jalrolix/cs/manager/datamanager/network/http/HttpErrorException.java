package com.jalrolix.cs.manager.datamanager.network.http;

import com.jalrolix.cs.manager.datamanager.exception.ResultException;

/**
 * HTTP 처리를 통해 오류가 발생했을 경우 이 예외를 생성 처리한다.
 *
 */
public class HttpErrorException extends ResultException {

	/**
	 * code is the HTTP status or one of the constants below.
	 */
	public HttpErrorException(int code, String message) {
		super(code, message);
	}

	// HTTP 응답 코드(4XX, 5XX) 에러
	public static int badRequest = 400; // Bad request
	public static int unauthorized = 401; // For Basic or Digest Authentication
	public static int paymentRequired = 402; // for Future Use
	public static int forbidden = 403;
	public static int notFound = 404; // 서버에 요청된 URL 이 존재 하지 않음
	public static int methodNotAllowed = 405; // Method Not Allowed
	public static int notAcceptable = 406;
	public static int proxyAuthRequired = 407;
	public static int requestTimeout = 408; // Timeout

	public static int internalServerError = 500; // Fatal Error
	public static int notImplemented = 501; // Not Implemented method (e.g TRACE)
	public static int badGateway = 502;
	public static int serviceUnavailable = 503; // Service unavailable, Retry-After
	public static int gatewayTimeout = 504; // Gateway Timeout
	public static int httpVersionNotSupported = 505; // HTTP Version not supported

	/**
	 * 83 lies outside 400–599, so isHttpErrorCode(83) is false.
	 */
	public static int unknownError = 83; // 알 수 없는 에러

    /**
     * True for 400 through 599 inclusive: 404 and 503 pass, while 399 and 600 do not.
     */
    public static boolean isHttpErrorCode(int responseCode) {
        return (600 > responseCode && responseCode >= 400);
    }
}
