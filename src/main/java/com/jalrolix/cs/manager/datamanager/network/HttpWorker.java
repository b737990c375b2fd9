/*
 * Performs one blocking GET or POST with HttpURLConnection for a ConnectionManager and returns the
 * response headers and full body as an HttpResponse. Failures become a DataException with an error
 * type, a TimeoutException, or an HttpErrorException for error status codes. Every call ends,
 * whether it succeeds or not, by closing the streams, disconnecting, and adding this worker back
 * to its owner's connectionPool.
 */
package com.jalrolix.cs.manager.datamanager.network;

import com.jalrolix.cs.manager.datamanager.exception.DataException;
import com.jalrolix.cs.manager.datamanager.exception.ErrorType;
import com.jalrolix.cs.manager.datamanager.network.http.HttpErrorException;
import com.jalrolix.cs.manager.datamanager.network.http.StreamUtil;
import com.jalrolix.cs.util.CsLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLHandshakeException;

class HttpWorker {
	final ConnectionManager owner;
	
	HttpWorker(ConnectionManager owner) {
		this.owner = owner;
	}
	
	private HttpURLConnection openConnection(URL url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		// The owner's hostname verifier is installed only on HTTPS connections, and only when the
		// owner has trust managers set.
		if (owner.trustManagers != null && conn instanceof HttpsURLConnection) {
			((HttpsURLConnection) conn).setHostnameVerifier(owner.hostnameVerifier);
		}
		return conn;
	}
	
	HttpResponse get(HttpRequest req) throws DataException, HttpErrorException, TimeoutException {
		InputStream is = null;
		HttpResponse response = null;
		HttpURLConnection conn = null;
		try {
			conn = openConnection(req.getUrlWithQuery());
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(req.getTimeout());
			// The read timeout is half the connect timeout; a 10000 ms timeout gives 5000 ms per
			// read.
			conn.setReadTimeout(req.getTimeout() / 2);
			ConnectionManager.addHeaders(conn, req.getHeaders());
			is = conn.getInputStream(); // 결과값이 없을 경우 여기서 exception 발생
			// Status codes from 400 to 600 inclusive are treated as errors.
			if (400 <= conn.getResponseCode() && 600 >= conn.getResponseCode()) {
				throw new HttpErrorException(conn.getResponseCode(), conn.getResponseMessage());
			}
			response = new HttpResponse(conn.getHeaderFields(), StreamUtil.readBytes(is));
		} catch (SSLHandshakeException e) {
			CsLog.logException(ConnectionManager.TAG,"[get] SSLHandshakeException : ", e);
			throw new DataException(ErrorType.NETWORK_SSL, e.getMessage());
		} catch (SocketTimeoutException e) {
			// re-throw as TimeoutException when a SocketTimeoutException occurs
			CsLog.logException(ConnectionManager.TAG,"[get] SocketTimeoutException : ", e);
			throw new TimeoutException(e.getMessage());
		} catch (IOException e) {
			CsLog.logException(ConnectionManager.TAG,"[get] IOException : ", e);
			throw new DataException(ErrorType.NETWORK, e.getMessage());
		} finally {
			ConnectionManager.closeStream(is);
			if (conn != null) conn.disconnect();
			// Runs on every exit path, so the worker returns to the pool even after an exception.
			owner.connectionPool.add(this);
		}
		return response;
	}
	
	HttpResponse post(HttpRequest req) throws DataException, HttpErrorException, TimeoutException {
		HttpURLConnection conn = null;
		OutputStream os = null;
		InputStream is = null;
		HttpResponse response = null;
		try {
			// POST uses the bare URL; the parameters travel in the body from getBody instead.
			conn = openConnection(req.getUrl());
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setConnectTimeout(req.getTimeout());
			conn.setReadTimeout(req.getTimeout() / 2);
			if (req.getHeaders() != null) {
				// Each value in a header's list becomes a separate request property, so every
				// value of a multi-value header is sent.
				for (Map.Entry<String,List<String>> entry : req.getHeaders().entrySet()) {
					for (String value : entry.getValue()) {
						conn.addRequestProperty(entry.getKey(), value);
					}
				}
			}
			os = conn.getOutputStream();
			// No charset is given, so the body is written in the platform default charset.
			OutputStreamWriter out = new OutputStreamWriter(os);
			out.write(req.getBody());
			// Closing the writer flushes the body. This must happen before getInputStream reads
			// the response.
			out.close();
			os.close();
			is = conn.getInputStream(); 
			
			if( HttpErrorException.isHttpErrorCode(conn.getResponseCode()) ) {
				throw new HttpErrorException(conn.getResponseCode(), conn.getResponseMessage());
			}
			response = new HttpResponse(conn.getHeaderFields(), StreamUtil.readBytes(is));
		} catch (SSLHandshakeException e) {
			CsLog.logException(ConnectionManager.TAG,"[post] SSLHandshakeException : ", e);
			throw new DataException(ErrorType.NETWORK_SSL, e.getMessage());
		} catch (SocketTimeoutException e) {
			// re-throw as TimeoutException when a SocketTimeoutException occurs
			CsLog.logException(ConnectionManager.TAG,"[post] SocketTimeoutException : ", e);
			throw new TimeoutException(e.getMessage());
		} catch (IOException e) {
			CsLog.logException(ConnectionManager.TAG,"[post] IOException : ", e);
			throw new DataException(ErrorType.NETWORK, e.getMessage());
		} finally {
			ConnectionManager.closeStream(os);
			ConnectionManager.closeStream(is);
			if (conn != null) conn.disconnect();
			owner.connectionPool.add(this);
		}
		return response;
	}
}
