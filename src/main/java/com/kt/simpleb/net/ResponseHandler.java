/*
 * Turns one queued result into a listener callback each time ConnectionManager's worker posts this
 * runnable. Each run removes one ResponsePair under the shared responseQueueLock, and returns
 * early when a clear or cancel has already emptied the queue. After posting a NetException the
 * worker blocks on exceptionMonitor, so a cancelled or handler-less error pair is released here,
 * while a delivered error waits for resumeHandlingRequest, clearRequest or cleanupSession.
 */
package com.kt.simpleb.net;

import android.util.Log;

import com.kt.simpleb.net.client.ClientManager.ClientData;
import com.kt.simpleb.net.client.ResponseSerializerObject;
import com.kt.simpleb.utils.ErrorManager;
import com.kt.simpleb.utils.Util;

import java.util.NoSuchElementException;

class ResponseHandler implements Runnable {
	
	final ConnectionManager connectionManager;
	
	ResponseHandler(ConnectionManager connectionManager) {
		this.connectionManager = connectionManager;
	}
	
	public void run() {
		ConnectionManager.ResponsePair pair;
		try {
			//thread safe
			synchronized (ConnectionManager.responseQueueLock) {
				pair = connectionManager.responseQueue.remove();
			}
		} catch (NoSuchElementException nsee) {
			return;
		}
		
		// Results reach the listener only if it exists and the request was not cancelled; the else
		// branch covers both other cases.
		if (pair.request.handler != null && pair.request.isCanceled == false) {
            
			ClientData clientData = pair.request.clientData;
			if (pair.response instanceof NetException) {
	            try
	            {
	               
				pair.request.handler.onExceptionReceived(pair.request.requestId, pair.request.privateId, (NetException) pair.response, pair.request.tag, clientData);
	             }catch(Exception e){
	             	ErrorManager.writeLog(e);
	             }
			} else if (pair.response == null) {
				// A null result on a live request is reported as error -1 with the request URL,
				// the same code used when parsing yields nothing.
				pair.request.handler.onExceptionReceived(pair.request.requestId, pair.request.privateId, new NetException(200, -1, null, pair.request.url), pair.request.tag, clientData);
	        } else {	

	        	ResponseSerializerObject object = null;

            // Private ID 262 is parsed by Util.parseOPGResponse instead of the serializer's
            // fromJson; either result replaces clientData.mSerializerObject, which the listener
            // then reads.
            if(pair.request.privateId == 262) {
            	object = Util.parseOPGResponse(pair.response.toString());
          	} else {
            	object = clientData.mSerializerObject.fromJson(pair.response.toString());	
          	}
            
	        	clientData.mSerializerObject = object;
	        	if (object == null) {
					pair.request.handler.onExceptionReceived(pair.request.requestId, pair.request.privateId, new NetException(200, -1, null, pair.request.url), pair.request.tag, clientData);
				} else {
	        		if(object.isErrorOccurred() == false) {
	        			
						pair.request.handler.onResponseReceived(pair.request.requestId, pair.request.privateId, pair.request.tag, clientData);
					} else {
						int errCode    = object.getErrorCode();
				        String errMsg = object.getErrorDescription();
						pair.request.handler.onExceptionReceived(pair.request.requestId, pair.request.privateId, new NetException(200, errCode, errMsg, pair.request.url), pair.request.tag, clientData);
					}
				}
	        } // end of else
		} else {
			Log.d(ConnectionManager.TAG, "In handler, Null Response Handler or the request was cancelled: "+pair.request.url);
			if (pair.request.isCanceled == true) {
				
				// With callback mode off, clearRequest and cancelRequest still flag pairs holding
				// a NetException instead of removing them, so those pairs reach the notify below.
				if(connectionManager.isCallbackNeededForCancellation) {
					try {
						pair.request.handler.onRequestCancelled(pair.request.requestId, pair.request.privateId, pair.request.tag);
					} catch (Exception e) {
						ErrorManager.writeLog(e);
					}
				}
			    
		     }
			
			// Without this notify the worker stays blocked on exceptionMonitor and no further
			// request is taken.
			if(pair.response instanceof NetException) {
				synchronized (connectionManager.exceptionMonitor) {	
					// Continue with next request
					connectionManager.exceptionMonitor.notify();
				}
			}
		}
	}
}
