/*
 * Performs blocking GET, POST, PUT and DELETE requests through doRequest. The result is usually
 * the body as a String; some GET responses give a byte array or null instead. Each sync method
 * opens a connection into the inherited httpConn and sets the method, timeouts and headers. It
 * then reads the status and disconnects in finally. A non-200 status goes through
 * handleJsonErrorStream, and any exception is rethrown as a NetException from makeException.
 * doRequest is synchronized, so one request at a time uses an instance's httpConn. Redirects are
 * followed by hand with a nested syncGET.
 */
package com.kt.simpleb.net;

import android.util.Log;

import com.kt.simpleb.utils.ErrorManager;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

import lombok.SneakyThrows;

public class HttpConnection extends AbstractHttpConnection {
    private static final String TAG = HttpConnection.class.getSimpleName();

	/**
	 * Picks the result by status. A 302 with a Location header re-issues a GET to that address. A
	 * 302 without one falls through to the 200 handling. A 304 gives null, and any other status
	 * throws NetException with code 0.
	 */
	private Object doGetInternal(String url, RequestProperty requestProperty, int resCode, StringBuffer result) throws NetException, IOException {
		String type;
		Object retObj;
		switch (resCode) {
		case HttpURLConnection.HTTP_MOVED_TEMP: {
			String address = httpConn.getHeaderField("Location");
			if (address != null) {
				// For a Location of "/p;jsessionid=AB12" the cookie becomes "jsessionid=AB12". If
				// the text is absent or sits at index 0, the cookie stays as it was.
				int index = address.indexOf("jsessionid");
				if (index > 0) {
					cookie = address.substring(index);
				}
				// The nested syncGET opens its own connection into httpConn and disconnects it in
				// its own finally.
				httpConn = null;
				retObj = syncGET(address, requestProperty);
				break;
			}
		}
		// Location 헤더가 없으면 HTTP_OK와 같이 처리한다.
		case HttpURLConnection.HTTP_OK: {
			type = httpConn.getContentType();
			if (type == null) {
				Log.i(TAG, "response package's contentType is null.");
				throw new NetException(resCode, -6);
			}
			if (type != null) {
				// Spaces are removed and the text is lowercased. For example, "Application/JSON;
				// charset=UTF-8" becomes "application/json;charset=utf-8" and matches the second
				// branch below.
				type = type.trim().replace(" ", "");
				type = type.toLowerCase();
			}
			
			// getLastModified returns 0 when the header is absent, so the logged date is then the
			// epoch.
			long lastModified = httpConn.getLastModified();
			String dateString = new Date(lastModified).toString();
			Log.i(TAG, "last modified time from server : " + dateString);
					
			// The three JSON forms are read the same way: lines are concatenated without breaks
			// into result, which is returned as a String.
			if (type.compareToIgnoreCase("application/json") == 0) {
				BufferedReader br = new BufferedReader(new InputStreamReader(httpConn.getInputStream()), BUFFER_SIZE);

				String line = null;

				while ((line = br.readLine()) != null) {
					result.append(line);
				}

				br.close();

				Log.d(TAG, String.format("doGetInternal() resCode: %d, type: %s", resCode, type));

				if (result != null) {
					retObj = result.toString();
				} else {
					retObj = null;
				}
			} else if (type.compareToIgnoreCase("application/json;charset=utf-8") == 0) {
				BufferedReader br = new BufferedReader(new InputStreamReader(httpConn.getInputStream()), BUFFER_SIZE);

				String line = null;

				while ((line = br.readLine()) != null) {
					result.append(line);
				}

				br.close();

				Log.d(TAG, String.format("doGetInternal() resCode: %d, type: %s", resCode, type));

				if (result != null) {
					retObj = result.toString();
				} else {
					retObj = null;
				}
			} else if (type.compareToIgnoreCase("application/json;charset=ISO-8859-1") == 0) {
				BufferedReader br = new BufferedReader(new InputStreamReader(httpConn.getInputStream()), BUFFER_SIZE);

				String line = null;

				while ((line = br.readLine()) != null) {
					result.append(line);
				}

				br.close();

				Log.d(TAG, String.format("doGetInternal() resCode: %d, type: %s", resCode, type));

				if (result != null) {
					retObj = result.toString();
				} else {
					retObj = null;
				}
			} else {
				// read data as a byte stream and process normally.
				BufferedInputStream bis = new BufferedInputStream(httpConn.getInputStream(), BUFFER_SIZE);

				// -1 when the server sent no Content-Length, which the loop below treats as "read
				// until end of stream".
				int len = httpConn.getContentLength();

				// A declared length of 0 gives null rather than an empty array.
				if (len != 0) {
					ByteArrayOutputStream baos = new ByteArrayOutputStream(len > 0 ? Math.min(len, BUFFER_SIZE) : BUFFER_SIZE);
					byte[] buffer = new byte[BUFFER_SIZE];
					int len2 = 0;
					int amount = 0;

					// With a length of 25000, the buffer starts at 10000 bytes and reads are
					// capped at 10000, 10000, then 5000. An early end of stream stops the loop and
					// returns fewer bytes.
					while (len < 0 || len2 < len) {
						int toRead = len < 0 ? buffer.length : Math.min(buffer.length, len - len2);
						amount = bis.read(buffer, 0, toRead);

						if (amount == -1) {
							break;
						} else {
							baos.write(buffer, 0, amount);
							len2 += amount;
						}
					}

					bis.close();

					byte[] data = baos.toByteArray();

					Log.d(TAG, String.format("doGetInternal() resCode: %d, type: %s", resCode, type));
					Log.d(TAG, String.format("data len: %d", (data != null ? data.length : 0)));

					retObj = data;
				} else {
					retObj = null;
				}
			}
			break;
		}
		case HttpURLConnection.HTTP_NOT_MODIFIED: {
			Log.i(TAG, "Cache Manager is not exist");
			retObj = null;
			break;
		}
		default: {
			Log.i(TAG, "Response Code is not HTTP_OK(" + resCode + ")");
			throw new NetException(resCode, 0);
		}
		}
		return retObj;
	}

