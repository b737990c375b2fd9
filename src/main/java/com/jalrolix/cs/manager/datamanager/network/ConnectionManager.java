/*
 * Sends HTTP GET and POST requests through a fixed pool of HttpWorker objects owned by one shared
 * instance. The first getInstance call runs the constructor, which fills the pool and installs the
 * TLS socket factory and the cookie handler. get and post then block until a worker is free and
 * hand it a request built by createRequest. closeStream and addHeaders are static and need no
 * instance.
 */
package com.jalrolix.cs.manager.datamanager.network;

import android.os.Build;

import com.jalrolix.cs.manager.datamanager.exception.DataException;
import com.jalrolix.cs.manager.datamanager.network.http.HttpErrorException;
import com.jalrolix.cs.util.CsLog;

import java.io.Closeable;
import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/**
 * Process-wide HTTP client: a fixed pool of workers, a TLS socket factory and a cookie handler.
 * All of them are set up once, by the singleton constructor.
 */
public class ConnectionManager {
	final static String TAG = ConnectionManager.class.getSimpleName();
	private static ConnectionManager instance = null;
	/**
	 * Sets both the queue capacity and the constructor loop. The two must agree, since the loop
	 * adds exactly POOL_SIZE workers.
	 */
	final static int POOL_SIZE = 5;
	/**
	 * Static, but filled only by the private constructor. A second construction would overflow it,
	 * because add throws once the 5 slots are full.
	 */
	final static ArrayBlockingQueue<HttpWorker> connectionPool = new ArrayBlockingQueue<HttpWorker>(POOL_SIZE);
	private String host = null;
	
	/**
	 * Filled by trustAllHosts during construction; it is the same array that is passed to
	 * SSLContext.init.
	 */
	TrustManager[] trustManagers = null;	
	/**
	 * Initialised before the constructor body runs, so the verifier receives a manager whose pool
	 * may still be empty.
	 */
	final HostnameVerifier hostnameVerifier = new ServiceHostnameVerifier(this);
	
	private ConnectionManager() {
		for (int i = 0; i < POOL_SIZE; i++) {
			// The queue starts full, so the first five concurrent get or post calls proceed
			// without waiting.
			connectionPool.add(new HttpWorker(this));
		}
		// Affects HTTPS connections opened anywhere in the process, not only those made by these
		// workers.
		trustAllHosts();
		// java.net.CookieManager needs API 9. Installing it as the default makes HttpURLConnection
		// keep cookies in memory across requests.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			CookieManager cookieManager = new CookieManager();
			CookieHandler.setDefault(cookieManager);
		}
	}
	
	public static ConnectionManager getInstance() {
		// Only the check and the construction are locked. A thread that returns instance has
		// passed through the lock, so it sees the assigned value.
		synchronized(ConnectionManager.class) {
			if (instance == null) {
				instance = new ConnectionManager();
			}
		}
		return instance;
	}
	
	public static HttpRequest createRequest(String url, Map<String,String> params, Map<String,List<String>> headers, int timeout) throws MalformedURLException {
		// The MalformedURLException in this method's throws clause can only come from the
		// HttpRequest constructor, its one call.
		return new HttpRequest(url, params, headers, timeout);
	}
	
	/**
	 * Accepts null and only logs a close failure, so it can run in finally blocks without hiding
	 * the original exception.
	 */
	public static void closeStream(Closeable is) {
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				CsLog.logException(TAG, "[closeStream] IOException : ", e);
			}
		}
	}
	
	/**
	 * Each value becomes its own header line, so a key with two values is sent twice. Null headers
	 * add nothing.
	 */
	public static void addHeaders(HttpURLConnection conn, Map<String,List<String>> headers) {
		if (headers != null) {
			for (Map.Entry<String,List<String>> entry : headers.entrySet()) {
				// A null value list throws NullPointerException here; an empty list adds nothing
				// for its key.
				for (String value : entry.getValue()) {
					conn.addRequestProperty(entry.getKey(), value);
				}
			}
		}
	}
	
	/**
	 * Blocks until a worker is free, which caps concurrent requests at POOL_SIZE. The worker puts
	 * itself back when its request ends.
	 */
	private HttpWorker takeWorker() throws InterruptedException {
		return connectionPool.take();
	}
	
	/**
	 * Replaces the default socket factory for every HttpsURLConnection in the process. If init
	 * fails, the failure is only logged and the previous factory stays.
	 */
	private void trustAllHosts() {
		trustManagers = new TrustManager[] { new TrustAllManager(this) };
		try {
			SSLContext sc = SSLContext.getInstance("TLS");
			// Null key managers and a null random source make the installed providers' defaults
			// apply.
			sc.init(null, trustManagers, null);
			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
		} catch (NoSuchAlgorithmException e) {
			CsLog.logException(TAG, "[trustAllHosts] NoSuchAlgorithmException : ", e);
		} catch (KeyManagementException e) {
			CsLog.logException(TAG, "[trustAllHosts] KeyManagementException : ", e);
		}
	}
	
	public HttpResponse get(HttpRequest req) throws DataException, HttpErrorException, InterruptedException, TimeoutException {
		// InterruptedException is thrown while still waiting, before any worker leaves the pool.
		return takeWorker().get(req);
	}
	
	public HttpResponse post(HttpRequest req) throws DataException, HttpErrorException, InterruptedException, TimeoutException {
		return takeWorker().post(req);
	}
}
