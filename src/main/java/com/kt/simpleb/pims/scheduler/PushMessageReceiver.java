/*
 * Handles server push broadcasts for automatic backup and drives the join, cancel and pause flows.
 * On a join push with no stored config, runAuthenticate obtains a token, then requestGetConfig3
 * fetches the backup settings, saves them in CommonPreference, reschedules the backup alarm and
 * shows a start notification. Once the already_receive_config flag is set, later join pushes skip
 * the network and only reschedule and notify. Cancel and pause pushes are acted on only while
 * WebViewActivity is on top, where requestAuth re-authenticates and forwards a cancel or pause
 * result to that activity. For a non-owner user the receiver cancels both alarms and stops.
 */
package com.kt.simpleb.pims.scheduler;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.kt.simpleb.net.RequestParam;
import com.kt.simpleb.net.RequestProperty;
import com.kt.simpleb.net.UpDownloadStatus;
import com.kt.simpleb.net.client.ClientManager;
import com.kt.simpleb.net.client.ResponseSerializerObject;
import com.kt.simpleb.net.client.content.RequestContent;
import com.kt.simpleb.net.client.filemanager.FileProgressInfo;
import com.kt.simpleb.net.client.response.ResponseAuthInfo;
import com.kt.simpleb.net.client.response.ResponseConfigInfo;
import com.kt.simpleb.utils.BaseResourceUtil;
import com.kt.simpleb.utils.CommonPreference;
import com.kt.simpleb.utils.Constants;
import com.kt.simpleb.utils.ErrorManager;
import com.kt.simpleb.utils.SimpleNotificationManager;
import com.kt.simpleb.utils.Util;
import com.kt.simpleb.webview.WebViewActivity;

import java.util.List;

public class PushMessageReceiver extends BroadcastReceiver {
	final static String TAG = PushMessageReceiver.class.getSimpleName();