	@SneakyThrows
	private Object syncDelete(String url, RequestProperty requestProperty) {
		Object retObj;

		int resCode = 0;

		StringBuffer result = new StringBuffer();

		try {
			httpConn = openHttpsConnection(new URL(url));
			// setFollowRedirects is static, so it applies to every HttpURLConnection created
			// afterwards in the process, not only this one.
			HttpURLConnection.setFollowRedirects(false);

			httpConn.setRequestMethod("DELETE");
			httpConn.setConnectTimeout(connectionTimeout);
			httpConn.setReadTimeout(readTimeout);

			// set any extra headers specified.
			if (requestProperty != null) {
				for (int i = 0; i < requestProperty.size(); i++) {
					if (requestProperty.getRequestPropertyKey(i) != null && requestProperty.getRequestPropertyValue(i) != null) {
						httpConn.setRequestProperty(requestProperty.getRequestPropertyKey(i), requestProperty.getRequestPropertyValue(i));
					}

				}
			}

			resCode = httpConn.getResponseCode();

			if (resCode == HttpURLConnection.HTTP_OK) {
				BufferedReader br = new BufferedReader(new InputStreamReader(httpConn.getInputStream()), BUFFER_SIZE);

				String line = null;

				while ((line = br.readLine()) != null) {
					result.append(line);
				}

				br.close();

				retObj = result.toString();
			} else {
				handleJsonErrorStream(url, resCode, result);
				retObj = null;
			}

		} catch (Exception e) {
			ErrorManager.writeLog(e);
			NetException netExcept = makeException(e, resCode);

			throw netExcept;
		} finally {
			if (httpConn != null) {
				httpConn.disconnect();
			}
		}

		return retObj;
	}

