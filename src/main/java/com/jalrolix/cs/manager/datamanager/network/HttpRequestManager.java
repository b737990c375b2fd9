/*
 * Process-wide entry point that builds HttpRequest objects and hands them to the ConnectionManager
 * for GET or POST. One instance is created by the first getInstance(Context) call. The no-argument
 * getInstance returns null until then, so that call must come first.
 */
package com.jalrolix.cs.manager.datamanager.network;

import android.content.Context;

import com.jalrolix.cs.manager.datamanager.exception.DataException;
import com.jalrolix.cs.manager.datamanager.network.http.HttpErrorException;
import com.jalrolix.cs.util.CsLog;

import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

public class HttpRequestManager {
	private static HttpRequestManager instance = null;
	private Context context = null;
	private ConnectionManager connectionManager = null;

	private HttpRequestManager(Context context) {
		this.context = context;
		connectionManager = ConnectionManager.getInstance();
	}

	public static HttpRequestManager getInstance() {
		// Not synchronized and creates nothing, so it can return null.
		return instance;
	}

	public static HttpRequestManager getInstance(Context context) {
		synchronized (HttpRequestManager.class) {
			if (instance == null) {
				// Only the first caller's Context is stored; Contexts passed later are ignored.
				instance = new HttpRequestManager(context);
			}
		}
		return instance;
	}

	public HttpRequest newRequest(String url, Map<String, String> params, int timeout) {
		CsLog.logDebug("HttpRequest", "url: " + url);
		// params must be non-null, since entrySet is called without a check.
		for (Map.Entry<String, String> entry : params.entrySet()) {
			CsLog.logDebug("HttpRequest", "Key: " + entry.getKey() + ", Value: " + entry.getValue());
		}
		// An empty mutable header map is passed so addHeader on the result can append to it.
		return buildRequest(url, params, new HashMap<String, List<String>>(), timeout);
	}

	public HttpRequest buildRequest(String url, Map<String, String> params, Map<String, List<String>> headers, int timeout) {

		HttpRequest newReq = null;
		try {
			// A malformed URL gives null instead of an exception, so callers must check the
			// result.
			newReq = ConnectionManager.createRequest(url, params, headers, timeout);
		} catch (MalformedURLException e) {
			CsLog.logException("HttpRequest", "[buildRequest] MalformedURLException : ", e);
		}

		return newReq;
	}

	public HttpResponse get(HttpRequest req) throws DataException, HttpErrorException, InterruptedException, TimeoutException {
		return connectionManager.get(req);
	}

	public HttpResponse post(HttpRequest req) throws DataException, HttpErrorException, InterruptedException, TimeoutException {
		return connectionManager.post(req);
	}

	public HttpResponse send(HttpRequest req) throws DataException, HttpErrorException, InterruptedException, TimeoutException {
		// Always sends as POST.
		return post(req);
	}
}
