/*
 * Drives a device check, then authentication, then config download against one server, turning
 * each reply into stored preferences and backup alarm changes. On boot, onReceive primes the Util
 * context, resets the auto-backup flag and registers a connectivity receiver. requestCheckModel,
 * runAuthenticate and requestGetConfig each build their own ClientManager and hand a listener to
 * RequestContent, so each next step starts only inside the previous step's success callback. The
 * retryCount counter and the shared preferences carry state between these steps.
 */
package com.kt.simpleb.pims.scheduler;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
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
import com.kt.simpleb.utils.BaseResourceUtil;
import com.kt.simpleb.utils.CommonPreference;
import com.kt.simpleb.utils.Constants;
import com.kt.simpleb.utils.ErrorManager;
import com.kt.simpleb.utils.NetworkStateReceiver;
import com.kt.simpleb.utils.SimpleNotificationManager;
import com.kt.simpleb.utils.Util;

public class OnBootBroadcastReceiver extends BroadcastReceiver {

	static final String TAG = OnBootBroadcastReceiver.class.getSimpleName();
	/**
	 * Static so failed check attempts keep counting across instances of this receiver in the same
	 * process; it is reset to 0 on success and after the fifth failure.
	 */
	static int retryCount;
	/**
	 * Holds the GCMManager created on the last successful device check; nothing else in this class
	 * reads it.
	 */
	GCMManager gcmManager;

