/*
 * Reacts to connectivity broadcasts by running a chain of server calls that restores the automatic
 * backup alarm. When a network is active, auto_backup_already_set is false, the backup service is
 * absent or reports 0 running, and the current user owns the device, onReceive asks for the
 * separation date. Unless a passed stop date cancels the alarms, that leads to the model check,
 * which on code 0 registers push messaging and authenticates. A successful authentication either
 * fetches the config the first time or re-arms the alarm from stored values. Steps share state
 * through CommonPreference keys and the token kept by Util.setToken.
 */
package com.kt.simpleb.utils;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import com.kt.simpleb.GCMManager;
import com.kt.simpleb.net.RequestParam;
import com.kt.simpleb.net.RequestProperty;
import com.kt.simpleb.net.UpDownloadStatus;
import com.kt.simpleb.net.client.ClientManager;
import com.kt.simpleb.net.client.ClientManager.ResponseListener;
import com.kt.simpleb.net.client.ResponseSerializerObject;
import com.kt.simpleb.net.client.content.RequestContent;
import com.kt.simpleb.net.client.filemanager.FileProgressInfo;
import com.kt.simpleb.net.client.response.ResponseAuthInfo;
import com.kt.simpleb.net.client.response.ResponseCheckDeviceInfo;
import com.kt.simpleb.net.client.response.ResponseConfigInfo;
import com.kt.simpleb.net.client.response.ResponseSeparationDate;
import com.kt.simpleb.pims.scheduler.AutoBackupAlarmManager;
import com.kt.simpleb.pims.scheduler.BackupRestoreService;

import java.util.Date;

public class NetworkStateReceiver extends BroadcastReceiver {
	static final String TAG = NetworkStateReceiver.class.getSimpleName();
	public static final String CONNECTIVITY_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
	/**
	 * Codes returned by getConnectivityStatus; only their equality is tested here.
	 */
	private static int TYPE_NOT_CONNECTED = 0;
	private static int TYPE_WIFI = 1;
	private static int TYPE_MOBILE = 2;
	private static int TYPE_ROAMING = 3;

	/**
	 * Assigned only when the model check returns code 0; a new GCMManager is built on each such
	 * success.
	 */
	GCMManager gcmManager;
	
	/**
	 * Error retry counter for requestCheckModel, shared by every chain run on this receiver
	 * instance.
	 */
	int retryCount = 0;

	/**
	 * Maps the active network to a TYPE_ code; no active network, or a type other than Wi-Fi or
	 * mobile, gives TYPE_NOT_CONNECTED.
	 */
	private int getConnectivityStatus(Context context) { // connectivity
															// 상태 변화 얻는 함수
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
		if (null != activeNetwork) {
			// Roaming is tested before the transport type, so a roaming mobile network gives
			// TYPE_ROAMING rather than TYPE_MOBILE.
			if (activeNetwork.isRoaming())
				return TYPE_ROAMING;
			if (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI)
				return TYPE_WIFI;

			if (activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE)
				return TYPE_MOBILE;
		} else {
			return TYPE_NOT_CONNECTED;
		}
		return TYPE_NOT_CONNECTED;
	}
	
	/**
	 * True when at least one of the contact, message or call-log flags is on; requestGetConfig
	 * writes these flags from the server config.
	 */
	final boolean isAutoBackupRunning(Context context) {
		boolean contactStatus = CommonPreference.getPreferenceBoolean(context,
				"contact");
		boolean messageStatus = CommonPreference.getPreferenceBoolean(context,
				"message");
		boolean callLogStatus = CommonPreference.getPreferenceBoolean(context,
				"calllog");
		
		return (contactStatus || messageStatus || callLogStatus);
	}
	