	/**
	 * http GET을 처리하는 내부 함수
	 */
	@SneakyThrows
	private Object syncGET(String url, RequestProperty requestProperty) {
		Object retObj = null;
		int resCode = 0;

		StringBuffer result = new StringBuffer();

		try {
			httpConn = openHttpsConnection(new URL(url));
			// 자동 redirection 금지
			HttpURLConnection.setFollowRedirects(false);

			httpConn.setRequestMethod("GET");
			httpConn.setConnectTimeout(connectionTimeout);
			httpConn.setReadTimeout(readTimeout);
			// The extra headers below are set later and can replace this one, since
			// setRequestProperty overwrites a key.
			httpConn.setRequestProperty("Connection", "close");

			// set any extra headers specified.
			if (requestProperty != null) {
				int i = 0;
				for (i = 0; i < requestProperty.size(); i++) {
					if (requestProperty.getRequestPropertyKey(i) != null && requestProperty.getRequestPropertyValue(i) != null) {
						httpConn.setRequestProperty(requestProperty.getRequestPropertyKey(i), requestProperty.getRequestPropertyValue(i));
					}
				}
			}

			resCode = httpConn.getResponseCode();
			
			if (resCode != HttpURLConnection.HTTP_OK) {
				handleJsonErrorStream(url, resCode, result);
			}

			retObj = doGetInternal(url, requestProperty, resCode, result);
		} catch (Exception e) {
			NetException netExcept = makeException(e, resCode);

			throw netExcept;
		} finally {
			if (httpConn != null) {
				httpConn.disconnect();
			}
		}

		return retObj;
	}

	@SneakyThrows
	private Object syncPost(String url, RequestProperty requestProperty, String urlString, byte[] data, String ContentType) {
		Object retObj;

		int resCode = 0;

		StringBuffer result = new StringBuffer();

		try {
			httpConn = openHttpsConnection(new URL(url));
			HttpURLConnection.setFollowRedirects(false);
			httpConn.setRequestMethod("POST");
			httpConn.setConnectTimeout(connectionTimeout);
			httpConn.setReadTimeout(readTimeout);
			httpConn.setRequestProperty("Connection", "close");

			try {
				httpConn.setDoOutput(true);
				httpConn.setDoInput(true);
			} catch (IllegalStateException e) {
				ErrorManager.writeLog(e);
			}

			// Only an exact match of this string is swapped for a fixed boundary value. A null
			// ContentType throws NullPointerException here, which maps to -5.
			if (ContentType.equals("multipart/form-data;charset=UTF-8")) {
				httpConn.setRequestProperty("Content-Type", "multipart/form-data;boundary=------WebKitFormBoundaryAIx19EDPzAE5xKsM");
			} else {
				httpConn.setRequestProperty("Content-Type", ContentType);
			}

			// set any extra headers specified.
			if (requestProperty != null) {
				for (int i = 0; i < requestProperty.size(); i++) {
					if (requestProperty.getRequestPropertyKey(i) != null && requestProperty.getRequestPropertyValue(i) != null) {
						httpConn.setRequestProperty(requestProperty.getRequestPropertyKey(i), requestProperty.getRequestPropertyValue(i));
					}
				}
			}

			DataOutputStream dos = new DataOutputStream(httpConn.getOutputStream());
			byte[] sendData = data;

			// A null body with the JSON content type is sent as "{}"; with any other type, a null
			// body sends nothing.
			if (sendData == null && ContentType.equals("application/json;charset=UTF-8")) {
				sendData = ("{}".getBytes());
			}
			if (sendData != null) {
				dos.write(sendData);
			}

			dos.flush();
			dos.close();

			resCode = httpConn.getResponseCode();

			// A 302 or 304 is followed with a GET to its Location. A missing Location makes
			// indexOf throw NullPointerException, which maps to -5.
			if (resCode == HttpURLConnection.HTTP_MOVED_TEMP || resCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
				String address = httpConn.getHeaderField("Location");
				int index = address.indexOf("jsessionid");
				if (index > 0) {
					cookie = address.substring(index);
				}
				httpConn = null;
				return syncGET(address, requestProperty);
			} else {
				if (resCode != HttpURLConnection.HTTP_OK) {
					handleJsonErrorStream(url, resCode, result);
				}

				BufferedReader br = new BufferedReader(new InputStreamReader(httpConn.getInputStream()), BUFFER_SIZE);

				String line = null;

				while ((line = br.readLine()) != null) {
					result.append(line);
				}

				br.close();

				retObj = result.toString();
			}
		} catch (Exception e) {
			ErrorManager.writeLog(e);
			NetException netExcept = makeException(e, resCode);

			throw netExcept;
		} finally {
			if (httpConn != null) {
				httpConn.disconnect();
			}
		}

		return retObj;
	}

