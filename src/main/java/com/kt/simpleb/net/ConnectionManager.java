package com.kt.simpleb.net;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.kt.simpleb.net.client.ClientManager.ClientData;
import com.kt.simpleb.net.client.ResponseSerializerObject;
import com.kt.simpleb.net.client.filemanager.FileProgressInfo;
import com.kt.simpleb.net.client.filemanager.MultiPartContentContainer;
import com.kt.simpleb.net.client.filemanager.UploadContentInfo;
import com.kt.simpleb.net.client.response.ResponseDefault;
import com.kt.simpleb.utils.ErrorManager;
import com.kt.simpleb.utils.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * A single worker thread that takes requests from requestQueue one at a time, runs each on
 * mainConnection, queues the result in responseQueue and posts handleResponse to
 * resultUpdateHandler. Downloads and uploads each run on a thread of their own and are kept in
 * downloaderMap and uploaderMap under their request ID until they finish.
 */
public class ConnectionManager extends Thread {
	static final String		TAG			= ConnectionManager.class.getSimpleName();
	/**
	 * lock object for accessing to request queue
	 */
	private static Object					requestQueueLock	= new Object();
	/**
	 * Monitor object for pick/place from/to response queue
	 */
	static Object							responseQueueLock	= new Object();
	/**
	 * handler for updating result to UI thread
	 */
	static Handler							resultUpdateHandler		= new Handler();
	/**
	 * Monitor object for pick/place from/to downloaderMap
	 */
	static Object							downloaderMapLock	= new Object();
	/**
	 * Monitor object for pick/place from/to uploaderMap
	 */
	static Object							uploaderMapLock	= new Object();
	/**
	 * The context of activity
	 */
	Context									mContext			= null;
	/**
	 * For using https on communication
	 */
	boolean									isHttpsEnabled;
	/**
	 * Main http connection object used for non-block requests
	 */
	transient HttpConnection				mainConnection;
	/**
	 * To cancel request, monitor the request.
	 */
	private RequestItem						currentRequest;
	/**
	 * Last issued request ID
	 */
	private long							requestId			= 1;
	/**
	 * The port number to connect
	 */
	int										port				= 80;
	/**
	 * Flag indicating a request is retried
	 */
	private boolean							isRetry				= false;
	/**
	 * The address to connect
	 */
	String									addr;
	/**
	 * Request queue retaining requests
	 */
	private ConcurrentLinkedQueue<RequestItem>	requestQueue		= new ConcurrentLinkedQueue<RequestItem>();
	/**
	 * Response queue retaining responses
	 */
	ConcurrentLinkedQueue<ResponsePair>		responseQueue		= new ConcurrentLinkedQueue<ResponsePair>();
	/**
	 * Monitor release when callback for a request has ended
	 */
	Object								exceptionMonitor	= new Object();
	/**
	 * A flag indicating this thread is running or not
	 */
	private boolean							isRunning			= false;
	/**
	 * A map to hold downloader to control them
	 */
	ConcurrentHashMap<Long, Downloader>		downloaderMap		= new ConcurrentHashMap<Long, Downloader>(); 
	/**
	 * A map to hold uploader to control them
	 */
	ConcurrentHashMap<Long, Uploader>		uploaderMap			= new ConcurrentHashMap<Long, ConnectionManager.Uploader>();
	/**
	 * Flag for cancel callback (default behavior)
	 */
	boolean isCallbackNeededForCancellation = true;
	
	/*******************************TEST*******************************/
	private int 							testDelay = 0;
	
	/*******************************SEMAPHORE**************************/
	private int samnum = 1;
	/**
	 * samnum works as a binary semaphore: it never goes above 1, so several wake-ups sent while
	 * the worker is busy merge into one. Nothing is lost this way, because the worker empties the
	 * queue before it waits again.
	 */
	private static final int SAMAPHORE_MAX = 1;

	/**
	 * Generates request ID
	 * @return request ID
	 */
	private synchronized long getRequestId() {
		// The counter starts at 1 and is raised before it is returned, so the first ID is 2. 0
		// stays free as the failure value of placeRequest, download and upload. Requests,
		// downloads and uploads share this counter, so an ID is unique across all three.
		requestId++;
		return requestId;
	}

	/**
	 * Constructor of <code>ConnectionManager</code> class
	 */
	public ConnectionManager() {
		setName("Controller");
		mainConnection = new HttpConnection();
		// The thread starts here and parks in waitForCommand while the queue is empty. Each
		// RequestItem builds its URL when it is placed, so setContext and setAddress must be
		// called before the first placeRequest.
		start();
	}

	/**
	 * Stops all downloaders
	 */
	public void stopAllDownload() {
		synchronized (downloaderMapLock) {
			Collection<Downloader> downloaderCollection = downloaderMap.values();
			for(Downloader downloader : downloaderCollection) {
				// Each downloader removes itself from the map at the end of its own run. Clearing
				// the map here makes lookups by ID fail at once, while the stopped threads finish
				// on their own.
				downloader.stopDownload(null);
			}
			downloaderMap.clear();
		}
	}

	/**
	 * Stops a downloader
	 * 
	 * @param reqId
	 *            the Request ID
	 * @return on success, true
	 */
	public boolean stopDownload(long reqId) {
		return stopDownload(reqId, null);
	}
	
	public boolean stopDownload(long reqId, NetException exception) {
		Downloader d;
		// Only the lookup holds the lock. The stop call runs outside it, and a downloader that has
		// already finished and removed itself makes this return false.
		synchronized(downloaderMapLock) {
			d = downloaderMap.get(reqId);
		}
		if(d == null)
			return false;
		d.stopDownload(exception);
		return true;
	}
	
	/**
	 * Stops downloaders started with the private ID
	 * 
	 * @param pid
	 *            the private ID
	 * @return true, on success
	 */
	public boolean stopDownloadByPid(int pid) {
		return stopDownloadByPid(pid, null);
	}

	public boolean stopDownloadByPid(int pid, NetException exception) {
		boolean r = false;
		Downloader d;
		synchronized(downloaderMapLock) {
		// The nested stopDownload takes downloaderMapLock again, which works because Java monitors
		// are reentrant. Every downloader whose private ID matches is stopped, and the result is
		// true if at least one matched.
		for (Iterator<Downloader> it = downloaderMap.values().iterator(); it.hasNext();) {
			d = it.next();
			if(d.privateId == pid) {
				stopDownload(d.requestId, exception);
				r = true;
			}
		}
		}
		return r;
	}
	
	public boolean stopDownloadAll(NetException exception) {
		boolean r = true;
		synchronized(downloaderMapLock) {
		Downloader d;
		Collection<Downloader> c = downloaderMap.values();
		int count = downloaderMap.size();
		int i=0;
		 for(Downloader downloader : c) {
			 d=downloader;
			 stopDownload(d.requestId, exception);
			 i++;
		 }
		
		// All map writes in this class hold downloaderMapLock, which is held here. A mismatch
		// between the size read before the loop and the number visited is the only case that gives
		// false.
		if(count!=i)
			r =false;
		}
		return r;
	}
	
	/**
	 * Changes the download state into 'on going'
	 * 
	 * @param reqId
	 *            the request ID
	 * @return on success, true
	 */
	public boolean resumeDownload(long reqId) {
		Downloader d;
		synchronized(downloaderMapLock) {
			d = downloaderMap.get(reqId);
		}
		if(d == null)
			return false;
		d.resumeDownload();
		return true;
	}