	final void notifyReAuthentication(Context context, ResponseAuthInfo authInfo) {
		Intent intent = new Intent();
		intent.setAction("intent.action.reauthentication");
		intent.setPackage(context.getPackageName());
		// The broadcast is limited to this package; FLAG_ONE_SHOT lets the PendingIntent fire only
		// once and FLAG_IMMUTABLE keeps its intent fixed.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
				intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
		
		SimpleNotificationManager.showNotification(context,
				pendingIntent, -1, 
						BaseResourceUtil.getResourceId(context,
								"noti_text_device_changed", "string"));
	}
	
	/**
	 * Sends model name, OS release, app version and phone number to check_device; the outcome
	 * arrives only through the listener callbacks.
	 */
	final void requestCheckModel(final Context context) {
		Log.i(TAG, "requestCheckModel(+)");
		ClientManager clientManager = new ClientManager();
		clientManager.init(context);
		clientManager.setAddress(Constants.OPROGRAM_SERVER,
				Constants.OPROGRAM_PORT);

		RequestParam requestParam = new RequestParam();
		requestParam.addParam("modelName", Util.getDeviceModel());
		requestParam.addParam("version", Util.getVersionRelease());
		requestParam.addParam("appVersion", "1.3.1");
		requestParam.addParam("ctn", Util.getCtn(context));

		RequestContent content = new RequestContent(context, clientManager);
		content.checkModel("check_device", requestParam,
				new ResponseListener() {

					@Override
					public void progressCallback(int requestCode,
							FileProgressInfo progress, UpDownloadStatus status) {
					}

					@Override
					public void resultCallback(int requestCode,
							ResponseSerializerObject serialize) {
						ResponseCheckDeviceInfo deviceInfo = (ResponseCheckDeviceInfo) serialize;

						if (deviceInfo == null) {
							ErrorManager
									.writeLog("NetworkStateReceiver - requestCheckModel - resultCallback() - is Null");
						} else {
							deviceInfo.printValueIns();
							ErrorManager
									.writeLog("NetworkStateReceiver - requestCheckModel() - resultCallback() - resultCode : "
											+ deviceInfo.resultCode);
									
							// Code 0 records the push registration location, registers with GCM
							// and then authenticates; S01 and any other code end the chain here.
							if (deviceInfo.resultCode.equalsIgnoreCase("0")) {
								CommonPreference.setPreferenceString(context,
										"push_regist_location",
										"OProgram");
								gcmManager = new GCMManager(
										context.getApplicationContext());
								gcmManager.registGCM();
								runAuthenticate(context);
								
							} else if (deviceInfo.resultCode.equalsIgnoreCase("S01")) {
								
							}
						}
					}

					@Override
					public void resultError(int requestCode, int errorCode) {
						Log.e(TAG, "requestCheckModel - resultError(errorCode: "
								+ errorCode + ")");

						ErrorManager
								.writeLog("NetworkStateReceiver - requestCheckModel - resultError(errorCode : "
										+ errorCode + ")");

						// Retries at most twice in a row: from 0, the first error retries and sets
						// 1, the second retries and sets 2, the third resets to 0 and stops.
						if (retryCount < 2) {
							requestCheckModel(context);
							retryCount++;
							ErrorManager
									.writeLog("NetworkStateReceiver - requestCheckModel - resultError(1st RETRY)");
						} else {
							retryCount = 0;
							ErrorManager
							.writeLog("NetworkStateReceiver - requestCheckModel - resultError(END RETRY)");
						}

					}

				});
	}
	
