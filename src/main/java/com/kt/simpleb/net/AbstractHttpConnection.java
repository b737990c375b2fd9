/*
 * Base class for HTTP clients built on HttpURLConnection. It holds one connection, the timeouts
 * and a session cookie. It also opens and configures that connection and turns failures into
 * NetException error codes. Subclasses assign httpConn, then call connect or do their own setup.
 * On a non-200 reply they call handleJsonErrorStream, and in their catch blocks they call
 * makeException. A test mode draws a random number for each request. When the draw is below
 * testErrorRate, it builds a fake NetException from codes gathered by reflection in the
 * constructor.
 */
package com.kt.simpleb.net;

import com.kt.simpleb.utils.ErrorManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.BindException;
import java.net.ConnectException;
import java.net.HttpRetryException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.PortUnreachableException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

abstract class AbstractHttpConnection {
	public static final int DEFAULT_HTTP_PORT = 80;
	public static final int DEFAULT_HTTPS_PORT = 443;

	/**
	 * Buffer size for the character readers and the byte chunks that subclasses use when reading
	 * response bodies.
	 */
	protected static final int BUFFER_SIZE = 10000;

	/**
	 * Connect timeout in milliseconds, applied to each new connection. readTimeout below works the
	 * same way for reads.
	 */
	protected int connectionTimeout = 15000;

	/**
	 * Built once from the public int fields of NetException and shared by all instances. The lists
	 * and both index counters are static, so the test codes rotate across every instance, not per
	 * instance.
	 */
	private static ArrayList<Integer> errorList;
	private static ArrayList<Integer> httpResList;
	private static int testErrorCodeIndex = 0;
	private static int testHttpResCodeIndex = 0;
	/**
	 * Defaults to 0, and nextFloat returns values in [0,1), so no test exception occurs until
	 * setTestErrorRate raises it.
	 */
	private float testErrorRate;

	/**
	 * While non-null, isConnected reports true. It is set by setCookie or from a jsessionid in a
	 * redirect Location, and cleared by disconnect.
	 */
	protected String cookie = null;

	protected HttpURLConnection httpConn;

	protected int readTimeout = 20000;

	protected AbstractHttpConnection() {
		synchronized (this) {
			// 테스트 예외에 사용할 에러 코드 목록
			if (errorList == null) {
				errorList = new ArrayList<Integer>();

				try {
					// getFields returns only public fields, inherited ones included. Each
					// int-typed value is read and added, giving the error codes that test
					// exceptions rotate through.
					Field[] fields = NetException.class.getFields();

					for (Field field : fields) {
						if (int.class == field.getType()) {
							errorList.add(field.getInt(errorList));
						}
					}
				} catch (IllegalArgumentException e) {
					ErrorManager.writeLog(e);
				} catch (IllegalAccessException e) {
					ErrorManager.writeLog(e);
				}
			}

			// 테스트 예외에 사용할 HTTP 응답 코드 목록
			if (httpResList == null) {
				httpResList = new ArrayList<Integer>();

				try {
					Field[] fields = HttpURLConnection.class.getFields();

					for (Field field : fields) {
						// Keeps only HttpURLConnection's int constants whose names start with
						// HTTP_, such as HTTP_OK or HTTP_NOT_FOUND, as candidate response codes.
						if (field.getName().startsWith("HTTP_") && int.class == field.getType()) {
							httpResList.add(field.getInt(httpResList));
						}
					}
				} catch (IllegalArgumentException e) {
					ErrorManager.writeLog(e);
				} catch (IllegalAccessException e) {
					ErrorManager.writeLog(e);
				}
			}
		}
	}

	/**
	 * httpConn must already be opened and not yet connected. setDoInput and setDoOutput throw
	 * IllegalStateException once a connection is live; that is logged and skipped, so the timeouts
	 * and connect still run.
	 */
	protected void connect() throws IOException {
		try {
			httpConn.setDoInput(true);
		} catch (IllegalStateException e) {
			ErrorManager.writeLog(e);
		}

		try {
			httpConn.setDoOutput(true);
		} catch (IllegalStateException e) {
			ErrorManager.writeLog(e);
		}

		httpConn.setConnectTimeout(connectionTimeout);
		httpConn.setReadTimeout(readTimeout);

		httpConn.connect();
	}

	/**
	 * Returns null unless the random draw falls below testErrorRate. Both indexes advance before
	 * they are read, so the first fake exception uses index 1 of each list. For example, with
	 * three entries the index goes 1, 2, 0. Both lists must be non-empty, because their sizes are
	 * the modulus.
	 */
	protected NetException createTestException(String url) {
		NetException ne = null;
		Random random = new Random(System.currentTimeMillis());

		if (random.nextFloat() < testErrorRate) {
			testErrorCodeIndex = (testErrorCodeIndex + 1) % errorList.size();
			testHttpResCodeIndex = (testHttpResCodeIndex + 1) % httpResList.size();

			int resCode = httpResList.get(testHttpResCodeIndex);
			int errorCode = errorList.get(testErrorCodeIndex);

			ne = new NetException(resCode, errorCode, "Test Exception", url);
		}

		return ne;
	}