	/**
	 * Changes the download state into 'on going' of downloaders started with a same private ID
	 * 
	 * @param pid
	 *            the private ID
	 * @return true, on success
	 */
	public boolean resumeDownloadByPid(int pid) {
		boolean r = false;
		Downloader d;
		synchronized(downloaderMapLock) {
			for (Iterator<Downloader> it = downloaderMap.values().iterator(); it.hasNext();) {
				d = it.next();
				if(d.privateId == pid) {
					d.resumeDownload();
					r = true;
				}
			}
		}
		return r;
	}
	
	/**
	 * Changes the download state into 'pause'
	 * 
	 * @param reqId
	 *            the request ID
	 * @return on success, true
	 */
	public boolean pauseDownload(long reqId) {
		Downloader d;
		synchronized(downloaderMapLock) {
			d = downloaderMap.get(reqId);
		}
		if(d == null)
			return false;
		// Pausing only sets a flag. The downloader checks it after each chunk, so the bytes
		// already in flight are still written first.
		d.pauseDownload();
		return true;
	}

	/**
	 * Changes the download state into 'pause' of downloaders started with a same private ID
	 * 
	 * @param pid
	 *            the private ID
	 * @return true, on success
	 */
	public boolean pauseDownloadByPid(int pid) {
		boolean r = false;
		Downloader d;
		synchronized(downloaderMapLock) {
			for (Iterator<Downloader> it = downloaderMap.values().iterator(); it.hasNext();) {
				d = it.next();
				if(d.privateId == pid) {
					d.pauseDownload();
					r = true;
				}
			}
		}
		return r;
	}
	
	/**
	 * Gets the size of downloaded
	 * 
	 * @param reqId
	 *            the request ID
	 * @return on success, the size of read(negative value indicates an error)
	 */
	public int pickDownloadedSize(long reqId) {
		Downloader d;
		synchronized(downloaderMapLock) {
			d = downloaderMap.get(reqId);
		}
		// -1 means no downloader is registered under this ID, including one that has already
		// finished.
		if(d == null)
			return -1;
		return d.getDownloadedSize();
	}
	
	/**
	 * Gets the size of downloaded
	 * 
	 * @param pid
	 *            the private ID
	 * @return the size of read(negative value indicates an error)
	 */
	public int pickDownloadedSizeByPid(int pid) {
		Downloader d;
		int ds;
		synchronized(downloaderMapLock) {
			// Map iteration order is not defined, so with several matching downloaders it is not
			// fixed which one's size is returned.
			for (Iterator<Downloader> it = downloaderMap.values().iterator(); it.hasNext();) {
				d = it.next();
				if(d.privateId == pid) {
					ds = d.getDownloadedSize(); 
					return ds;
				}
			}
		}
		return -1;
	}
	
	/**
	 * Stops all uploaders
	 */
	public void stopAllUpload() {
		synchronized (uploaderMapLock) {
			Collection<Uploader> uploaderCollection = uploaderMap.values();
			for(Uploader uploader : uploaderCollection) {
				uploader.stopUpload(null);
			}
			// The uploader removes itself from the map only after posting its final callback.
			uploaderMap.clear();
		}
	}

	/**
	 * Stops a uploader
	 * 
	 * @param reqId
	 *            the request ID
	 * @return on success, true
	 */
	public boolean stopUpload(long reqId) {
		return stopUpload(reqId, null);
	}

	public boolean stopUpload(long reqId, NetException exception) {
		Uploader u;
		synchronized(uploaderMapLock) {
			u = uploaderMap.get(reqId);
			
		}
		if(u == null)
			return false;
		u.stopUpload(exception);
		return true;
	}

	/**
	 * Stops uploaders started with a same private ID
	 * 
	 * @param pid
	 *            the private ID
	 * @return true, on success
	 */
	public boolean stopUploadByPid(int pid) {
		return stopUploadByPid(pid, null);
	}

	public boolean stopUploadByPid(int pid, NetException exception) {
		boolean r = false;
		Uploader u;
		 synchronized(uploaderMapLock) {
		 for (Iterator<Uploader> it = uploaderMap.values().iterator(); it.hasNext();) {
			 u = it.next();
			 if(u.privateId == pid) {
				 stopUpload(u.requestId, exception);
				 r = true;
			 }
		 }
		 }
		return r;
	}

	/**
	 * Changes the upload state into 'pause'
	 * 
	 * @param reqId
	 *            the request ID
	 * @return on success, true
	 */
	public boolean pauseUpload(long reqId) {
		Uploader u;
		synchronized(uploaderMapLock) {
			u = uploaderMap.get(reqId);
		}
		if(u == null)
			return false;
		u.pauseUpload();
		return true;
	}

	/**
	 * Changes the upload state into 'pause' of uploaders started with a same private ID
	 * 
	 * @param pid
	 *            the private ID
	 * @return true, on success
	 */
	public boolean pauseUploadByPid(int pid) {
		boolean r = false;
		Uploader d;
		synchronized(uploaderMapLock) {
			for (Iterator<Uploader> it = uploaderMap.values().iterator(); it.hasNext();) {
				d = it.next();
				if(d.privateId == pid) {
					d.pauseUpload();
					r = true;
				}
			}
		}
		return r;
	}
	
	/**
	 * Changes the upload state into 'on going'
	 * 
	 * @param reqId
	 *            the request ID
	 * @return on success, true
	 */
	public boolean resumeUpload(long reqId) {
		Uploader u;
		synchronized (uploaderMapLock) {
			u = uploaderMap.get(reqId);
		}
		if(u == null)
			return false;
		u.resumeUpload();
		return true;
	}

	/**
	 * Changes the upload state into 'on going' of uploaders started with a same private ID
	 * 
	 * @param pid
	 *            the private ID
	 * @return true, on success
	 */
	public boolean resumeUploadByPid(int pid) {
		boolean r = false;
		Uploader d;
		synchronized (uploaderMapLock) {
			for (Iterator<Uploader> it = uploaderMap.values().iterator(); it.hasNext();) {
				d = it.next();
				if(d.privateId == pid) {
					d.resumeUpload();
					r = true;
				}
			}
		}
		return r;
	}
	
	/**
	 * Gets the size of uploaded
	 * 
	 * @param reqId
	 *            the request ID
	 * @return on success, the size of read(negative value indicates an error)
	 */
	public int pickUploadedSize(long reqId) {
		Uploader u;
		synchronized(uploaderMapLock) {
			u = uploaderMap.get(reqId);
			
		}
		if(u == null)
			return -1;
		return u.getUploadedSize();
	}
	
	/**
	 * Gets the size of uploaded
	 * 
	 * @param pid
	 *            the private ID
	 * @return the size of read(negative value indicates an error)
	 */
	public int pickUploadedSizeByPid(int pid) {
		Uploader u;
		int ds;
		synchronized(uploaderMapLock) {
			for (Iterator<Uploader> it = uploaderMap.values().iterator(); it.hasNext();) {
				u = it.next();
				if(u.privateId == pid) {
					ds = u.getUploadedSize(); 
					return ds;
				}
			}
		}
		return -1;
	}
	