	/**
	 * Sends the token saved by runAuthenticate in the Authorization header, so this must run after
	 * a successful authentication.
	 */
	final void requestGetConfig(final Context context) {
		Log.i(TAG, "requestGetConfig(+)");
		ClientManager clientManager = new ClientManager();
		clientManager.init(context);
		clientManager.setAddress(Constants.OPROGRAM_SERVER,
				Constants.OPROGRAM_PORT);

		RequestProperty requestProperty = new RequestProperty();
		requestProperty.addRequestProperty("Authorization", Util.getToken());

		RequestContent content = new RequestContent(context, clientManager);
		content.getConfig("get_config", requestProperty,
				new ResponseListener() {

					@Override
					public void progressCallback(int requestCode,
							FileProgressInfo progress, UpDownloadStatus status) {				
					}

					@Override
					public void resultCallback(int requestCode,
							ResponseSerializerObject serialize) {
						Log.i(TAG, "requestGetConfig - resultCallback!!!");
						ResponseConfigInfo configInfo = (ResponseConfigInfo) serialize;
						if (configInfo != null) {
							configInfo.printValueIns();
							if (configInfo.resultCode
									.equalsIgnoreCase("0")) {
								// Saves the server's Y/N flag for each data type;
								// isAutoBackupRunning reads these flags later.
								CommonPreference.setPreferenceBoolean(
										context,
										"contact",
										Util.ynToBoolean(configInfo.addrYn));
								CommonPreference.setPreferenceBoolean(
										context,
										"message",
										Util.ynToBoolean(configInfo.smsYn));
								CommonPreference.setPreferenceBoolean(
										context,
										"calllog",
										Util.ynToBoolean(configInfo.calllogYn));
								// backupCycle goes through Integer.parseInt, so a non-numeric
								// value throws NumberFormatException inside this callback.
								CommonPreference.setPreferenceInt(
										context,
										"interval",
										Integer.parseInt(configInfo.backupCycle));
								// network_type is 1 for Y in any case and 0 for anything else,
								// null included.
								if ("Y".equalsIgnoreCase(configInfo.networkAllYn)) {
									CommonPreference.setPreferenceInt(context,
											"network_type",
											1);
								} else {//N case
									CommonPreference.setPreferenceInt(context,
											"network_type",
											0);
								}

								// Marks the config as received, so later successful
								// authentications skip this request and reuse the stored values.
								CommonPreference.setPreferenceInt(
										context,
										"already_receive_config",
										1);

								// The alarm is armed only if at least one data type is on, using
								// the same cycle just saved as interval.
								if (isAutoBackupRunning(context)) {
									AutoBackupAlarmManager manager = new AutoBackupAlarmManager();
									manager.setBackupAlarm(context,
											Integer.parseInt(configInfo.backupCycle));
								}
							} else {
								Log.e(TAG, "Failed to getConfig!"
										+ "\nresultCode="
										+ configInfo.resultCode + ", resultMsg="
										+ configInfo.resultMsg);
							}
						}
					}

					@Override
					public void resultError(int requestCode, int errorCode) {
						Log.e(TAG, "requestGetConfig - resultError(errorCode: "
								+ errorCode + ")");
					}

				});
	}
	
	/**
	 * Requests the separation and backup stop dates with no parameters. A null response ends the
	 * chain, and so does a stop date that has passed. Every other outcome goes on to
	 * requestCheckModel: a transport error, a non-zero code, a null or empty stop date, or a
	 * future stop date.
	 */
	private void requestSeparationDate(final Context context){
		ClientManager clientManager = new ClientManager();
		clientManager.init(context);
		clientManager.setAddress(Constants.OPROGRAM_SERVER,
				Constants.OPROGRAM_PORT);

		RequestContent content = new RequestContent(context, clientManager);
		content.getSeparationDate("get_separation_date", null,
				new ResponseListener() {

					@Override
					public void progressCallback(int requestCode,
							FileProgressInfo progress, UpDownloadStatus status) {
						
					}

					@Override
					public void resultCallback(int requestCode,
							ResponseSerializerObject serialize) {
						ResponseSeparationDate separationInfo = (ResponseSeparationDate) serialize;
						if (separationInfo != null) {
							separationInfo.printValueIns();
							if (separationInfo.resultCode
									.equalsIgnoreCase("0")) {
								String separationDate = separationInfo.separationDate;
								String backupStopDate = separationInfo.backupStopDate;
								String backupStopMsg = separationInfo.backupStopMsg;
								// A non-empty stop date is compared with the current time in
								// milliseconds. For example, a stop date one day in the past gives
								// stopDate <= currentDate, so both alarms are cancelled,
								// next_backup_date is reset to 0 and the chain stops.
								if (backupStopDate != null && !backupStopDate.equalsIgnoreCase("")) {
									ErrorManager
									.writeLog("requestSeparationDate() - resultCallback : backupStopDate is already passed!");
									long currentDate = new Date().getTime();
									long stopDate = Util.getMillisFromDateEx(backupStopDate);
									if(stopDate <= currentDate){
										new AutoBackupAlarmManager()
										.cancelServiceRunAlarm(context);
										new AutoBackupAlarmManager()
										.cancelBackupAlarm(context);
										CommonPreference.setPreferenceLong(context, 
												"next_backup_date", 0L);
									}else{
										requestCheckModel(context);
									}
								} else {
									requestCheckModel(context);
								}
							} else {
								ErrorManager.writeLog(TAG
										+ " requestSeparationDate() result code : "
										+ separationInfo.resultCode);
								requestCheckModel(context);
							}
						}
					}

					@Override
					public void resultError(int requestCode, int errorCode) {						
						ErrorManager
						.writeLog(TAG + " requestSeparationDate() - resultError - errorCode : "
								+ errorCode);
						
						requestCheckModel(context);
					}

				});
	}
	