	/**
	 * Sends the device model, OS release, app version and phone number to the check_device
	 * endpoint; a transport error goes to retryCheckModel, and only result code "0" moves on to
	 * push registration and authentication.
	 */
	private void requestCheckModel(final Context context) {
		Log.i(TAG, "requestCheckModel(+)");
		ClientManager clientManager = new ClientManager();
		clientManager.init(context);
		clientManager.setAddress(Constants.OPROGRAM_SERVER, Constants.OPROGRAM_PORT);

		RequestParam param = new RequestParam();
		param.addParam("modelName", Util.getDeviceModel());
		param.addParam("version", Util.getVersionRelease());
		param.addParam("appVersion", "1.3.1");
		param.addParam("ctn", Util.getCtn(context));

		/* send request message */
		new RequestContent(context, clientManager)
		.checkModel("check_device", param, new ResponseListener() {

			@Override
			public void progressCallback(int requestCode, FileProgressInfo progressInfo, UpDownloadStatus status) {
			}

			@Override
			public void resultError(int requestCode, int httpCode) {

				Log.e(TAG, "requestCheckModel - resultError(errorCode: " + httpCode + ")");
				ErrorManager.writeLog("requestCheckModel - resultError(errorCode : " + httpCode + ")");

				// Each HTTP failure re-enters the retry loop, which may call this method again.
				retryCheckModel(context);

			}

			@Override
			public void resultCallback(int requestCode, ResponseSerializerObject msgObj) {
				Log.i(TAG, "requestCheckModel - resultCallback!!!");

				ResponseCheckDeviceInfo resMsg = (ResponseCheckDeviceInfo)msgObj;
				// A null reply ends the chain here without a retry.
				if(resMsg == null) {
					ErrorManager.writeLog("requestCheckModel - resultCallback() - is Null");
					return;
				}

				resMsg.printValueIns();
				ErrorManager.writeLog(TAG + " - requestCheckModel() - resultCallback() - resultCode : " + resMsg.resultCode);

				if (resMsg.resultCode.equalsIgnoreCase("0")) {

					// A success clears any earlier failures, so a later failure run gets the full
					// five attempts again.
					retryCount = 0;

					CommonPreference.setPreferenceString(context,
							"push_regist_location",
							"OProgram");
					gcmManager = new GCMManager(context.getApplicationContext());
					gcmManager.registGCM();

					// Authentication is chained only after a successful check; code "S01" and any
					// other code stop the chain.
					runAuthenticate(context);

				} else if (resMsg.resultCode.equalsIgnoreCase("S01")) {
					// TODO: 모델체크 실패 시 처리 정책 고민
				}

			}
		});
	}
	/**
	 * Posts a notification whose tap sends an intent.action.reauthentication broadcast limited to
	 * this app's package. FLAG_ONE_SHOT lets the pending intent be sent once, and FLAG_IMMUTABLE
	 * keeps its contents fixed.
	 */
	final void showReauthenticationNotification(Context context, ResponseAuthInfo resMsg) {
		Intent callbackIntent = new Intent();
		callbackIntent.setAction("intent.action.reauthentication");
		callbackIntent.setPackage(context.getPackageName());
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
				callbackIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

		int messageId = BaseResourceUtil.getResourceId(context, "noti_text_device_changed", "string");
		SimpleNotificationManager.showNotification(context, pendingIntent,
				-1, messageId);
	}
	/**
	 * Counts a failure and re-sends the check after 10 seconds, blocking whichever thread runs the
	 * error callback. Trace: failures 1 to 4 give counts 1 to 4, all below 5, so they retry; the
	 * fifth failure makes the count 5, so five requests go out in all before it gives up.
	 */
	final void retryCheckModel(Context context) {
		retryCount++;
		if (retryCount < 5) {
			try {
				Thread.sleep(10000);
			} catch (InterruptedException e) {
			}
			requestCheckModel(context);
		} else {
			// Resetting here lets a later call start a fresh run of five attempts.
			retryCount = 0;
			ErrorManager.writeLog(TAG + " - requestCheckModel() - resultError() 5 check error");
			// TODO: 모델 체크 실패 시 처리 정책 고민
		}
	}
	/**
	 * Fetches the backup config with the current token as the Authorization header and saves it to
	 * preferences. The request itself does not check whether a token has been set.
	 */
	final void requestGetConfig(final Context context) {
		Log.i(TAG, "requestGetConfig(+)");
		ClientManager clientManager = new ClientManager();
		clientManager.init(context);
		clientManager.setAddress(Constants.OPROGRAM_SERVER, Constants.OPROGRAM_PORT);
		RequestProperty requestProperty = new RequestProperty();
		requestProperty.addRequestProperty("Authorization", Util.getToken());
		RequestContent msg = new RequestContent(context, clientManager);
		msg.getConfig("get_config", requestProperty, new ResponseListener()
		{
			@Override
			public void progressCallback(int requestCode, FileProgressInfo progressInfo, UpDownloadStatus status)
			{
			}

			@Override
			public void resultError(int requestCode,int httpCode)
			{
				Log.e(TAG, "requestGetConfig - resultError(errorCode: " + httpCode + ")");
			}

			@Override
			public void resultCallback(int requestCode, ResponseSerializerObject msgObj)
			{
				Log.i(TAG, "requestGetConfig - resultCallback!!!");

				ResponseConfigInfo resMsg = (ResponseConfigInfo)msgObj;
				if(resMsg == null) return;
				resMsg.printValueIns();

				// Only code "0" writes anything; other codes are just logged, so
				// "already_receive_config" stays 0 and the next successful authentication asks
				// again.
				if (resMsg.resultCode.equalsIgnoreCase("0")) {

					CommonPreference.setPreferenceBoolean(context,
							"contact", Util.ynToBoolean(resMsg.addrYn));
					CommonPreference.setPreferenceBoolean(context,
							"message", Util.ynToBoolean(resMsg.smsYn));
					CommonPreference.setPreferenceBoolean(context,
							"calllog", Util.ynToBoolean(resMsg.calllogYn));
					// backupCycle goes through Integer.parseInt, so a non-numeric value throws out
					// of this callback before the later preferences are written; "7", for example,
					// stores interval 7.
					CommonPreference.setPreferenceInt(context,
							"interval", Integer.parseInt(resMsg.backupCycle));

					// The comparison ignores case, so "Y" or "y" gives 1 and any other value gives
					// 0.
					if (resMsg.networkAllYn.equalsIgnoreCase("Y"))
						CommonPreference.setPreferenceInt(context,
								"network_type", 1);
					else
						CommonPreference.setPreferenceInt(context,
								"network_type", 0);

					// Marks the config as received so runAuthenticate schedules the alarm from
					// stored values instead of fetching them again.
					CommonPreference.setPreferenceInt(context,
							"already_receive_config", 1);

					// The alarm is set only if at least one of contact, message or call log backup
					// was just turned on.
					if (hasBackupEnabled(context)) {
						new AutoBackupAlarmManager().setBackupAlarm(context, Integer.parseInt(resMsg.backupCycle));
					}
				} else {
					Log.e(TAG, "Failed to getConfig!\nresultCode="
							+ resMsg.resultCode + ", resultMsg="
							+ resMsg.resultMsg);
				}
			}
		});
	}
	/**
	 * Authenticates with the device ID, SIM serial and subscriber ID plus the phone number. It
	 * branches on the result code: store the token and fetch the config or set the alarm, notify
	 * on a number change, or cancel both alarms.
	 */
	final void runAuthenticate(final Context context)
	{
		Log.i(TAG, "runAuthenticate(+)");
		ClientManager clientManager = new ClientManager();
		clientManager.init(context);
		clientManager.setAddress(Constants.OPROGRAM_SERVER,
				Constants.OPROGRAM_PORT);

		RequestParam params = new RequestParam();
		params.addParam("imei", Util.getDeviceId(context));
		params.addParam("iccId", Util.getSimSerialNumber(context));
		params.addParam("imsi", Util.getSubscriberId(context));

		String ctn = Util.getCtn(context);
		// Without a phone number no request is sent; the SDK level is logged with the message.
		if(ctn == null) {
			ErrorManager.writeLog(TAG + " runAuthenticate - ctn is null. sdk version: " + Build.VERSION.SDK_INT);
			return;
		}
		RequestContent msg = new RequestContent(context, clientManager);
		msg.authenticate("auth", ctn, params, new ResponseListener()
		{
			@Override
			public void progressCallback(int requestCode, FileProgressInfo progressInfo, UpDownloadStatus status)
			{
			}

			@Override
			public void resultCallback(int requestCode, ResponseSerializerObject msgObj)
			{
				Log.i(TAG, "runAuthenticate - resultCallback!!!");

				ResponseAuthInfo resMsg = (ResponseAuthInfo)msgObj;
				if(resMsg == null) return;

				resMsg.printValueIns();
				ErrorManager.writeLog(TAG + " - runAuthenticate() - resultCallback()");
				ErrorManager.writeLog("resultCode : " + resMsg.resultCode);

				if (resMsg.resultCode.equalsIgnoreCase("0"))
				{

					// The token stored here is the one requestGetConfig later sends as its
					// Authorization header.
					Util.setToken(resMsg.token);

					// On the first run the config is fetched, and that fetch sets the alarm; later
					// runs reuse the stored interval.
					if (CommonPreference.getPreferenceInt(context,
							"already_receive_config") == 0)
					{
						requestGetConfig(context);
					} else if (hasBackupEnabled(context)) {
						int autoBexCycle = CommonPreference.getPreferenceInt(
								context, "interval");

						new AutoBackupAlarmManager().setBackupAlarm(context,
								autoBexCycle);
					}
				}
				else if (resMsg.resultCode.equalsIgnoreCase("A12"))
				{
					String previousCtn = CommonPreference.getPreferenceString(
							context, "previous_ctn", null);
					String currentCtn = Util.getCtn(context);

					// Notifies only when the number differs from the last one it notified for.
					// Trace: previous null and current "A" notifies and stores "A"; another A12
					// with "A" is silent; a change to "B" notifies again.
					if (previousCtn == null
							|| !currentCtn.equalsIgnoreCase(previousCtn)) {
						showReauthenticationNotification(context, resMsg);
						CommonPreference.setPreferenceString(context,
								"previous_ctn", currentCtn);
					}
				}
				else if ((resMsg.resultCode.equalsIgnoreCase("A09"))
						|| (resMsg.resultCode.equalsIgnoreCase("A29"))
						|| (resMsg.resultCode.equalsIgnoreCase("A19"))) {
					// Codes A09, A29 and A19 stop automatic backup by cancelling both the
					// service-run alarm and the backup alarm.
					new AutoBackupAlarmManager().cancelServiceRunAlarm(context);
					new AutoBackupAlarmManager().cancelBackupAlarm(context);
				}
			}

			@Override
			public void resultError(int requestCode, int httpCode) {
				Log.e(TAG, "runAuthenticate - resultError(errorCode: " + httpCode + ")");

				ErrorManager.writeLog(TAG + " - runAuthenticate() - resultError() - errorCode : " + httpCode);
			}
		});
	}