	/**
	 * Resumes handling requests
	 * 
	 * @param retry
	 *            True for restarting a request in the process
	 */
	public void resumeHandlingRequest(boolean retry) {
		synchronized (this) {
			// The flag must be set before the notify. Otherwise the woken worker could read a
			// stale false and take the next request instead of repeating currentRequest.
			isRetry = retry;
		}	
		
		synchronized (exceptionMonitor) {
			// This wakes the worker that is blocked after a NetException; see run.
			exceptionMonitor.notify();
		}
	}

	/**
	 * Calls <code>cleanupSession</code> method, stops this thread and wakes it up
	 */
	public void stopRunning() {
		// cleanupSession cancels and wakes first. Then the loop flag is cleared and a semaphore
		// signal is given, so a worker parked in waitForCommand returns and leaves the loop.
		cleanupSession();
		isRunning = false;
		
		synchronized (this) {
			if(samnum < SAMAPHORE_MAX) samnum++;
			this.notifyAll();
		}
	}

	/**
	 * Gets a HTTP connection object
	 * 
	 * @return HTTP connection object
	 */
	public HttpConnection getHttpConnection() {
		return mainConnection;
	}

	/**
	 * Cleans a session cleaning request queue, disconnecting the network connection, and stopping all uploader and downloader.
	 */
	public void cleanupSession() {
		clearRequest();
		mainConnection.disconnect();
		stopAllDownload();
		stopAllUpload();
		
		// This releases a worker blocked after an exception, so the session can wind down without
		// a listener calling resumeHandlingRequest.
		synchronized (exceptionMonitor) {
			exceptionMonitor.notify();
		}
		synchronized (this) {
			if(samnum < SAMAPHORE_MAX) samnum++;
			this.notifyAll();
		}
	}

	
	/**
	 * Clears the request queue
	 */
	public void clearRequest() {
		synchronized (requestQueueLock) {
			// The in-flight request is flagged and aborted, so its result reaches the handler as
			// cancelled.
			if (currentRequest != null) {
				currentRequest.isCanceled = true;
				mainConnection.stopRequest();
			}
			
			// In callback mode the items stay queued and flagged, so each one still reaches
			// ResponseHandler and produces onRequestCancelled. Otherwise they are dropped and no
			// callback follows.
			if(isCallbackNeededForCancellation) {
				for(RequestItem item : requestQueue)
					item.isCanceled = true;
			} else {
				requestQueue.clear();
			}
		}
		
		synchronized(responseQueueLock) {			
			if(isCallbackNeededForCancellation) {
				for(ResponsePair resp : responseQueue)
					resp.request.isCanceled = true;				
			} else {
				responseQueue.clear();
			}
		}
		
		synchronized (exceptionMonitor) {
			exceptionMonitor.notify();
		}
	}
	
	/**
	 * Cancels a request
	 * 
	 * @param reqId
	 *            the request ID
	 */
	public void cancelRequest(long reqId) {
		synchronized (requestQueueLock) {
			// stopRequest aborts the call that is blocking the worker in doRequest.
			if(currentRequest != null && reqId == currentRequest.requestId) {
				currentRequest.isCanceled = true;
				mainConnection.stopRequest();
			}
		}
		
		synchronized (requestQueueLock) {
			Iterator<RequestItem> it = requestQueue.iterator();
			RequestItem item;
			while(it.hasNext()) {
				item = it.next();
				if(item.requestId == reqId) {
					if(isCallbackNeededForCancellation)
						item.isCanceled = true;
					else			
						it.remove();
				}
			}
		}
		
		synchronized(responseQueueLock) {
			Iterator<ResponsePair> it = responseQueue.iterator();
			ResponsePair resp;
			while(it.hasNext()) {
				resp = it.next();
				if(resp.request.requestId == reqId) {
					if(isCallbackNeededForCancellation)
						resp.request.isCanceled = true;
					else {
						// An exception response is flagged, never removed. The worker is blocked
						// on exceptionMonitor until ResponseHandler takes this pair and reaches
						// its notify in the cancelled branch. If the pair were removed, the posted
						// handler could find an empty queue and the worker would stay blocked.
						if(resp.response instanceof NetException) {
							resp.request.isCanceled = true;
						} else {
							it.remove();
						}
					}
				}
			}
		}
	}

	/**
	 * Cancels of all requests started with a private ID
	 * 
	 * @param listener
	 *            the listener object
	 * @param pid
	 *            the private ID
	 */
	public void cancelRequest(Object listener, int pid) {
		// A null listener cancels nothing, even when a pid is given.
		if (listener == null)
			return;
		synchronized (requestQueueLock) {
			if (currentRequest != null && 
				( listener == currentRequest.requester || (pid != -1 && pid == currentRequest.privateId) )) {
				currentRequest.isCanceled = true;
				mainConnection.stopRequest();
			}
		}
		synchronized (requestQueueLock) {
			RequestItem ritem;
			for (Iterator<RequestItem> iter = requestQueue.iterator(); iter
					.hasNext();) {
				ritem = iter.next();

				// Requesters are matched by identity, not equals(). A pid of -1 turns off matching
				// by private ID.
				if ((ritem.requester == listener)
						|| (pid != -1 && pid == ritem.privateId)) {
					
					if(isCallbackNeededForCancellation)
						ritem.isCanceled = true;
					else
						iter.remove();
				}
			}
		}
		
		synchronized (responseQueueLock) {
			ResponsePair resp;
			Iterator<ResponsePair> iter = responseQueue.iterator();
			while (iter
					.hasNext()) {
				resp = iter.next();
				RequestItem ritem = resp.request;

				if ((ritem.requester == listener)
						|| (pid != -1 && pid == ritem.privateId)) {
					if(isCallbackNeededForCancellation)
						ritem.isCanceled = true;
					else {
						if(resp.response instanceof NetException) {
							resp.request.isCanceled = true;
						} else {
							iter.remove();
						}
					}
						
				}
			}
		}
	}

	/**
	 * Registers a request
	 * 
	 * @param listener
	 *            the listener object keeping callbacks
	 * @param pid
	 *            the private ID
	 * @param methodType
	 *            the method type
	 * @param api
	 *            the API name
	 * @param requestParam
	 *            the list of request parameters
	 * @param headerRequestProperties
	 *            the header request properties
	 * @param handler
	 *            the listener receiving the result on the UI thread
	 * @return the request ID
	 */
	public long placeRequest(Object listener, int pid,
			MethodType methodType, String api,
			RequestParam requestParam, 
			RequestProperty headerRequestProperties,
			IOnResponseListener handler, Object tag, String mimeType, 
			ClientData clientData) {
		
		// The parameters are folded into the API path before queuing, so the queued item carries
		// the full query.
		api = RequestParam.makeApiWithParam(api, requestParam);

		return placeRequest(listener, pid, methodType, api, headerRequestProperties, null, null, handler, tag, mimeType, clientData);
	}