	/**
	 * Maps the contact and message flags to a backup type: both on gives 1, contact only gives 2,
	 * message only gives 3, and neither gives 0. The calllog flag is not considered. For example,
	 * contact=true and message=false yields 2. The alarm is set for the current time, so the
	 * service starts almost at once.
	 */
	private void scheduleRestoreService(Context context) {
		int typeId = 0;
		
		boolean contact = CommonPreference.getPreferenceBoolean(context, "contact");
		boolean message = CommonPreference.getPreferenceBoolean(context, "message");
		
		if (contact && message) {
			typeId = 1;
		} else if (contact && !message) {
			typeId = 2;
		} else if (!contact && message) {
			typeId = 3;
		}

		final Intent pendingIntent = new Intent("android.action.scheduler.backuprestoreservice").setPackage(context.getPackageName());
		pendingIntent.putExtra("mode", 12);
		PendingIntent sender = PendingIntent.getService(context, 0, pendingIntent, PendingIntent.FLAG_ONE_SHOT);
		
		// 자동백업 타입 설정
		pendingIntent.putExtra("type", typeId);
		
		// alarm 설정
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		// From KitKat on, plain set may be deferred and batched by the system, so setExact is used
		// there to keep the start time.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			am.setExact(AlarmManager.RTC, System.currentTimeMillis(), sender);
		} else {
			am.set(AlarmManager.RTC, System.currentTimeMillis(), sender);
		}
	}
	
	/**
	 * Cancels any pending backup alarm and clears next_backup_date to 0 before deciding. With no
	 * backup target this leaves no alarm behind; otherwise a new alarm is set from the stored
	 * interval. Called after config is saved and on repeat join pushes.
	 */
	final void resetBackupAlarm(Context context) {
		/* Set Next Alarm */
		new AutoBackupAlarmManager().cancelBackupAlarm(context);
		CommonPreference.setPreferenceLong(context, "next_backup_date", 0);
		
		// Backup 대상이 있는지 확인
		if (hasBackupTarget(context)) {
			int interval = CommonPreference.getPreferenceInt(context, "interval");
			new AutoBackupAlarmManager().setBackupAlarm(context, interval);
		}
	}
	
	/**
	 * First step of the join flow: sends the device identifiers and the ctn to the auth endpoint,
	 * and on resultCode "0" stores the token and chains into requestGetConfig3. Any other code or
	 * a transport error is only logged. In that case no config is stored, already_receive_config
	 * stays 0, and the next join push tries again.
	 */
	private void runAuthenticate(final Context context) {
		Log.i(TAG, "runAuthenticate(+)");
		
		// 1. initial clientManager
		ClientManager clientManager = new ClientManager();
		clientManager.init(context);
		clientManager.setAddress(Constants.OPROGRAM_SERVER, Constants.OPROGRAM_PORT);

		// 2. get RequestParam
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		RequestParam requestParam = new RequestParam();
		requestParam.addParam("imei", telephonyManager.getDeviceId());
		requestParam.addParam("iccId", telephonyManager.getSimSerialNumber());
		requestParam.addParam("imsi", telephonyManager.getSubscriberId());

		// 3. get ctn
		final String ctn = Util.getCtn(context);
		// With a null ctn no request is sent; the SDK level is written to the error log to help
		// trace it.
		if (ctn == null) {
			ErrorManager.writeLog(TAG + " runAuthenticate - ctn is null. sdk version: " + Build.VERSION.SDK_INT);
			return;
		}
		
		// 4. run
		RequestContent requestContent = new RequestContent(context, clientManager);
		requestContent.authenticate("auth", ctn, requestParam, new ClientManager.ResponseListener() {
			@Override
			public void progressCallback(int reqCode, FileProgressInfo progInfo, UpDownloadStatus status) {}

			@Override
			public void resultCallback(int reqCode, ResponseSerializerObject resObj) {
				Log.i(TAG, "runAuthenticate - resultCallback!!!");
				ResponseAuthInfo responseAuthInfo = (ResponseAuthInfo) resObj;
				if (responseAuthInfo != null) {
					responseAuthInfo.printValueIns();
					
					// The token must be stored before requestGetConfig3 runs, because that request
					// reads it back through Util.getToken for its Authorization header.
					if (responseAuthInfo.resultCode.equalsIgnoreCase("0")) {
						// 5. handle received objects
						Util.setToken(responseAuthInfo.token);

						// 6. run getconfig, call oProgram
						requestGetConfig3(context);
					} else {
						Log.e(TAG, "Failed to authenticate!\nresultCode=" + responseAuthInfo.resultCode + ", resultMsg=" + responseAuthInfo.resultMsg);
					}
				}
			}

			@Override
			public void resultError(int reqCode, int errorCode) {
				Log.e(TAG, "runAuthenticate - resultError(errorCode: " + errorCode + ")");
			}
		});
	}

	/**
	 * Fetches the backup settings with the stored token. On resultCode "0" it saves the contact,
	 * message and calllog flags, the interval and the network type, then marks config as received
	 * so later join pushes skip authentication.
	 */
	final void requestGetConfig3(final Context context) {
		Log.i(TAG, "requestGetConfig(+)");
		
		// 1. initial clientManager
		ClientManager clientManager = new ClientManager();
		clientManager.init(context);
		clientManager.setAddress(Constants.OPROGRAM_SERVER, Constants.OPROGRAM_PORT);

		// 2. get RequestProperty
		RequestProperty reqProperty = new RequestProperty();
		reqProperty.addRequestProperty("Authorization", Util.getToken());

		// 3. run
		RequestContent requestContent = new RequestContent(context, clientManager);
		requestContent.getConfig("get_config", reqProperty, new ClientManager.ResponseListener() {
			@Override
			public void progressCallback(int reqCode, FileProgressInfo progInfo, UpDownloadStatus status) {}

			@Override
			public void resultCallback(int reqCode, ResponseSerializerObject resObj) {
				Log.i(TAG, "requestGetConfig - resultCallback!!!");
				
				ResponseConfigInfo responseConfigInfo = (ResponseConfigInfo) resObj;
				if (responseConfigInfo != null) {
					responseConfigInfo.printValueIns();
					
					if (responseConfigInfo.resultCode.equalsIgnoreCase("0")) {
						
						CommonPreference.setPreferenceBoolean(context, "contact", Util.ynToBoolean(responseConfigInfo.addrYn));
						CommonPreference.setPreferenceBoolean(context, "message", Util.ynToBoolean(responseConfigInfo.smsYn));
						CommonPreference.setPreferenceBoolean(context, "calllog", Util.ynToBoolean(responseConfigInfo.calllogYn));
						// backupCycle is parsed as a decimal integer and becomes the interval that
						// resetBackupAlarm reads.
						CommonPreference.setPreferenceInt(context, "interval", Integer.parseInt(responseConfigInfo.backupCycle));
						// A networkAllYn of "Y" in any letter case stores network_type 1; any
						// other value, including null, stores 0.
						if ("Y".equalsIgnoreCase(responseConfigInfo.networkAllYn)) {
							CommonPreference.setPreferenceInt(context, "network_type", 1);
						} else {
							CommonPreference.setPreferenceInt(context, "network_type", 0);
						}
						
						// Setting this flag before rescheduling makes the onReceive join branch
						// take the local path from now on.
						CommonPreference.setPreferenceInt(context, "already_receive_config", 1);
						resetBackupAlarm(context);
						
						showStartBackupNotification(context);
					} else {
						Log.e(TAG, "Failed to getConfig!\nresultCode=" + responseConfigInfo.resultCode + ", resultMsg=" + responseConfigInfo.resultMsg);
					}
				}
			}

			@Override
			public void resultError(int reqCode, int errorCode) {
				Log.e(TAG, "requestGetConfig - resultError(errorCode: " + errorCode + ")");
			}
		});
	}
	
	/**
	 * True when at least one of the contact, message or calllog preferences is set. For example,
	 * all three false yields false, and resetBackupAlarm then sets no alarm.
	 */
	private boolean hasBackupTarget(Context context) {
		boolean hasBackupTarget = false;
		
		boolean contact = CommonPreference.getPreferenceBoolean(context, "contact");
		boolean sms = CommonPreference.getPreferenceBoolean(context, "message");
		boolean callLog = CommonPreference.getPreferenceBoolean(context, "calllog");
		
		if (contact || sms || callLog) {
			hasBackupTarget = true;
		}
		
		return hasBackupTarget;
	}
	
	/**
	 * Wraps a broadcast of intent.action.servicejoin in a one-shot PendingIntent. It hands that to
	 * the notification helper together with the start-backup string resource, which is looked up
	 * by name.
	 */
	final void showStartBackupNotification(Context context) {
		Intent notiIntent = new Intent();
		notiIntent.setAction("intent.action.servicejoin");
		PendingIntent startBackup = PendingIntent.getBroadcast(context, 0, notiIntent, PendingIntent.FLAG_ONE_SHOT);

		SimpleNotificationManager.showNotification(context, startBackup, -1, BaseResourceUtil.getResourceId(context, "noti_text_start_auto_backup", "string"));
	}
	
	/**
	 * Scans up to ten running tasks for the first one whose top activity belongs to this package.
	 * If that task runs more than one activity, the result is whether its top activity is
	 * WebViewActivity. With one or fewer activities, or with no matching task, it returns false.
	 * Any exception during the scan also yields false.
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
						
						// Only the first task from this package is examined; later tasks are not
						// checked.
						break;
					}
				}
			} 
		} catch(Exception e){}
		
		return false;
	}
	
	/**
	 * Unlike runAuthenticate, this only acts on cancel or pause codes from the server and never
	 * fetches the config.
	 */
	private void requestAuth(final Context context) {
		// 1. initial clientManager
		ClientManager clientManager = new ClientManager();
		clientManager.init(context);
		clientManager.setAddress(Constants.OPROGRAM_SERVER, Constants.OPROGRAM_PORT);

		// 2. get RequestParam
		RequestParam requestParam = new RequestParam();
		// Identifiers here come from Util helpers, while runAuthenticate reads them from
		// TelephonyManager directly.
		requestParam.addParam("imei", Util.getDeviceId(context));
		requestParam.addParam("iccId", Util.getSimSerialNumber(context));
		requestParam.addParam("imsi", Util.getSubscriberId(context));

		// 3. get ctn
		final String ctn = Util.getCtn(context);
		if (ctn == null) {
			ErrorManager.writeLog(TAG + " requestAuth - ctn is null. sdk version: " + Build.VERSION.SDK_INT);
			return;
		}
		
		// 4. run
		RequestContent requestContent = new RequestContent(context, clientManager);
		requestContent.authenticate("auth", ctn, requestParam, new ClientManager.ResponseListener() {
			@Override
			public void progressCallback(int reqCode, FileProgressInfo progInfo, UpDownloadStatus status) {}

			@Override
			public void resultCallback(int reqCode, ResponseSerializerObject resObj) {
				ResponseAuthInfo responseAuthInfo = (ResponseAuthInfo) resObj;
				
				Log.i(TAG, "requestAuth - resultCallback!!!");

				responseAuthInfo.printValueIns();
				
				String result = responseAuthInfo.resultCode;
				String resultMsg = responseAuthInfo.resultMsg;
				String isPassword = responseAuthInfo.isPassword;
				String pwdFailCnt = responseAuthInfo.pwdFailCnt;
				
				// Success needs no action. A09 and A19 lead to the servicecancel action and A29 to
				// servicepause. For these three codes both alarms are cancelled first, so no
				// further backup runs are scheduled. Any other code is only logged.
				if (result.equalsIgnoreCase("0")) { //success
					
				} else if (result.equalsIgnoreCase("A29") || result.equalsIgnoreCase("A09") || result.equalsIgnoreCase("A19")) {
					new AutoBackupAlarmManager().cancelServiceRunAlarm(context);
					new AutoBackupAlarmManager().cancelBackupAlarm(context);

					Intent subIntent = new Intent(context, WebViewActivity.class);
					subIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					if (result.equalsIgnoreCase("A09") || result.equalsIgnoreCase("A19")) {
						subIntent.setAction("intent.action.servicecancel");
					} else {
						subIntent.setAction("intent.action.servicepause");
					}
					// The server code and message are packed into the page URL passed to
					// WebViewActivity, along with isPassword and pwdFailCnt, each replaced by an
					// empty string when null.
					subIntent.putExtra("extradata_movepage", Util.getURL("main", "get_server_token", result, resultMsg, "", isPassword == null ? "" : isPassword, pwdFailCnt == null ? "" : pwdFailCnt));

					// CLEAR_TOP with SINGLE_TOP targets an existing WebViewActivity instance.
					// FLAG_UPDATE_CURRENT replaces the extras of any earlier PendingIntent with
					// request code 0, so the latest URL is the one delivered.
					PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, subIntent, PendingIntent.FLAG_UPDATE_CURRENT);
					try {
						pendingIntent.send();
					} catch (Exception e) {
						ErrorManager.writeLog(e);
					}
				} else {
					Log.e(TAG, "Failed to authenticate!\nresultCode=" + responseAuthInfo.resultCode + ", resultMsg=" + responseAuthInfo.resultMsg);
				}
			}

			@Override
			public void resultError(int reqCode, int errorCode) {
				Log.e(TAG, "runAuthenticate - resultError(errorCode: " + errorCode + ")");
			}
		});
	}
	
	/**
	 * Entry point for all push actions. The action string selects the join, cancel or pause
	 * branch, and any other action is ignored.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e(TAG, "onReceive");
		
		// The context is stored in Util only when none is held yet; an existing one is kept.
		if (Util.getContext() == null) {
			Util.setContext(context);
		}

		// For a non-owner user, both the service-run alarm and the backup alarm are cancelled, and
		// no push is handled.
		if (Util.isCurrentUserOwner(context) == false) {
			new AutoBackupAlarmManager().cancelServiceRunAlarm(context);
			new AutoBackupAlarmManager().cancelBackupAlarm(context);
			Log.d(TAG, "PushMessageReceiver - onReceive - isCurrentUserOwner returns false");
			ErrorManager.writeLog("PushMessageReceiver - onReceive - isCurrentUserOwner returns false.");
			return;
		}
		
		if (intent.getAction().equals("oProgram.pushMessageReceived")) {
			Log.e(TAG, "action: oProgram.pushMessageReceived");

			ErrorManager.writeLog("PushMessageReceiver - onReceive - pushMessageReceived.join.");
			
			// A value of 0 means config has never been saved, so the full
			// authenticate-then-getconfig chain runs. Otherwise the stored settings are reused
			// without any network call.
			if (CommonPreference.getPreferenceInt(context, "already_receive_config") == 0) {
				runAuthenticate(context);
			} else {
				Log.e(TAG, "already receive config from server!");
				resetBackupAlarm(context);
				showStartBackupNotification(context);
			}
		} else if (intent.getAction().equals("oProgram.pushMessageReceived.cancel")) {
			Log.e(TAG, "action: oProgram.pushMessageReceived.cancel");

			ErrorManager.writeLog("PushMessageReceiver - onReceive - pushMessageReceived.cancel.");
			// Cancel and pause pushes share requestAuth, which decides from the server code which
			// action to forward. Nothing happens unless WebViewActivity is currently on top.
			if (isWebViewOnTop(context)) {
				requestAuth(context);
			}
		} else if (intent.getAction().equals("oProgram.pushMessageReceived.pause")) {
			Log.e(TAG, "action: oProgram.pushMessageReceived.pause");

			ErrorManager.writeLog("PushMessageReceiver - onReceive - pushMessageReceived.pause.");
			
			if (isWebViewOnTop(context)) {
				requestAuth(context);
			}
		}
	}
}