	/**
	 * True when any of the three backup categories is enabled in preferences.
	 */
	final boolean hasBackupEnabled(final Context context)
	{
		boolean useContact = CommonPreference.getPreferenceBoolean(context,
				"contact");
		boolean useMessage = CommonPreference.getPreferenceBoolean(context,
				"message");
		boolean useCallLog = CommonPreference.getPreferenceBoolean(context,
				"calllog");

		if (useContact || useMessage || useCallLog) {
			return true;
		}
		return false;
	}

	/**
	 * Only BOOT_COMPLETED is acted on; other actions just set the Util context if it was missing.
	 */
	@Override
	public void onReceive(final Context context, Intent intent) {

		Log.d(TAG, "onReceive");

		// Set only once so that later Util calls, which take no context, have one; an existing
		// context is kept.
		if(Util.getContext() == null) {
			Util.setContext(context);
		}

		if (intent.getAction().equals("android.intent.action.BOOT_COMPLETED"))
		{
			Log.d(TAG, "BOOT_COMPLETED");

			ErrorManager.writeLog(TAG + " - onReceive - BOOT_COMPLETED");

            Util.getSettingsIfExists();

			// Clears this flag at every boot, since alarms do not survive a reboot.
			CommonPreference.setPreferenceBoolean(context,
					"auto_backup_already_set", false);

			IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
			// Registered on the application context because a receiver's own context cannot
			// register receivers. That lets NetworkStateReceiver keep getting connectivity changes
			// after this onReceive returns.
			context.getApplicationContext().registerReceiver(new NetworkStateReceiver(), filter);
		}
	}
}
