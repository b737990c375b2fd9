/*
 * Tracks the connectivity type for a screen and tells a listener when it changes. The constructor
 * reads the current type as the baseline. Each connectivity broadcast reads it again. A differing
 * type is logged, reported to the listener as connected/not-connected booleans plus a roaming
 * flag, and kept as the new baseline.
 */
package com.kt.simpleb.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * 특정 뷰내에서 네트워크 연결유무를 판단하기 위한 클래스
 *
 */
public class NetworkStateReceiverInView extends BroadcastReceiver {
	private static final String TAG = NetworkStateReceiverInView.class.getSimpleName();
	public static final String CONNECTIVITY_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
	private static int TYPE_NOT_CONNECTED = 0;
	private static int TYPE_WIFI = 1;
	private static int TYPE_MOBILE = 2;
	private static int TYPE_ROAMING = 3;

	/**
	 * The two state booleans are true for any type other than TYPE_NOT_CONNECTED, so a switch from
	 * Wi-Fi to mobile reports true, true.
	 */
	public interface NetworkStateChangeListener{
		void onNetworkStateChanged(boolean oldNetworkState, boolean newNetworkState, 
				boolean isRoaming);
	}
	
	private NetworkStateChangeListener mListener = null;
	
	/**
	 * Last seen TYPE_ code; each broadcast compares against it.
	 */
	private int mNetworkState = TYPE_NOT_CONNECTED;
	
	public NetworkStateReceiverInView(Context context, NetworkStateChangeListener listener){
		mListener = listener;
		mNetworkState = getConnectivityStatus(context);
	}
	
	/**
	 * TYPE_ROAMING and unknown codes have no label and give an empty string.
	 */
	private String convertConnectivityStatusString(int connectivityStatus){
		String statusString = "";
		
		if (connectivityStatus == TYPE_WIFI){
			statusString = "Wifi enabled";
		}else if(connectivityStatus == TYPE_MOBILE){
			statusString = "Mobile data enabled";
		}else if(connectivityStatus == TYPE_NOT_CONNECTED){
			statusString = "Not connected to Internet";
		}
		
		return statusString;
	}
	
	/**
	 * Same mapping as NetworkStateReceiver: roaming is checked first, and no network or another
	 * type gives TYPE_NOT_CONNECTED.
	 */
	private int getConnectivityStatus(Context context) { // connectivity 상태 변화 얻는 함수	
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		if (null != activeNetwork) {
			if(activeNetwork.isRoaming())
				return TYPE_ROAMING;
			
			if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
				return TYPE_WIFI;

			if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)
				return TYPE_MOBILE;
		}
		return TYPE_NOT_CONNECTED;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
	    if(Util.getContext() == null){
	    	Util.setContext(context);
	    }
	    
	    Log.d(TAG, "onReceive");
	    if (action == null || !action.equals(NetworkStateReceiverInView.CONNECTIVITY_ACTION)) {
	    	return;
	    }
	    
	    int currentConnectivityStatus = getConnectivityStatus(context);
	    
	    Log.d(TAG, "Connectivity_action");
	    // Example: Wi-Fi to roaming calls the listener with true, true, true. The baseline is
	    // updated even when no listener is set.
	    if(currentConnectivityStatus != mNetworkState){
			String changeString = String.format("connectivity state changed: [%s] -> [%s]", 
					convertConnectivityStatusString(mNetworkState),
					convertConnectivityStatusString(currentConnectivityStatus));
			Log.i(TAG, changeString);
			ErrorManager.writeLog(changeString);
			if(mListener != null){
				Log.d(TAG, "onNetworkStateChanged 호출");
				boolean oldState = (mNetworkState != TYPE_NOT_CONNECTED);
				boolean newState = (currentConnectivityStatus != TYPE_NOT_CONNECTED);
				boolean isRoaming = (currentConnectivityStatus == TYPE_ROAMING) ? true : false;
				mListener.onNetworkStateChanged(oldState, newState, isRoaming);
			}
			
			mNetworkState = currentConnectivityStatus;
		}
	} 
}