	/**
	 * Registers a request
	 * 
	 * @param listener
	 *            the listener object keeping callbacks
	 * @param pid
	 *            the private ID
	 * @param methodType
	 *            the method type
	 * @param api
	 *            the API name
	 * @param requestParam
	 *            the list of request parameters
	 * @param headerRequestProperties
	 *            the header request properties
	 * @param filename
	 *            the file name to ship
	 * @param data 
	 *            the data to ship
	 * @param handler
	 *            the listener receiving the result on the UI thread
	 * @return the request ID
	 */
	public long placeRequest(Object listener, int pid,
			MethodType methodType, String api, 
			RequestParam requestParam,  
			RequestProperty headerRequestProperties, String filename,
			byte[] data, 
			IOnResponseListener handler, 
			Object tag, String mimeType, 
			ClientData clientData) {
		
		api = RequestParam.makeApiWithParam(api, requestParam);

		return placeRequest(listener, pid, methodType, api, headerRequestProperties, filename, data, handler, tag, mimeType, clientData);
	}

	/**
	 * Registers a request
	 * 
	 * @param listener
	 *            the listener object keeping callbacks
	 * @param privateId
	 *            the private ID
	 * @param methodType
	 *            the method type
	 * @param api
	 *            the API path including parameters
	 * @param headerRequestProperties
	 *            the header request properties
	 * @param filename
	 *            the file name to ship
	 * @param data
	 *            the data to ship
	 * @param handler
	 *            the listener receiving the result on the UI thread
	 * @return the request ID, 0 on failure
	 */
	private long placeRequest(Object listener, int privateId, MethodType methodType, 
							  String api, RequestProperty headerRequestProperties, 
							  String filename, byte[] data, IOnResponseListener handler, 
							  Object tag, String mimeType, ClientData clientData) {
		// The listener is stored as the requester that cancelRequest(listener, pid) matches
		// against, so a null listener is rejected and 0 is returned.
		if (listener == null)
			return 0;

		// The ID is taken and the item queued under one lock, so queue order follows ID order.
		synchronized (requestQueueLock) {
			long reqId = getRequestId();
			if (requestQueue.add(new RequestItem(reqId, privateId,
					listener, handler, api, methodType,
					headerRequestProperties, 
					filename, data, 
					tag, mimeType, clientData))) {
				//*********SEMAPHORE***************//
				synchronized (this) {
					if(samnum < SAMAPHORE_MAX) samnum++;
					// This signals only after a successful add. The worker then wakes and finds
					// the new item.
					this.notifyAll();
				}
				return reqId;
			}
		}

		return 0;
	}
	
	public long download(int privateId, IOnDownloadListener listener,
			String url, FileOutputStream fos,
			Object tag, ClientData clientData,
			RequestProperty headerRequestProperties) {

		// The timeouts are taken from mainConnection at call time. Later changes do not affect a
		// download that has already started.
		return download(privateId, listener, url, fos, 
				getConnectionTimeout(), getReadTimeout(), 
				tag, MethodType.GET, null, clientData, headerRequestProperties);
	}
	
	private long download(int privateId, IOnDownloadListener listener,
			String url, FileOutputStream fos, 
			int connectionTimeout, int readTimeout,
			Object tag, MethodType type, byte[] data, ClientData clientData,
			RequestProperty headerRequestProperties) {
		
		// 0 is returned and no thread starts when listener, url or fos is null.
		if(listener != null && url != null && fos != null) {
			long reqId = getRequestId();
			synchronized (downloaderMapLock) {
				// The private ID stored here is the one the caller passed in. The ...ByPid
				// download methods match against this value.
				downloaderMap.put(reqId, new Downloader(reqId, privateId, 
						listener, url, fos,
						connectionTimeout, readTimeout, 
						tag, type, data, clientData, headerRequestProperties));
			}
			return reqId;
		}
		return 0;
	}

	public long upload(int privateId, IOnUploadListener listener,
			String url, Object tag, Object multiPartData,
			ClientData clientData,
			RequestProperty headerRequestProperties) {

		// multiPartData is cast to MultiPartContentContainer in the Uploader constructor, so any
		// other type throws from this call.
		if(listener != null && url != null) {
			long reqId = getRequestId();
			synchronized (uploaderMapLock) {
				uploaderMap.put(reqId, new Uploader(reqId, privateId, 
						listener, url,
						getConnectionTimeout(), getReadTimeout(), 
						tag, multiPartData, clientData, headerRequestProperties));
			}
			return reqId;
		}
		return 0;
	}
	
	
	// **************************** TEST ********************************** /
	public void setTestMode(int testDelay, float testErrorRate) {
		// Negative delays are ignored. The error rate is always passed on.
		if (testDelay >= 0)
			this.testDelay = testDelay;

		if (mainConnection != null)
			mainConnection.setTestErrorRate(testErrorRate);
	}
	
	
	
	
	// ********************* Thread Implementation ************************ //
	@Override
	public void run() {
		isRunning = true;
		while (isRunning) {
			Object result;

			// if retry, use present request object
			// else pick one
			boolean retry;
			// The retry flag is read under the same lock that resumeHandlingRequest writes it
			// under.
			synchronized(this) {
				retry = isRetry;
			}
			if (!retry) {
				try {
					synchronized (requestQueueLock) {
						// remove() throws NoSuchElementException on an empty queue. That exception
						// is the signal to park until placeRequest gives a semaphore signal.
						currentRequest = requestQueue.remove();
					}
			
				} catch (NoSuchElementException nsee) {
					waitForCommand();
					continue;
				}
			} else {
				synchronized(this) {
					// The flag is consumed here, so one resumeHandlingRequest(true) repeats the
					// request exactly once.
					isRetry = false;
				}
			}
			

			try {
				if (Util.isOnline(mContext) == false) {
					// Being offline is raised as a NetException, so it follows the same reporting
					// and waiting path as a failed request.
					throw new NetException(0, -2, null, null);
				}

				// for test
				if(testDelay != 0) {
					try {
						Thread.sleep(testDelay);
					} catch (Exception e) {
						ErrorManager.writeLog(e);
					}
				}
				
				// This blocks until the server answers. cancelRequest, clearRequest and
				// cleanupSession abort it through stopRequest.
				result = currentRequest.isCanceled ? null : mainConnection.doRequest(currentRequest.methodType, 
												  currentRequest.url, 
												  currentRequest.headerRequestProperties,
												  currentRequest.filename,
												  currentRequest.data,
												  currentRequest.contentType);

			} catch(NetException e) {
				result = e;
				ErrorManager.writeLog(e);
				e.setOp(currentRequest.url);
			}

			synchronized (responseQueueLock) {
				// The pair is queued before the post, because each handleResponse run takes one
				// pair from the head. Exactly one post per add keeps the two counts equal.
				responseQueue.add(new ResponsePair(currentRequest, result));
			}
			
			if(result instanceof NetException) {
				// wait until the exception has been handled
				synchronized (exceptionMonitor) {
					// The post is made while exceptionMonitor is held, and the monitor is released
					// only by wait(). A notify from the handler therefore cannot run before the
					// wait starts and get lost.
					resultUpdateHandler.post(handleResponse);
					Log.d(TAG, "Waiting for handling exception");
					try {
						// After an error the queue stops here. Only resumeHandlingRequest,
						// clearRequest, cleanupSession, or ResponseHandler's cancelled branch
						// releases it. A listener that gets onExceptionReceived must call
						// resumeHandlingRequest to continue.
						exceptionMonitor.wait();
					} catch (InterruptedException e) {
						ErrorManager.writeLog(e);
					}
					Log.d(TAG, "Awaken after handling exception");
				}
			} else {
				resultUpdateHandler.post(handleResponse);
			}
		}
		isRunning = false;
	}
	
