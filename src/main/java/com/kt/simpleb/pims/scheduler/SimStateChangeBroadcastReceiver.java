/*
 * Reacts to SIM state broadcasts by reading the current SIM state from TelephonyManager. Only when
 * the SIM is absent and WebViewActivity is on top of this app's task does it send that activity a
 * simstateabsent intent carrying a device-info page URL. Every other state is only logged.
 */
package com.kt.simpleb.pims.scheduler;

import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.kt.simpleb.utils.ErrorManager;
import com.kt.simpleb.utils.Util;
import com.kt.simpleb.webview.WebViewActivity;

import java.util.List;

public class SimStateChangeBroadcastReceiver extends BroadcastReceiver {
	private static final String TAG = SimStateChangeBroadcastReceiver.class.getSimpleName();
	
	/**
	 * Looks at up to ten running tasks and stops at the first whose top activity is in this
	 * package. It returns true only if that task runs more than one activity and its top class
	 * name matches WebViewActivity, ignoring case. No match, a single activity, or any exception
	 * gives false.
	 */
	private boolean isWebViewOnTop(Context context) {
		ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(10);
		
		try {
			if (!runningTaskInfos.isEmpty()) {
				for (int i = 0; i < runningTaskInfos.size(); i++) {
					Log.d("TaskCheck", "package name: " + runningTaskInfos.get(i).topActivity.getPackageName());
					if (context.getPackageName().equals(runningTaskInfos.get(i).topActivity.getPackageName())) {
						int nRunningActivity = runningTaskInfos.get(i).numRunning;
						Log.d("TaskCheck", "running activity count : " + nRunningActivity);
												
						if (nRunningActivity > 1) {
							// 현재 실행중인 최상위 Activity name
							String nCurrentTopActivityName = runningTaskInfos.get(i).topActivity.getClassName();
							Log.d("TaskCheck", "Top Activity Name : " + nCurrentTopActivityName);
							
							return nCurrentTopActivityName.equalsIgnoreCase("com.kt.simpleb.webview.WebViewActivity");
						}
						
						break;
					}
				}
			} 
		} catch(Exception e){}
		
		return false;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e(TAG, "onReceive");
		
		if (Util.getContext() == null) {
			Util.setContext(context);
		}

		Intent subIntent;
		PendingIntent pendingIntent;
		
		if (intent.getAction().equals("android.intent.action.SIM_STATE_CHANGED")) {
			Log.e(TAG, "SIM_STATE_CHANGED");
			
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// The state is read from TelephonyManager at handling time rather than from the
			// broadcast's extras.
			int simState = telephonyManager.getSimState();
			
			switch(simState) {
			case TelephonyManager.SIM_STATE_UNKNOWN:
				Log.i(TAG, "Sim State unknown");
				break;
			case TelephonyManager.SIM_STATE_ABSENT:
				Log.i(TAG, "Sim State absent");
				
				// Only the absent case has an effect, and only while WebViewActivity is showing.
				// The activity is reused through CLEAR_TOP with SINGLE_TOP, and
				// FLAG_UPDATE_CURRENT with request code 0 refreshes the URL extra on any existing
				// PendingIntent.
				if (isWebViewOnTop(context)) {					
					subIntent = new Intent(context, WebViewActivity.class);
					subIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					subIntent.setAction("intent.action.simstateabsent");
					// The page URL carries a null code, the OS release, the device model and two
					// fixed strings.
					subIntent.putExtra("extradata_movepage", Util.getURL("main", "get_device_info", null, Util.getVersionRelease(), Util.getDeviceModel(), "false", "1.3.1"));
					pendingIntent = PendingIntent.getActivity(context, 0, subIntent, PendingIntent.FLAG_UPDATE_CURRENT);
					try {
						pendingIntent.send();
					} catch (Exception e) {
						ErrorManager.writeLog(e);
					}
				}
				
				break;
			case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
				Log.i(TAG, "Sim State network locked");
				break;
			case TelephonyManager.SIM_STATE_PIN_REQUIRED:
				Log.i(TAG, "Sim State pin required");
				break;
			case TelephonyManager.SIM_STATE_PUK_REQUIRED:
				Log.i(TAG, "Sim State puk required");
				break;
			case TelephonyManager.SIM_STATE_READY:
				Log.i(TAG, "Sim State ready");
				break;
			}
		}
	}
}