	public void disconnect() {
		if (httpConn != null) {
			httpConn.disconnect();
		}

		// Clearing the cookie makes isConnected return false afterwards.
		cookie = null;

	}

	public int getConnectionTimeout() {
		return connectionTimeout;
	}

	String getCookie() {
		return cookie;
	}

	public int getReadTimeout() {
		return readTimeout;
	}

	/*
	 * 에러 응답 본문 예:
	 * {"Code":3,"Description":"[string] Device 정보가 없습니다."}
	 */
	protected void handleJsonErrorStream(String url, int resCode, StringBuffer result) throws NetException, IOException, JSONException {
		try {
			InputStream errorStream = httpConn.getErrorStream();
			if (errorStream == null) {
				throw new NetException(resCode, -14);
			}
		} catch (Exception e) {
			ErrorManager.writeLog(e);
			throw new NetException(resCode, -14);
		}

		if (result == null) {
			throw new NetException(resCode, -8);
		}

		// getErrorStream is called a second time here for the actual read; the first call above
		// served only as a check.
		BufferedReader br = new BufferedReader(new InputStreamReader(httpConn.getErrorStream()), BUFFER_SIZE);

		String line = null;

		while ((line = br.readLine()) != null) {
			result.append(line);
		}

		br.close();

		JSONObject jsonObj = new JSONObject(result.toString());

		int code = jsonObj.optInt("Code", -1);
		String description = jsonObj.optString("Description", "");

		throw new NetException(resCode, code, description, url);
	}

	public boolean isConnected() {
		boolean ret = false;
		ret = cookie != null;
		return ret;
	}

	/**
	 * A NetException passes through unchanged, keeping its own response code. The order matters:
	 * BindException, ConnectException, NoRouteToHostException and PortUnreachableException are
	 * SocketExceptions, and all of those are IOExceptions. For example, a ConnectException maps to
	 * -2 rather than -9 or -10. Anything that is not an IOException, such as a
	 * NullPointerException, becomes -5 with the exception attached.
	 */
	protected NetException makeException(Exception e, int resCode) {
		NetException netExcept = null;
		// 예외 종류별로 에러 코드를 정한다.
		if (e instanceof NetException) {
			netExcept = (NetException) e;
		} else if (e instanceof MalformedURLException) {
			netExcept = new NetException(resCode, -7);
		} else if (e instanceof ProtocolException) {
			netExcept = new NetException(resCode, -6);
		} else if (e instanceof SocketTimeoutException) {
			netExcept = new NetException(resCode, -4);
		} else if (e instanceof BindException) {
			netExcept = new NetException(resCode, -13);
		} else if (e instanceof ConnectException) {
			netExcept = new NetException(resCode, -2);
		} else if (e instanceof HttpRetryException) {
			netExcept = new NetException(resCode, -11);
		} else if (e instanceof NoRouteToHostException) {
			netExcept = new NetException(resCode, -2);
		} else if (e instanceof PortUnreachableException) {
			netExcept = new NetException(resCode, -2);
		} else if (e instanceof UnknownHostException) {
			netExcept = new NetException(resCode, -12);
		} else if (e instanceof UnknownServiceException) {
			netExcept = new NetException(resCode, -12);
		} else if (e instanceof URISyntaxException) {
			netExcept = new NetException(resCode, -7);
		} else if (e instanceof SocketException) {
			netExcept = new NetException(resCode, -9);
		} else if (e instanceof IOException) {
			netExcept = new NetException(resCode, -10);
		} else {
			netExcept = new NetException(resCode, -5, e);
		}

		return netExcept;
	}

	/**
	 * Returns null if opening fails. The sync methods' next call on httpConn then throws
	 * NullPointerException, which makeException maps to -5.
	 */
	protected HttpURLConnection openHttpsConnection(URL url) {
		HttpURLConnection conn = null;
		try {
			// https 연결은 기본 인증서 및 호스트명 검증을 사용한다.
			conn = (HttpURLConnection) url.openConnection();
		} catch (Exception e) {
			ErrorManager.writeLog(e);
		}

		return conn;
	}

	public void setConnectionTimeout(int timeout) {
		// Negative values are ignored. 0 is accepted, and HttpURLConnection treats it as no
		// timeout.
		if (timeout >= 0) {
			connectionTimeout = timeout;
		}
	}

	void setCookie(String newCookie) {
		cookie = newCookie;
	}

	public void setReadTimeout(int timeout) {
		if (timeout >= 0) {
			readTimeout = timeout;
		}
	}

	/**
	 * 테스트를 위해 임의로 적용되는 Exception의 비율을 설정한다.
	 * 
	 * @param testErrRat
	 *            0 이상 1 미만
	 */
	public void setTestErrorRate(float testErrRat) {
		// Values outside the range are dropped silently; for example, 1.0 keeps the previous rate.
		if (testErrRat >= 0 && testErrRat < 1)
			testErrorRate = testErrRat;
	}

	/**
	 * Unlike disconnect, this keeps the cookie and logs any failure instead of throwing.
	 */
	public void stopRequest() {
		if (httpConn != null) {
			try {
				httpConn.disconnect();
			} catch (Exception e) {
				ErrorManager.writeLog(e);
			}
		}
	}
}