	/**
	 * One shared Runnable. Each run handles whichever pair is at the head of responseQueue, not a
	 * particular request.
	 */
	private Runnable handleResponse = new ResponseHandler(this);
	// ******************************************************************** // 

	/**
	 * Waits until a new request is placed
	 */
	private void waitForCommand() {
		synchronized (this) {
			Log.d(TAG, "Waiting for new a command...");
			try {
				// A signal given before the wait is counted in samnum, so it is not lost. On
				// interrupt the counter is not decremented, and the caller loops back to check the
				// queue again.
				while(samnum == 0)
					this.wait();
				
				samnum--;
			} catch (InterruptedException e) {
				ErrorManager.writeLog(e);
			}
			Log.d(TAG, "Awaken");
		}
	}
	
	/**
	 * Object for a request
	 * 
	 */
	class RequestItem {
		
		/**
		 * To access the parent variable.
		 */
		ConnectionManager connectionManager;
		/**
		 * Unique Request ID
		 */
		long                    requestId;
		/**
		 * Private ID of the requester
		 */
		int                     privateId;
		/**
		 * The requester object
		 */
		Object                  requester;
		/**
		 * Request handler for callback
		 */
		IOnResponseListener		             handler;
		/**
		 * The method type of the request
		 */
		MethodType                  methodType;
		/**
		 * Request url string
		 */
		String						url;
		/**
		 * Request header request properties
		 */
		RequestProperty headerRequestProperties;
		/**
		 * File name for uploading. like text form, or the file you want to upload
		 */
		String filename;
		/**
		 * File data for uploading
		 */
		byte[] data;
		/**
		 * Container for UI request
		 */
		Object tag;
		/**
		 * Flag for cancel
		 */
		boolean isCanceled;
		
		String contentType;
		
		public ClientData clientData;
		
		/**
		 * Constructor of <code>RequetItem</code>class
		 * 
		 * @param requestId
		 *            request ID
		 * @param privateId
		 *            private ID
		 * @param requester
		 *            requester object
		 * @param requestHandler
		 *            request handler
		 * @param api
		 *            API path appended to the server address
		 * @param httpRequestPorperties
		 *            request property list
		 * @param filename
		 *            file name to ship
		 * @param data
		 *            data to ship
		 */
		RequestItem(long requestId, int privateId, Object requester,
				IOnResponseListener requestHandler,
				String api, MethodType type,
				RequestProperty httpRequestPorperties,
				String filename, byte[] data,
				Object tag, String mimeType,
				ClientData clientData
				) {
			this.connectionManager = ConnectionManager.this;
			isCanceled = false;
			this.requestId = requestId;
			this.privateId = privateId;
			this.requester = requester;
			this.handler = requestHandler;
			url = 
				(connectionManager.isHttpsEnabled ? "https" : "http") + "://" + connectionManager.addr + ":" + connectionManager.port + "/" + api;
			this.methodType = type;
			this.headerRequestProperties = httpRequestPorperties;
			this.filename = filename;
			this.data = data;
			this.tag = tag;
			this.contentType = mimeType;
			this.clientData = clientData;
		}

	}
	
	/**
	 * Object for a response
	 * 
	 */
	class ResponsePair {
		RequestItem request;
		Object		response;
		
		public ResponsePair(RequestItem request, Object response) {
			this.request = request;
			this.response = response;
		}
	}

	/**
	 * Sets the context
	 * 
	 * @param context
	 *            the context
	 */
	public void setContext(Context context) {
		mContext = context;
	}

	/**
	 * Gets a flag indicating whether HTTPS is enabled or not
	 * 
	 * @return true, enabled
	 */
	public boolean isHTTPSEnabled() {
		return isHttpsEnabled;
	}

	/**
	 * Sets https is enabled or not
	 * 
	 * @param isEnabled
	 *            true, enable
	 */
	public void setHTTPSEnabled(boolean isEnabled) {
		isHttpsEnabled = isEnabled;
	}

	/**
	 * Sets read timeout
	 * 
	 * @param second
	 *            the timeout
	 */
	public void setReadTimeout(int second) {
		mainConnection.setReadTimeout(second);
	}

	/**
	 * Gets connection timeout
	 * 
	 * @return the timeout
	 */
	public int getConnectionTimeout() {
		return mainConnection.getConnectionTimeout();
	}

	/**
	 * Gets read timeout
	 * 
	 * @return the timeout
	 */
	public int getReadTimeout() {
		return mainConnection.getReadTimeout();
	}

	/**
	 * Sets connection timeout
	 * 
	 * @param second
	 *            the timeout
	 */
	public void setConnectionTimeout(int second) {
		mainConnection.setConnectionTimeout(second);
	}

	/**
	 * Sets an IP address and port to connect
	 * 
	 * @param addrStr
	 *            the address string
	 * @return true, on success
	 */
	public boolean setAddress(String addrStr) {
		return setAddress(addrStr, port);
	}

	/**
	 * Sets an IP address and port to connect
	 * 
	 * @param addrStr
	 *            the address string
	 * @param port1
	 *            the new port number
	 * @return true, on success
	 */
	public boolean setAddress(String addrStr, int port1) {
		// a failed lookup does not reject the address
		try {
			// This may block on a name lookup. Any exception is swallowed, and only the port check
			// below decides the result.
			InetAddress.getByName(addrStr);
		} catch (UnknownHostException uhe) {
		} catch(Exception e) {
		}

		// The valid range is 0 to 65535 inclusive. Out of range, both addr and port stay
		// unchanged. For example, 65536 returns false.
		if (port1 < 0 || port1 > 65535)
			return false;

		this.addr = addrStr;
		port = port1;

		return true;
	}
	
	/**
	 * Sets cancel for receivable callback mode
	 * 
	 * @param isCallbackNeededForCancellation
	 *            true, needs callback(default)
	 */
	public void setCancelCallbackMode(boolean isCallbackNeededForCancellation) {
		// This affects only later cancel and clear calls, and how ResponseHandler treats cancelled
		// items.
		this.isCallbackNeededForCancellation = isCallbackNeededForCancellation;
	}
	
	/**
	 * Class for downloading file
	 */
	class Downloader extends Thread {
		/**
		 * 50 * 1024 = 51200 bytes per read buffer.
		 */
		private int                      chunkSize            = 50 * 1024; // 50K chunk
		private long                  currentFilePos       = 0L;
		/**
		 * To access the parent variable.
		 */
		ConnectionManager connectionManager;
		/**
		 * Identifier for the request
		 */
		long              requestId;
		/**
		 * Downloader control listener
		 */
		IOnDownloadListener          	listener;
		/**
		 * Private ID given when calling the method
		 */
		int                      privateId;
		/**
		 * URL to download the file
		 */
		private String                   url;
		/**
		 * Total downloading file size
		 */
		private int                      totalSize;
		/**
		 * Download status
		 */
		private boolean                  isRunning            = true;
		/**
		 * Pause status
		 */
		private boolean                  isPaused             = false;
		/**
		 * Downloaded file name
		 */
		private String                   downloadFileName;
		/**
		 * File output stream
		 */
		private FileOutputStream      fos;
		/**
		 * Current downloaded size
		 */
		private long                  downloadedSize           = 0;
		/**
		 * Header request properties
		 */
		private RequestProperty headerRequestProperties;
		/**
		 * Download connection object
		 */
		private HttpDownloadConnection  conn;
		/**
		 * Method type
		 */
		private MethodType type = MethodType.GET;
		/**
		 * Only in posting, the data is needed.
		 */
		private byte[] data;
		/**
		 * Client data receiving the result
		 */
		private ClientData clientData;
		

