/*
 * Posts a JSON body to a server URL chosen by the library mode and returns the response body as an
 * InputStream. sendRequest picks the base URL and builds a fresh Apache HttpClient with the
 * instance timeout. It adds a fixed header and an authorization header carrying aT, then maps the
 * status code to null, a synthetic error stream or the response entity. The static
 * requestInProgress flag lets only one request run at a time and is cleared on every exit from the
 * try block. The body is read through JsonStreamParser before returning, so the parsed object also
 * lands in its static cache.
 */
package com.kt.SimpleLogin.simplelogin_lib;

import android.os.SystemClock;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.SocketTimeoutException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONObject;

class HttpPostClient {
	
	/**
	 * Milliseconds, used as both the connect timeout and the socket read timeout; the default is
	 * 30,000 ms.
	 */
	int timeout = 30 * 1000;
	int retryCount = 0;
	/**
	 * Holds the entity stream of the latest call; sendRequest resets it first and returns it at
	 * the end.
	 */
	InputStream is = null;

	/**
	 * Returns null when another request is running or the status is 402 or higher, and a JSON
	 * error stream for 401. Otherwise it returns the response stream, which parseStream has
	 * already read to its end and closed. After an exception it returns whatever is held, which is
	 * null if the failure came before the entity was read.
	 */
	final InputStream sendRequest(String irl, JSONObject jsonObject, String aT) {

		HttpClient httpClient = null;
		clearStream();

		String url  = null;

		// Mode 1 targets the test base URL; any other mode lets ism() choose between the secondary
		// and the normal base URL, and irl is appended to either.
		if( SimpleLoginUtil.getMode() == 1 ) {
			url = StringDecoder.decodeCharsAlt(SL.TEST_BASE_URL) + irl;
			Logger.logAtLevel( StringDecoder.decodeChars(PathSegments.LOG_TAG), 
					StringDecoder.decodeChars(PathSegments.LOG_MODE), 1);
		} 
		else {
			if( SimpleLoginUtil.ism() == true ) {
				url = StringDecoder.decodeCharsAlt(SL.SECONDARY_BASE_URL) + irl;
				Logger.logAtLevel( StringDecoder.decodeChars(PathSegments.LOG_TAG), 
						"n\u3157 f", 2);
			}
			else
				url = StringDecoder.decodeCharsAlt(SL.BASE_URL) + irl;
		}				

		Logger.logAtLevel( StringDecoder.decodeChars(PathSegments.LOG_TAG), 
			StringDecoder.decodeChars(PathSegments.LOG_REQUEST) + ". " + url, 1 );
		Logger.logAtLevel( StringDecoder.decodeChars(PathSegments.LOG_TAG), 
				StringDecoder.decodeChars(PathSegments.LOG_REQUEST) + ", " + jsonObject.toString(), 1 );

		// Only one request may run at a time; a concurrent call gets no stream
		if( requestInProgress == false ) {

			try {

				Logger.logAtLevel( StringDecoder.decodeChars(PathSegments.LOG_TAG), 
						StringDecoder.decodeChars(PathSegments.LOG_REQUEST) + "+ " + url, 2 );			
				Logger.logAtLevel( StringDecoder.decodeChars(PathSegments.LOG_TAG), 
						StringDecoder.decodeChars(PathSegments.LOG_REQUEST) + "+ " + jsonObject.toString(), 2 );

				if ( is != null ) {

					Logger.logAtLevel( StringDecoder.decodeChars(PathSegments.LOG_TAG), 
							"1. " + StringDecoder.decodeChars(PathSegments.LOG_STREAM) + is, 2);
					JsonStreamParser jsp = new JsonStreamParser();
					jsp.parseStream(is);

				}

				// Set before any network work so that a concurrent call falls through to return
				// null; every return and catch below clears it again.
				requestInProgress = true;

				SchemeRegistry schemeRegistry = new SchemeRegistry();

				final BasicHttpParams httpParameters = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParameters, timeout);
				HttpConnectionParams.setSoTimeout(httpParameters, timeout);
				HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);

				// The scheme test is a substring match on the whole URL. An HTTPS URL gets the SSL
				// socket factory on port 443 with the browser-compatible hostname verifier, and
				// anything else gets plain sockets on port 80.
				if(url != null && url.contains( StringDecoder.decodeChars(PathSegments.SCHEME_HTTPS) ) ) {
					SSLSocketFactory sslSocketFactory = SSLSocketFactory.getSocketFactory();
					sslSocketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
					schemeRegistry.register(new Scheme( StringDecoder.decodeChars(PathSegments.SCHEME_HTTPS), 
							sslSocketFactory, 443));
				} else {
					schemeRegistry.register(new Scheme( StringDecoder.decodeChars(PathSegments.SCHEME_HTTP), 
							PlainSocketFactory.getSocketFactory(), 80));
				}

				// A new connection manager and client are built for each call and shut down in the
				// finally block, so no connection is reused between requests.
				ThreadSafeClientConnManager clientConnectionManager = new ThreadSafeClientConnManager(httpParameters, 
						schemeRegistry);

				httpClient = new DefaultHttpClient(clientConnectionManager, httpParameters);
				StringEntity stringEntity = new StringEntity(jsonObject.toString());

				HttpPost httpPost		= new HttpPost(url);    			
				httpPost.setEntity(stringEntity);
				httpPost.setParams(httpParameters);
				httpPost.addHeader( StringDecoder.decodeChars(PathSegments.HEADER_NAME), 
						StringDecoder.decodeChars(PathSegments.HEADER_VALUE));
				// The authorization value is the decoded prefix, a space, then aT unchanged.
				httpPost.addHeader( StringDecoder.decodeChars(PathSegments.HEADER_AUTH_NAME), 
						StringDecoder.decodeChars(PathSegments.HEADER_AUTH_PREFIX) + " " + aT); 

				Logger.logAtLevel( StringDecoder.decodeChars(PathSegments.LOG_TAG),  
						StringDecoder.decodeChars(PathSegments.LOG_CONNECT_TIMEOUT) +  
						HttpConnectionParams.getConnectionTimeout(httpParameters), 1 );
				Logger.logAtLevel( StringDecoder.decodeChars(PathSegments.LOG_TAG),  
						StringDecoder.decodeChars(PathSegments.LOG_SO_TIMEOUT) + 
						HttpConnectionParams.getSoTimeout(httpParameters), 1 );

				HttpResponse httpResponse = httpClient.execute(httpPost);
				Logger.logAtLevel(StringDecoder.decodeChars(PathSegments.LOG_TAG), 
						"2. " + StringDecoder.decodeChars(PathSegments.LOG_RESPONSE_TIME) + 
						SystemClock.elapsedRealtime(), 2 );

				HttpEntity httpEntity	= null;					
				int httpResponseCode 	= httpResponse.getStatusLine().getStatusCode();

				Logger.logAtLevel(StringDecoder.decodeChars(PathSegments.LOG_TAG), 
						StringDecoder.decodeChars(PathSegments.LOG_STATUS) + 
						" = " + httpResponseCode, 1 );

				// Status codes are routed by value: 402 and above give null, 401 gives a synthetic
				// error stream, and anything lower, such as 200 or 400, falls through to read the
				// body.
				if (httpResponseCode >= 402) {
					is = null;
					requestInProgress = false;
					return is;
				}

				if(httpResponseCode == 401) {
					// Builds a one-field JSON object and serves it as an in-memory stream, so
					// callers parse a 401 the same way as a real response body.
					JSONObject jO = new JSONObject();
					jO.put( StringDecoder.decodeChars(PathSegments.JSON_KEY_ERROR), 
							StringDecoder.decodeChars(PathSegments.ERROR_MESSAGE) );
					InputStream errorStream = new ByteArrayInputStream(
							jO.toString().getBytes(
									StringDecoder.decodeChars(PathSegments.CHARSET_NAME) ) );
					requestInProgress = false;
					return errorStream;
				}

				if (httpResponse == null) {
					is = null;
					requestInProgress = false;
					return is;
				}

				httpEntity		= httpResponse.getEntity();

				is =httpEntity.getContent();
				Logger.logAtLevel( StringDecoder.decodeChars(PathSegments.LOG_TAG), 
						"2. " + StringDecoder.decodeChars(PathSegments.LOG_STREAM) + is, 2 );
				// Parsed here so the response can be logged; parseStream reads the stream to its
				// end, closes it and leaves the parsed object in
				// JsonStreamParser.cachedJsonObject.
				JsonStreamParser jsp = new JsonStreamParser();
				JSONObject jO = jsp.parseStream(is);
				Logger.logAtLevel( StringDecoder.decodeChars(PathSegments.LOG_TAG), 
						StringDecoder.decodeChars(PathSegments.LOG_RESPONSE) + 
						" = " + jO.toString() + "\n", 1 );

				requestInProgress = false;

			} 
			catch (SocketTimeoutException ste) {

				requestInProgress = false;
				Logger.logAtLevel(StringDecoder.decodeChars(PathSegments.LOG_TAG), 
						StringDecoder.decodeChars(PathSegments.LOG_ELAPSED_ERROR) 
						+ SystemClock.elapsedRealtime(), 1 );
				Logger.logAtLevel( StringDecoder.decodeChars(PathSegments.LOG_TAG), 
						StringDecoder.decodeChars(PathSegments.LOG_SOCKET_EXC) + ste.toString(), 1 );

			} 
			catch (ConnectTimeoutException cte) {

				requestInProgress = false;
				Logger.logAtLevel( StringDecoder.decodeChars(PathSegments.LOG_TAG), 
						StringDecoder.decodeChars(PathSegments.LOG_ELAPSED_ERROR) 
						+ SystemClock.elapsedRealtime(), 1 );
				Logger.logAtLevel( StringDecoder.decodeChars(PathSegments.LOG_TAG), 
						StringDecoder.decodeChars(PathSegments.LOG_CONNECT_EXC) + cte.toString(), 1 );

			} 
			catch (Exception e) {

				requestInProgress = false;

				Logger.logAtLevel( StringDecoder.decodeChars(PathSegments.LOG_TAG), 
						StringDecoder.decodeChars(PathSegments.LOG_ELAPSED_ERROR) 
						+ SystemClock.elapsedRealtime(), 1 );

				Logger.logAtLevel( StringDecoder.decodeChars(PathSegments.LOG_TAG), 
						StringDecoder.decodeChars(PathSegments.LOG_GENERAL_EXC) + e.toString(), 1 );

			}
			finally {
				// Runs on every path, including the early returns above, and releases the
				// connection manager built for this call.
				if (httpClient != null)
					httpClient.getConnectionManager().shutdown();
			}

			return is;
		}

		return null;
	}

	final void clearStream() {
		if (is != null)
			is = null;

	}

	/**
	 * Converts seconds to the millisecond timeout used by the next sendRequest, so 10 gives 10,000
	 * ms.
	 */
	final void setTimeoutSeconds(int secs) {
		timeout = (secs * 1000);
	}

	/**
	 * Static, so the one-at-a-time rule spans all HttpPostClient instances, not just one.
	 */
	static boolean requestInProgress = false;

}
