/*
 * Routes a NetException by its HTTP code. A code of 0 or 200 means the transport succeeded, so the
 * error code and message go to dispatchErrorCode. Any other status is logged with its HTTP code.
 */
package com.kt.simpleb.net;

import android.content.Context;
import android.util.Log;

public class NetworkErrorManager {

	private static final String TAG = NetworkErrorManager.class.getSimpleName();
	
	/**
	 * Protected, so the class is used through its static methods.
	 */
	protected NetworkErrorManager(){
		
	}
	
	public static void dispatchErrorCode(Context context, int errorCode, String errorMessage){
		
		Log.e(TAG, "dispatch response error code. (error code: "+errorCode+", error message: "+errorMessage);
		switch (errorCode) {
		case NetException.ERR_INTERNAL_ERROR :
			break;
			
		default:
			break;
		}
	}
	
	public static void dispatchNetworkErrorCode(Context context, NetException exception){
		
		if (exception.getHttpResCode() == 0 || exception.getHttpResCode() == 200) {
			dispatchErrorCode(context, exception.getCode(), exception.getMessage());
		} else {
			Log.e(TAG, "dispatch network error code. (HTTP Response Code: "+exception.getHttpResCode()+")");
			
			switch (exception.getHttpResCode()) {
			case NetException.HTTP_METHOD_NOT_ALLOWED :
				break;

			default :
				break;
			}
		}
	}
}