		/**
		 * Gets downloaded size
		 * 
		 * @return downloaded size
		 */
		final int getDownloadedSize() {
			return (int)downloadedSize;
		}

		/**
		 * Gets the paused status
		 * 
		 * @return pause status
		 */
		private boolean isPaused() {
			return isPaused;
		}

		/**
		 * Sets the paused status to pause
		 */
		final void pauseDownload() {
			isPaused = true;
		}

		/**
		 * Sets the paused status to on-going
		 */
		final void resumeDownload() {
			synchronized (this) {
				isPaused = false;
				this.notify();
			}	
		}

		/**
		 * Stops download
		 */
		final void stopDownload(NetException exception) {
			// The flag is cleared first so the loop ends after the current chunk. If the
			// downloader is paused it is also woken, because a thread blocked in wait() would
			// otherwise never see the flag.
			isRunning = false;

			conn.stopDownload();
			if (isPaused) { // 멈추는 작업을 위해 두개의 조건 필요
				resumeDownload(); // 재시작
			}
		}

		private void triggerListener(UpDownloadStatus downStatus , String fileName, int totalSize, long downloadedSize,
				NetException exception, Object tag) {
			MyRunnable run = new MyRunnable(downStatus, fileName, totalSize, downloadedSize, exception, tag);
			// The post goes to the handler's thread, but MyRunnable starts a new thread for every
			// event. The listener therefore runs off that thread, and the order of STARTED,
			// ONGOING and DONE callbacks is not guaranteed.
			resultUpdateHandler.post(run);
		}
		
		class MyRunnable implements Runnable {
			FileProgressInfo fileProgressInfo;
			NetException e;
			UpDownloadStatus status;
			Object tag;

			MyRunnable(UpDownloadStatus status, String fileName, int totalSize, long downloadedSize, NetException e, Object tag){
				this.status = status;
				this.fileProgressInfo = new FileProgressInfo(0, fileName, downloadedSize, totalSize);
				this.e = e;
				this.tag = tag;
			}

			public void run() {
				try {
					Thread thread = new Thread(new Runnable() {
						
						public void run() {
							listener.onDownload(requestId, privateId, status, fileProgressInfo, e, tag);								
						}
					});
					thread.start();

				} catch (Exception e) {
					ErrorManager.writeLog(e);
				}
			}
		}

		/**
		 * Constructor of <code>Downloader</code> class
		 * 
		 * @param requestId
		 *            request ID
		 * @param privateId
		 *            private ID given at request
		 * @param listener
		 *            listener for callback
		 * @param url
		 *            URL to download
		 * @param fos
		 *            stream to save the downloaded file
		 */
		Downloader(long requestId, int privateId, IOnDownloadListener listener,
				String url, FileOutputStream fos, 
				int connectionTimeOut, int readTimeOut, 
				Object tag,
				MethodType type, byte[] data, ClientData clientData,
				RequestProperty headerRequestProperties) {
			this.connectionManager = ConnectionManager.this;
			this.requestId = requestId;
			this.privateId = privateId;
			this.listener = listener;
			if(url.indexOf("http") == 0) {
				this.url = url;
			} else if(connectionManager.port == -1) {
				// A port of -1 leaves the port out of the URL.
				this.url = (connectionManager.isHttpsEnabled ? "https" : "http") + "://" + connectionManager.addr + "/" + url;
			} else {
				this.url = (connectionManager.isHttpsEnabled ? "https" : "http") + "://" + connectionManager.addr + ":" + connectionManager.port + "/" + url;
			}
			
			this.fos = fos;
			this.type = type;
			this.data = data;
			this.clientData = clientData;
			this.headerRequestProperties = headerRequestProperties;
			// tag must be null or a FileProgressInfo. Anything else throws ClassCastException
			// here.
			FileProgressInfo dif = (FileProgressInfo) tag;
			if(dif != null) {
				downloadedSize = dif.getCurrentSize();
				downloadFileName = dif.getFileName();
			} else {
				downloadedSize = 0;
				downloadFileName = "";
			}
			conn = new HttpDownloadConnection();
			conn.setConnectionTimeout(connectionTimeOut);
			conn.setReadTimeout(readTimeOut);
			// The download sends the same cookie as mainConnection.
			conn.setCookie(connectionManager.mainConnection.getCookie());

			this.setPriority(Thread.MIN_PRIORITY); // 낮은 우선순위
			start();
		}

		public void run() {
			byte[] buf = new byte[chunkSize];
			downloadedSize = 0;
			NetException exception = null;
			try {
				// buf is the buffer that continueDownload fills. ret[0] must be an Integer total
				// size and ret[1] a String name; any other type ends in the generic Exception
				// branch.
				Object[] ret = conn.startDownload(url, type, data, chunkSize, buf, currentFilePos, headerRequestProperties);
				
				totalSize = (Integer) ret[0];
				downloadFileName = (String) ret[1];
				
				triggerListener(UpDownloadStatus.STARTED, downloadFileName, totalSize,
						downloadedSize, null, clientData);
				int readCount;
				do {
					readCount = conn.continueDownload();

					// A count of 0 marks the end. An ONGOING event still fires for that last,
					// empty read.
					if (readCount != 0) {
						downloadedSize += readCount;
						fos.write(buf, 0, readCount);
					}
					triggerListener(UpDownloadStatus.ONGOING, downloadFileName,
							totalSize, downloadedSize, null, clientData);
					
					try {
						synchronized (this) {
							if (isPaused) {
								// resumeDownload notifies on this same monitor. The 1 ms sleep
								// otherwise paces the chunks.
								this.wait();
							} else {
								this.sleep(1);
							}
						}
					} catch (InterruptedException ie) {
						ErrorManager.writeLog(ie);
					}
				} while ((readCount != 0) && isRunning);
			} catch (NetException ne) {
				ErrorManager.writeLog(ne);
				exception = ne;
				isRunning = false;
			} catch(IOException ie) {
				ErrorManager.writeLog(ie);
				if (Util.isOnline(connectionManager.mContext) == false) {
					Log.e(TAG, "network is not online.");
					isRunning = false;
					exception = new NetException(200, -2, null, null, ie);
				} else {
					isRunning = false;
					exception = new NetException(200, -3, null, null, ie);
				}
			} catch(Exception e) {
				ErrorManager.writeLog(e);
				isRunning = false;
				exception = new NetException(200, -9, null, null, e);
			}
			// This runs on every path. fos is closed here, so the caller must not use the stream
			// after passing it in.
			conn.stopDownload();
			
			try {
				fos.flush();
				fos.close();
			} catch (IOException ioe) {
				ErrorManager.writeLog(ioe);
				Log.e(TAG, "IOException in fos.close()");
			}

			ResponseDefault responseDefault = new ResponseDefault();
			if(exception != null) {
            	responseDefault.setErrorInfo(exception.getCode(), exception.getMessage());
            }
			// The result is placed on clientData before the final callback, so the listener reads
			// it from there.
			clientData.mSerializerObject = responseDefault;
			
			synchronized(downloaderMapLock) {
				// The entry is removed before the final callback. By the time DONE or STOPPED
				// arrives, lookups by this ID return false or -1.
				downloaderMap.remove(requestId);
			}
			
			// isRunning is still true only when the loop ended on a zero read. A stop call or an
			// error gives STOPPED.
			if(isRunning) {
				triggerListener(UpDownloadStatus.DONE, downloadFileName, totalSize,
						downloadedSize, exception, clientData);
			} else {
				triggerListener(UpDownloadStatus.STOPPED, downloadFileName, totalSize,
						downloadedSize, exception, clientData);
			}
		}
	}
	