	/**
	 * Authenticates with the device id, SIM serial and subscriber id; without a phone number it
	 * logs the SDK level and returns before any request is made.
	 */
	final void runAuthenticate(final Context context) {
		Log.i(TAG, "runAuthenticate(+)");
		ClientManager clientManager = new ClientManager();
		clientManager.init(context);
		clientManager.setAddress(Constants.OPROGRAM_SERVER,
				Constants.OPROGRAM_PORT);

		RequestParam requestParam = new RequestParam();
		requestParam.addParam("imei", Util.getDeviceId(context));
		requestParam.addParam("iccId", Util.getSimSerialNumber(context));
		requestParam.addParam("imsi", Util.getSubscriberId(context));
		String ctn = Util.getCtn(context);
		if(ctn == null){
			ErrorManager.writeLog(TAG + " runAuthenticate - ctn is null. sdk version: " + Build.VERSION.SDK_INT);
			return;
		}	
		RequestContent content = new RequestContent(context, clientManager);
		content.authenticate("auth", ctn, requestParam, 
				new ResponseListener() {

					@Override
					public void progressCallback(int requestCode,
							FileProgressInfo progress, UpDownloadStatus status) {				
					}

					@Override
					public void resultCallback(int requestCode,
							ResponseSerializerObject serialize) {
						Log.i(TAG, "runAuthenticate - resultCallback!!!");
						ResponseAuthInfo authInfo = (ResponseAuthInfo) serialize;
						if (authInfo != null) {
							authInfo.printValueIns();
							ErrorManager
							.writeLog("NetworkStateReceiver - runAuthenticate()"
									+ " - resultCallback()");
							ErrorManager
							.writeLog("resultCode : " + authInfo.resultCode);
							if (authInfo.resultCode
									.equalsIgnoreCase("0")) {
								// On code 0 the token is stored for the config request; config is
								// fetched only while already_receive_config is 0, otherwise the
								// alarm is re-armed from the stored interval.
								Util.setToken(authInfo.token);
								int receiveConfig = CommonPreference
										.getPreferenceInt(context,
												"already_receive_config");
								if (receiveConfig == 0) {
									requestGetConfig(context);
								} else {
									if (isAutoBackupRunning(context)) {
										
										int period = CommonPreference.getPreferenceInt(context, 
												"interval");
										
										AutoBackupAlarmManager manager = new AutoBackupAlarmManager();
										manager.setBackupAlarm(context, period);
									}
								}								
								
							} else if (authInfo.resultCode
									.equalsIgnoreCase("A12")) {
								// For A12 the notification is shown when no notice has been
								// recorded yet. It is also shown when a previous number is stored
								// and differs from the current one. After showing it, the current
								// number and the shown flag are saved.
								String previousNumber = CommonPreference
										.getPreferenceString(context,
												"previous_ctn",
												null);
								String currentNumber = Util.getCtn(context);
								int toastDisplayed = CommonPreference
										.getPreferenceInt(
												context,
												"shown_reauthenticate_noti");
								if (previousNumber == null) {
									if (toastDisplayed == 0) {
										notifyReAuthentication(context,	authInfo);		
										CommonPreference
												.setPreferenceString(
														context,
														"previous_ctn",
														currentNumber);
										CommonPreference
												.setPreferenceInt(
														context,
														"shown_reauthenticate_noti",
														1);
									}
								} else {
									if (toastDisplayed == 0
											|| !currentNumber
													.equalsIgnoreCase(previousNumber)) {
										notifyReAuthentication(context,	authInfo);		
										CommonPreference
												.setPreferenceString(
														context,
														"previous_ctn",
														currentNumber);
										CommonPreference
												.setPreferenceInt(
														context,
														"shown_reauthenticate_noti",
														1);
									}
								}

								// The backup alarm is cancelled for A12 whether or not the
								// notification was shown.
								AutoBackupAlarmManager manager = new AutoBackupAlarmManager();
								manager.cancelBackupAlarm(context);
							} else if (authInfo.resultCode
									.equalsIgnoreCase("A09")
									|| authInfo.resultCode
											.equalsIgnoreCase("A29")
									|| authInfo.resultCode
											.equalsIgnoreCase("A19")) {								
								// For A09, A29 and A19 both the service-run and backup alarms are
								// cancelled; any other code leaves the alarms unchanged.
								new AutoBackupAlarmManager().cancelServiceRunAlarm(context);
								new AutoBackupAlarmManager().cancelBackupAlarm(context);								
							}
						}
					}

					@Override
					public void resultError(int requestCode, int errorCode) {
						Log.e(TAG, "runAuthenticate - resultError(errorCode: "
								+ errorCode + ")");
						ErrorManager
								.writeLog("NetworkStateReceiver - runAuthenticate()"
										+ " - resultError() - errorCode : "
										+ errorCode);
					}

				});
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// Stores the first context seen in Util when none has been set.
		if (Util.getContext() == null) {
			Util.setContext(context);
		}

		Log.d(TAG, "onReceive"); 	
		if (action == null) {
			return;
		}

		if (action.equals(NetworkStateReceiver.CONNECTIVITY_ACTION)) {
			boolean isNetwork = true;
			int cType = getConnectivityStatus(context);

			if (cType == TYPE_NOT_CONNECTED) { // 인터넷 미연결 상태
				isNetwork = false;
			}
			// auto_backup_already_set defaults to false, so the chain restarts on every connected
			// broadcast until that flag is set, provided the backup service is absent or reports 0
			// running.
			boolean autoBackupSet = CommonPreference.getPreferenceBoolean(context, 
					"auto_backup_already_set", false);
			/** 자동백업 알람설정을 위한 모델체크로직으로 재시작 */
			if(!autoBackupSet && isNetwork &&
			   (BackupRestoreService.getInstance()==null || 
			   BackupRestoreService.getInstance().getRunning()==0)){
				Log.i(TAG, "자동백업 알람설정을 위한 모델체크로직부터 재시작");
				ErrorManager.writeLog("자동백업 알람설정을 위한 모델체크로직부터 재시작");
				// For a user who is not the owner, both alarms are cancelled and no server call is
				// made.
				if(!Util.isCurrentUserOwner(context)){//공유사용자인 경우 return
					new AutoBackupAlarmManager().cancelServiceRunAlarm(context);
					new AutoBackupAlarmManager().cancelBackupAlarm(context);
					Log.d(TAG, "NetworkStateReceiver - onReceive" 
							+ " - isCurrentUserOwner returns false");
					ErrorManager
					.writeLog("NetworkStateReceiver - onReceive" 
							+ " - isCurrentUserOwner returns false.");
					return;
				}	
				// Starts the chain; every later step runs from the network callbacks.
				requestSeparationDate(context);	
			}		
		}
	}
}