	@SneakyThrows
	private Object syncPut(String url, RequestProperty requestProperty, byte[] putData, String mime) {
		Object retObj;

		int resCode = 0;

		StringBuffer result = new StringBuffer();

		try {
			httpConn = openHttpsConnection(new URL(url));
			HttpURLConnection.setFollowRedirects(false);
			httpConn.setRequestMethod("PUT");
			httpConn.setConnectTimeout(connectionTimeout);
			httpConn.setReadTimeout(readTimeout);

			try {
				httpConn.setDoOutput(true);
			} catch (IllegalStateException e) {
				ErrorManager.writeLog(e);
			}

			httpConn.setRequestProperty("Content-Type", mime);

			// set any extra headers specified.
			if (requestProperty != null) {
				for (int i = 0; i < requestProperty.size(); i++) {
					if (requestProperty.getRequestPropertyKey(i) != null && requestProperty.getRequestPropertyValue(i) != null) {
						httpConn.setRequestProperty(requestProperty.getRequestPropertyKey(i), requestProperty.getRequestPropertyValue(i));
					}
				}
			}

			DataOutputStream dos = new DataOutputStream(httpConn.getOutputStream());
			if (putData == null && mime.equals("application/json;charset=UTF-8")) {
				putData = "{}".getBytes();
			}
			if (putData != null) {
				dos.write(putData);
			}
			dos.flush();
			dos.close();

			resCode = httpConn.getResponseCode();

			if (resCode != HttpURLConnection.HTTP_OK) {
				handleJsonErrorStream(url, resCode, result);
			}

			BufferedReader br = new BufferedReader(new InputStreamReader(httpConn.getInputStream()), BUFFER_SIZE);

			String line = null;

			while ((line = br.readLine()) != null) {
				result.append(line);
			}

			br.close();

			retObj = result.toString();
		} catch (Exception e) {
			ErrorManager.writeLog(e);
			NetException netExcept = makeException(e, resCode);

			throw netExcept;
		} finally {
			if (httpConn != null) {
				httpConn.disconnect();
			}
		}

		return retObj;
	}

	/**
	 * Http 요청을 GET, POST, PUT, DELETE 방식으로 처리한다.
	 */
	@SneakyThrows
	public synchronized Object doRequest(MethodType methodType, String url, RequestProperty requestProperty, String jsonString, byte[] putData, String contentType) {

        Object retVal = null;

        ErrorManager.writeLog("doRequest(" + methodType.name() + ") URL: " + url);

        // 테스트용 임의 예외
        NetException testException = createTestException(url);

        if (testException != null) {
            throw testException;
        }

        switch (methodType) {
            case GET:
                retVal = syncGET(url, requestProperty);
                break;
            case POST:
                retVal = syncPost(url, requestProperty, jsonString, putData, contentType);
                break;
            case PUT:
                retVal = syncPut(url, requestProperty, putData, contentType);
                break;

            case DELETE:
                retVal = syncDelete(url, requestProperty);
                break;
        }

        return retVal;
    }
}