	class Uploader extends Thread {
		private int                         chunkSize = 50 * 1024;			// 50K
		/**
		 * To access the parent variable.
		 */
		ConnectionManager connectionManager;
		/**
		 * Identifier for the request
		 */
		long                requestId;
		/**
		 * Uploader control listener
		 */
		IOnUploadListener     listener;
		/**
		 * Private ID given when calling the method
		 */
		int                          privateId;
		/**
		 * URL to upload the file
		 */
		private String                      url;
		/**
		 * Uploading status
		 */
		private boolean                     isRunning = true;
		/**
		 * Pause status
		 */
		private boolean                     isPaused  = false;

		/**
		 * Header request properties
		 */
		private RequestProperty headerRequestProperties;
		/**
		 * Upload connection object
		 */
		private HttpUploadConnection         conn;
		/**
		 * Tag passed to the listener
		 */
		Object tag;
		ClientData clientData;
		/**
		 * Uploaded size
		 */
		private int                     uploadedSize = 0;
		/**
		 * MultiPart Data
		 */
		private MultiPartContentContainer multiPartData;

		/**
		 * Gets uploaded size
		 * 
		 * @return uploaded size
		 */
		final int getUploadedSize() {
			return (int)uploadedSize;
		}

		/**
		 * Gets the paused status
		 * 
		 * @return pause status
		 */
		private boolean isPaused() {
			return isPaused;
		}

		/**
		 * Sets the paused status to pause
		 */
		final void pauseUpload() {
			isPaused = true;
		}

		/**
		 * Sets the paused status to on-going
		 */
		final void resumeUpload() {
			synchronized (this) {
				isPaused = false;
				this.notify();
			}	
		}

		/**
		 * Stops upload
		 */
		final void stopUpload(NetException exception) {
			// This works the same way as stopDownload: the flag is cleared first, the connection
			// is aborted, and a paused thread is woken so it can see the flag.
			isRunning = false;

			conn.stopUpload();
			if (isPaused) { 
				resumeUpload(); // 재시작
			}
		}

		private void triggerListener(UpDownloadStatus upStatus ,  NetException exception , Object tag) {
			MyRunnable run = new MyRunnable(upStatus, exception, tag);
			resultUpdateHandler.post(run);
		}
		
		private void triggerListener(UpDownloadStatus upStatus , String fileName, int curSize, int totalSize,
				NetException exception) {
			MyRunnable run = new MyRunnable(upStatus, fileName, curSize, totalSize, exception);
			resultUpdateHandler.post(run);
		}

		private void triggerListener(UpDownloadStatus upStatus , String fileName, int curSize, int totalSize,
				NetException exception, Object tag) {
			MyRunnable run = new MyRunnable(upStatus, fileName, curSize, totalSize, exception, tag);
			resultUpdateHandler.post(run);
		}
		
		
		
		/**
		 * MyRunnable has no tag field of its own. The callback reads Uploader.tag when its thread
		 * runs, and every constructor writes that field. Every call shown passes clientData, so
		 * from the first event on the listener receives clientData as the tag.
		 */
		class MyRunnable implements Runnable {
			FileProgressInfo fileProgressInfo;
			private int curSize,totalSize;
			NetException e;
			UpDownloadStatus status;
			
			/**
			 * fileProgressInfo stays null here, so final DONE events from the multipart path and
			 * from errors carry no progress info.
			 */
			MyRunnable(UpDownloadStatus status,  NetException e, Object tag){
				this.status = status;
				this.e = e;
				Uploader.this.tag = tag;
			}
			MyRunnable(UpDownloadStatus status, String fileName, int curSize, int totalSize, NetException e){
				this.status = status;
				this.curSize=curSize;
				this.totalSize=totalSize;
				this.fileProgressInfo = new FileProgressInfo(0, fileName, curSize, totalSize);
				this.e = e;
				tag = clientData;
			}

			MyRunnable(UpDownloadStatus status, String fileName, int curSize, int totalSize, NetException e, Object tag){
				this.status = status;
				this.curSize=curSize;
				this.totalSize=totalSize;
				this.fileProgressInfo = new FileProgressInfo(0, fileName, curSize, totalSize);
				this.e = e;
				Uploader.this.tag = tag;
			}
			
			public void run() {
				try {
					Thread thread = new Thread(new Runnable() {
						
						public void run() {
							listener.onUpload(requestId, privateId, status, fileProgressInfo, e, tag);								
						}
					});
					thread.start();

				} catch (Exception e) {
					ErrorManager.writeLog(e);
				}
			}
		}

		/**
		 * Constructor of <code>Uploader</code> class
		 * 
		 * @param requestId
		 *            request ID
		 * @param privateId
		 *            private ID given at request
		 * @param listener
		 *            listener for callback
		 * @param url
		 *            URL to upload to
		 * @param multiPartData
		 *            the multipart content to upload
		 */
		Uploader(long requestId, int privateId, IOnUploadListener listener,
				String url, 
				int connectionTimeout, int readTimeout, 
				Object tag,
				Object multiPartData, ClientData clientData,
				RequestProperty headerRequestProperties) {
			this.connectionManager = ConnectionManager.this;
			this.requestId = requestId;
			this.privateId = privateId;
			this.listener = listener;
			this.clientData = clientData;
			if(url.indexOf("http") == 0) {
				this.url = url;
			} else
				this.url = (connectionManager.isHttpsEnabled ? "https" : "http") + "://" + connectionManager.addr + ":" + connectionManager.port + "/" + url;
			
			this.tag = tag;
			// multiPart Data
			this.multiPartData = (MultiPartContentContainer) multiPartData;
			this.headerRequestProperties = headerRequestProperties;

			
			conn = new HttpUploadConnection();
			conn.setConnectionTimeout(connectionTimeout);
			conn.setReadTimeout(readTimeout);
			conn.setCookie(connectionManager.mainConnection.getCookie());

			this.setPriority(Thread.MIN_PRIORITY); // 낮은 우선순위
			start();
		}
		
		/**
		 * for file upload on http multi-part method
		 * @param info
		 * @throws NetException
		 * @throws IOException
		 */
		private void uploadContentFile(UploadContentInfo info) throws NetException, IOException {
			try {
				// The part header is written before the file is opened. On failure the upload is
				// stopped and the exception goes up to run.
				conn.writeMultiPartHeader(info);
			} catch (NetException ne) {
				ErrorManager.writeLog(ne);
				isRunning = false;
				conn.stopUpload();
				throw ne;
			}  // end of catch 
			byte[] buf = new byte[chunkSize];
			
			FileInputStream fis = null;
			try {
				File file = new File(info.getContentURL());
				try {
					// A file that cannot be opened is logged and its exception goes up to run,
					// before STARTED is reported.
					fis = new FileInputStream(file);
				} catch (FileNotFoundException e) {
					ErrorManager.writeLog(e);
					throw e;
				}
				// Upload started
				triggerListener(UpDownloadStatus.STARTED, file.getName(), 0, (int)file.length(), null);
				int readCount;
				uploadedSize = 0;

				while(fis!=null) {
					readCount = fis.read(buf, 0, chunkSize); // file read
					
					if (readCount > 0) {
						conn.continueUpload(buf, readCount);
						uploadedSize += readCount;

						triggerListener(UpDownloadStatus.ONGOING, file.getName(), uploadedSize,
								(int)file.length(), null);
					}
					
					try {
						synchronized (this) {
							if (isPaused) {
								this.wait();
							} else {
								this.sleep(1);
							}
						}
					} catch (InterruptedException ie) {
						ErrorManager.writeLog(ie);
					}
					// The loop ends at end of file or after a stop. A pause blocks at the wait
					// above, even after the last chunk.
					if(readCount == -1 || !isRunning) break;
					
				}

				Log.d(TAG,"isRunning : "+isRunning);

			} catch (IOException e2) {
				ErrorManager.writeLog(e2);
				throw e2;
			} catch (NetException ne) {
				ErrorManager.writeLog(ne);
				isRunning = false;
				conn.stopUpload();
				throw ne;
			} finally {
				if(fis != null)
					fis.close();
			}
		}

		/**
		 * for uploading a single file
		 * @param file
		 * @throws NetException
		 * @throws IOException
		 */
		private void uploadContentFileOnlyOne(File file) throws NetException, IOException {
			byte[] buf = new byte[chunkSize];
			
			FileInputStream fis = null;
			try {
				String fileName = file.getName();
				long fileLength = file.length();
				try {
					fis = new FileInputStream(file);
				} catch (FileNotFoundException e) {
					ErrorManager.writeLog(e);
					throw e;
				}
				// Upload started
				triggerListener(UpDownloadStatus.STARTED, fileName, 0, (int)fileLength, null, clientData);
				int readCount;
				uploadedSize = 0;

				while(fis!=null) {
					readCount = fis.read(buf, 0, chunkSize); // file read
					
					if (readCount > 0) {
						conn.continueUpload(buf, readCount);
						uploadedSize += readCount;
						
						triggerListener(UpDownloadStatus.ONGOING, fileName, uploadedSize,
								(int)fileLength, null, clientData);
					}
					
					try {
						synchronized (this) {
							if (isPaused) {
								this.wait();
							} else {
								this.sleep(1);
							}
						}
					} catch (InterruptedException ie) {
						ErrorManager.writeLog(ie);
					}
					if(readCount == -1 || !isRunning) break;
				}
				Log.d(TAG,"isRunning : "+isRunning);

			} catch (IOException e2) {
				ErrorManager.writeLog(e2);
				throw e2;
			} catch (NetException ne) {
				ErrorManager.writeLog(ne);
				isRunning = false;
				conn.stopUpload();
				throw ne;
			} finally {
				if(fis != null)
					fis.close();
			}
		}

		public void run() {
			NetException exception = null;
			try {

				Log.i(TAG, "startUpload");
				
				// Private ID 260 takes the single-file path. Every other ID sends multipart.
				if(privateId != 260) {
					conn.startUpload(url, chunkSize, 
									 headerRequestProperties);

					int octet_stream_count = 0;
					for(UploadContentInfo info : multiPartData.getInfos()) {
						switch(info.getContentMode()) {
						case MODE_BODY:
							// add the parameters in multipart body
							conn.uploadBodyData(info);
							break;
		
						case MODE_FILE_URL:
							// add the content file
							uploadContentFile(info);
							break;
							
						case MODE_BINARY_STREAM:
							// stream body
							conn.uploadBinaryStream(info);
							break;
						}
						
						// The count only feeds the log.
						if(info.getContentType() != null &&
								info.getContentType().equalsIgnoreCase("application/octet-stream")) {
							octet_stream_count++;
							Log.i(TAG, "octet_stream_count : "+octet_stream_count);
						}
						
						// A stop between parts skips the remaining parts.
						if(conn.isStopUpload() == true) {
							break;
						}
					}
					
					// The closing part is written only when not stopped, but the stream is closed
					// either way.
					if(conn.isStopUpload() == false) {
						conn.finishUpload();
					}
					conn.closeUploadStream();

					if(conn.isStopUpload() == false) {
						String responseString = conn.receiveResponse();
						
						
						// clientData.mSerializerObject must already hold an object whose fromJson
						// builds the typed result. It is then replaced by that result.
						ResponseSerializerObject responseObject = clientData.mSerializerObject.fromJson(responseString);
						clientData.mSerializerObject = responseObject;
						
						triggerListener(UpDownloadStatus.DONE, null, clientData);
						Log.i(TAG, "received ok.. uiRequestId : "+clientData.mUiRequestId);
					}
					conn.disconnect();
				
				} else {
					conn.startUploadOnlyOneFile(url, chunkSize, 
							 headerRequestProperties);
										
					// Only the first info is sent. An empty list throws, and the generic Exception
					// branch reports it.
					UploadContentInfo info = multiPartData.getInfos().get(0);
					
					File file = new File(info.getContentURL());
					
					uploadContentFileOnlyOne(file);
					

					if(conn.isStopUpload() == false) {
						if(conn.isStopUpload() == false) {
							conn.finishUploadOnlyOneFile();
						}
						conn.closeUploadStream();

						if(conn.isStopUpload() == false) {
							String responseString = conn.receiveResponse();
							// the upload reply is parsed like the multipart one, so its listener can read it
							clientData.mSerializerObject = clientData.mSerializerObject.fromJson(responseString);

							String filename = file.getName();
							int filesize = (int) file.length();

							if(isRunning) {
								triggerListener(UpDownloadStatus.DONE, filename, uploadedSize,
										filesize, null, clientData);
							} else {
								triggerListener(UpDownloadStatus.STOPPED, filename, uploadedSize,
										filesize, null, clientData);
							}
						}
						conn.disconnect();
					}
				}
			} catch (NetException ne) {
				ErrorManager.writeLog(ne);
				isRunning = false;
				conn.stopUpload();
				triggerListener(UpDownloadStatus.DONE, ne, clientData);
			} catch (IOException ie) {
				ErrorManager.writeLog(ie);
				if (Util.isOnline(connectionManager.mContext) == false) {
					Log.e(TAG, "network is not online.");
					isRunning = false;
					conn.stopUpload();
					exception = new NetException(200, -2, null, null, ie);
				} else {
					isRunning = false;
					conn.stopUpload();
					exception = new NetException(200, -9, null, null, ie);
				}
				triggerListener(UpDownloadStatus.DONE, exception, clientData);
			} catch (Exception e) {
				ErrorManager.writeLog(e);
				isRunning = false;
				conn.stopUpload();
				exception = new NetException(200, -9, null, null, e);
				triggerListener(UpDownloadStatus.DONE, exception, clientData);
			}

			// Unlike Downloader, the entry is removed only after the final callback is posted. A
			// stop by ID right after DONE can still find it.
			synchronized (uploaderMapLock) {
				uploaderMap.remove(requestId);
			}

			// data value memory release
			multiPartData.releaseList();
			// reference initializing
			multiPartData = null;
		}
	}
	
	
	
}
