/*
 * Runs when the app's own package is replaced and re-establishes backup scheduling through a chain
 * of asynchronous server calls, each started from the previous call's callback: separation date,
 * then device model check, then GCM registration and authentication, then either a config fetch or
 * re-arming the backup alarm from stored settings. Server result codes decide whether the chain
 * goes on, stops, or cancels the backup alarms. The steps share state only through preferences
 * ("already_receive_config", "interval", "contact", "message", "calllog", "previous_ctn",
 * "shown_reauthenticate_noti", "next_backup_date") and the token held by Util. A static busy flag
 * makes repeated broadcasts within five seconds start the chain at most once.
 */
package com.kt.simpleb.pims.scheduler;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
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
import com.kt.simpleb.utils.BaseResourceUtil;
import com.kt.simpleb.utils.CommonPreference;
import com.kt.simpleb.utils.Constants;
import com.kt.simpleb.utils.ErrorManager;
import com.kt.simpleb.utils.SimpleNotificationManager;
import com.kt.simpleb.utils.Util;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts only on ACTION_MY_PACKAGE_REPLACED; any other action reaching onReceive is ignored.
 */
public class PackageReplacedReceiver extends BroadcastReceiver {
    static final String TAG = PackageReplacedReceiver.class.getSimpleName();
    /**
     * Assigned only in the model-check success callback, so it is null until the server returns
     * "0" for that request.
     */
    GCMManager gcmManager;
    /**
     * Static, so it is shared by every receiver instance in the process; set by holdBusy on the
     * broadcast thread and cleared later on a Timer thread.
     */
    static boolean busy = false;
    
    /**
     * Sets busy at once and schedules a new Timer to clear it after sleepMillis; with the 5000
     * passed by onReceive, a second broadcast 3 seconds after the first finds busy true and does
     * nothing, while one 6 seconds later starts the chain again.
     */
    private void holdBusy(int sleepMillis) {
        try {
            busy = true;
            new Timer().schedule(new TimerTask() {
                public void run() {
                    busy = false;
                }
            }, sleepMillis);
        } catch (Exception e) {
            ErrorManager.writeLog(e);
        }
    }
    
    /**
     * Sends the device model, OS release, a fixed app version string and the ctn as
     * "check_device". Only result code "0" moves on to GCM registration and runAuthenticate;
     * "S01", any other code, a null result or a transport error ends the chain with logging only.
     */
    private void requestCheckModel(final Context context) {
        Log.i(TAG, "requestCheckModel(+)");
        ClientManager cm = new ClientManager();
        cm.init(context);
        cm.setAddress(Constants.OPROGRAM_SERVER, Constants.OPROGRAM_PORT);
        RequestParam param = new RequestParam();
        param.addParam("modelName", Util.getDeviceModel());
        param.addParam("version", Util.getVersionRelease());
        param.addParam("appVersion", "1.3.1");
        param.addParam("ctn", Util.getCtn(context));

		RequestContent rc = new RequestContent(context, cm);
        rc.checkModel("check_device", param, new ResponseListener() {
            @Override
            public void progressCallback(int requestCode,
                    FileProgressInfo progress, UpDownloadStatus status) {
            }

            @Override
            public void resultCallback(int requestCode,
                    ResponseSerializerObject resultObj) {
                Log.i(TAG, "requestCheckModel - resultCallback!!!");
                ResponseCheckDeviceInfo rai = (ResponseCheckDeviceInfo) resultObj;
                // A null or non-ResponseCheckDeviceInfo-compatible result is not handled beyond
                // the cast; null simply ends the chain here.
                if(rai != null)
                {
                    rai.printValueIns();
                    ErrorManager.writeLog("PackageReplacedReceiver - requestCheckModel() - resultCallback()");
                    ErrorManager.writeLog("resultCode : " + rai.resultCode);
                    if(rai.resultCode.equalsIgnoreCase("0")) {
                        CommonPreference.setPreferenceString(context, "push_regist_location", "OProgram");
                        // Built with the application context rather than the receiver's context,
                        // and kept in the instance field.
                        gcmManager = new GCMManager(context.getApplicationContext());
                        gcmManager.registGCM();

                        // Authentication is started in the same callback right after registGCM
                        // returns.
                        runAuthenticate(context);
                    } else if (rai.resultCode.equalsIgnoreCase("S01")) {
                    }
                }
            }

            @Override
            public void resultError(int requestCode, int error) {
                Log.e(TAG, "requestCheckModel - resultError(errorCode: " + error + ")");
                ErrorManager.writeLog("PackageReplacedReceiver - requestCheckModel() - resultError()");
            }
        });
    }
    
    /**
     * Shows a notification whose tap sends a broadcast with action
     * "intent.action.reauthentication", limited to this app by setPackage. The text comes from the
     * string resource looked up by name "noti_text_device_changed".
     */
    final void showReauthenticationNotification(Context context, ResponseAuthInfo rai) {
        Intent intent = new Intent();
        intent.setAction("intent.action.reauthentication");
        intent.setPackage(context.getPackageName());
        // FLAG_ONE_SHOT lets the PendingIntent fire once; a mutability flag such as FLAG_IMMUTABLE
        // is required when targeting Android 12 and later.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        SimpleNotificationManager
                .showNotification(
                        context,
                        pendingIntent,
                        -1,
                        BaseResourceUtil.getResourceId(context, "noti_text_device_changed",
                                "string"));
    }
    
    /**
     * Fetches backup settings with the auth token as the Authorization header. On "0" it stores
     * the three category flags, the backup cycle and the network type, marks the config as
     * received, and arms the backup alarm if any category is on; other codes and errors are only
     * logged.
     */
    final void requestGetConfig(final Context context) {
        Log.i(TAG, "requestGetConfig(+)");
        ErrorManager.writeLog("PackageReplacedReceiver - requestGetConfig");
        ClientManager cm = new ClientManager();
        cm.init(context);
        cm.setAddress(Constants.OPROGRAM_SERVER, Constants.OPROGRAM_PORT);
        RequestProperty rp = new RequestProperty();
        // Reads the token that runAuthenticate stores with Util.setToken before it calls this
        // method.
        rp.addRequestProperty("Authorization", Util.getToken());
        
        RequestContent rc = new RequestContent(context, cm);
        rc.getConfig("get_config", rp, new ResponseListener() {
            @Override
            public void progressCallback(int requestCode,
                    FileProgressInfo progress, UpDownloadStatus status) {
            }

            @Override
            public void resultCallback(int requestCode,
                    ResponseSerializerObject resultObj) {
                Log.i(TAG, "requestGetConfig - resultCallback!!!");
                ResponseConfigInfo resp = (ResponseConfigInfo) resultObj;
                if(resp == null) return;
                resp.printValueIns();
                ErrorManager.writeLog("PackageReplacedReceiver - requestGetConfig - resultCallback - resultCode : " + resp.resultCode);
                
                if(resp.resultCode.equalsIgnoreCase("0")) {
                    CommonPreference.setPreferenceBoolean(context, "contact", Util.ynToBoolean(resp.addrYn));
                    CommonPreference.setPreferenceBoolean(context, "message", Util.ynToBoolean(resp.smsYn));
                    CommonPreference.setPreferenceBoolean(context, "calllog", Util.ynToBoolean(resp.calllogYn));
                    // The backup cycle is stored as "interval", the value runAuthenticate later
                    // uses to re-arm the alarm once the config is marked received.
                    CommonPreference.setPreferenceInt(context, "interval", Integer.parseInt(resp.backupCycle));
                    // Case-insensitive, so "y" also gives network_type 1; every other value,
                    // including "N", gives 0.
                    if(resp.networkAllYn.equalsIgnoreCase("Y")) {
                        CommonPreference.setPreferenceInt(context, "network_type", 1);
                    } else {
                        CommonPreference.setPreferenceInt(context, "network_type", 0);
                    }
                    // Set to 1 so that later successful authentications take the stored-settings
                    // branch instead of calling this method again.
                    CommonPreference.setPreferenceInt(context, "already_receive_config", 1);
                    // Reads the flags just written above: for example addrYn "Y" with smsYn and
                    // calllogYn "N" stores contact true, so the alarm is set with the parsed
                    // backupCycle.
                    if(isAnyBackupEnabled(context)) {
                        AutoBackupAlarmManager alarmManager = new AutoBackupAlarmManager();
                        alarmManager.setBackupAlarm(context, Integer.parseInt(resp.backupCycle));
                    }
                } else {
                    Log.e(TAG, "Failed to getConfig!\nresultCode=" + resp.resultCode
                            + ", resultMsg=" + resp.resultMsg);
                }
           }

            @Override
            public void resultError(int requestCode, int error) {
                Log.e(TAG, "requestGetConfig - resultError(errorCode: " + error + ")");
                ErrorManager.writeLog("PackageReplacedReceiver - requestGetConfig - resultError - errorCode : " + error);
            }
        });
    }
    
    /**
     * Authenticates with the IMEI, ICCID and IMSI as parameters and the ctn passed separately.
     * Code "0" saves the token and either fetches the config or re-arms the alarm; "A12" may
     * notify and cancels both alarms; "A09", "A29" and "A19" cancel both alarms and clear the next
     * backup date; other codes change nothing.
     */
    final void runAuthenticate(final Context context) {
        Log.i(TAG, "runAuthenticate(+)");
        ClientManager cm = new ClientManager();
        cm.init(context);
        cm.setAddress(Constants.OPROGRAM_SERVER, Constants.OPROGRAM_PORT);
        RequestParam rp = new RequestParam();
        
        rp.addParam("imei", Util.getDeviceId(context));
        rp.addParam("iccId", Util.getSimSerialNumber(context));
        rp.addParam("imsi", Util.getSubscriberId(context));
        
        String ctn = Util.getCtn(context);
        // ctn 정보가 존재하지 않는 경우, 프로그램 동작 중지 시켜 데이터 전송이 되지 않도록 함.
        if (ctn == null) {
            // Logs the SDK level with the null ctn and returns before any request, so this run
            // saves no token and sets no alarms.
            ErrorManager.writeLog(TAG + " runAuthenticate - ctn is null. sdk version: " + Build.VERSION.SDK_INT);
            return;    
        }
        
        RequestContent rc = new RequestContent(context, cm);
        rc.authenticate("auth", ctn, rp, new ResponseListener() {
            @Override
            public void progressCallback(int requestCode,
                    FileProgressInfo progress, UpDownloadStatus status) {
            }

            @Override
            public void resultCallback(int requestCode,
                    ResponseSerializerObject resultObj) {
                Log.i(TAG, "runAuthenticate - resultCallback!!!");
                ResponseAuthInfo rai = (ResponseAuthInfo) resultObj;

                if(rai != null)
                {
                    rai.printValueIns();
                    ErrorManager.writeLog("PackageReplacedReceiver - runAuthenticate() - resultCallback()");
                    ErrorManager.writeLog("resultCode : " + rai.resultCode);
                    if(rai.resultCode.equalsIgnoreCase("0")) {
                        //save token
                        Util.setToken(rai.token);
                        // 0 here means requestGetConfig has not yet stored a successful config.
                        if(CommonPreference.getPreferenceInt(context, "already_receive_config") == 0) {
                            requestGetConfig(context);
                        }
                        else if (isAnyBackupEnabled(context)) {
                            int backupCycle = CommonPreference.getPreferenceInt(context, "interval");
                            AutoBackupAlarmManager alarmManager = new AutoBackupAlarmManager();
                            alarmManager.setBackupAlarm(context, backupCycle);
                        }
                    } else if(rai.resultCode.equalsIgnoreCase("A12")) {
                        //another device case
                        String prevCtn = CommonPreference.getPreferenceString(context, "previous_ctn", null);
                        String currCtn = Util.getCtn(context);
                        int shownReauthNoti = CommonPreference.getPreferenceInt(
                                context, "shown_reauthenticate_noti");
                        
                        if(prevCtn == null) {       // prevCtn is null
                            if(shownReauthNoti == 0) {
                                showReauthenticationNotification(context, rai);
                                
                                CommonPreference.setPreferenceString(context, "previous_ctn", currCtn);
                                CommonPreference.setPreferenceInt(context, "shown_reauthenticate_noti", 1);
                            }
                        }
                        else {      //prevCtn is not null
                            if(shownReauthNoti == 0  ||  !(currCtn.equalsIgnoreCase(prevCtn))) {
                                showReauthenticationNotification(context, rai);
                                
                                CommonPreference.setPreferenceString(context, "previous_ctn", currCtn);
                                CommonPreference.setPreferenceInt(context, "shown_reauthenticate_noti", 1);
                            }
                        }
                        
                        // Both alarms are cancelled on every A12 result, whether or not the
                        // notification was shown.
                        AutoBackupAlarmManager alarmManager = new AutoBackupAlarmManager();
                        alarmManager.cancelServiceRunAlarm(context);
                        alarmManager.cancelBackupAlarm(context);
                    } else if(rai.resultCode.equalsIgnoreCase("A09")
                            || rai.resultCode.equalsIgnoreCase("A29")
                            || rai.resultCode.equalsIgnoreCase("A19")) {
                        //Service stop (Cancel BackupAlarm, cancel ServiceRunAlarm)
                        AutoBackupAlarmManager alarmManager = new AutoBackupAlarmManager();
                        alarmManager.cancelServiceRunAlarm(context);
                        alarmManager.cancelBackupAlarm(context);
                        
                        // Unlike the A12 branch, these codes also reset the stored next backup
                        // date to 0.
                        CommonPreference.setPreferenceLong(context, "next_backup_date", 0l);
                    }
                }
           }

            @Override
            public void resultError(int requestCode, int error) {
                Log.e(TAG, "runAuthenticate - resultError(errorCode: " + error + ")");
                ErrorManager.writeLog("runAuthenticate - resultError(errorCode: " + error + ")");
            }
        });
    }
    
    /**
     * Returns true when any of the contact, message or calllog flags saved by requestGetConfig is
     * set; the alarm is armed only then.
     */
    final boolean isAnyBackupEnabled(final Context context) {
        boolean contactEnabled = CommonPreference.getPreferenceBoolean(context, "contact");
        boolean smsEnabled = CommonPreference.getPreferenceBoolean(context, "message");
        boolean calllogEnabled = CommonPreference.getPreferenceBoolean(context, "calllog");
        
        boolean anyEnabled = contactEnabled || smsEnabled || calllogEnabled;
        
        return anyEnabled;
    }
    
    /**
     * First step of the chain, sent with no parameters. The chain goes on to requestCheckModel on
     * a transport error, a non-"0" code, an empty or null backupStopDate, or a stop date still in
     * the future. Only a stop date already reached cancels both alarms, clears the next backup
     * date and ends the chain; a null result ends it with no action.
     */
    private void requestSeparationDate(final Context context) {
    	ClientManager cm = new ClientManager();
    	cm.init(context);
    	cm.setAddress(Constants.OPROGRAM_SERVER, Constants.OPROGRAM_PORT);
    	
    	RequestContent rc = new RequestContent(context, cm);
        rc.getSeparationDate("get_separation_date", null, new ResponseListener() {
            @Override
            public void progressCallback(int requestCode,
                    FileProgressInfo progress, UpDownloadStatus status) {
            }
            @Override
            public void resultCallback(int requestCode,
                    ResponseSerializerObject resultObj) {
            	ResponseSeparationDate rsd = (ResponseSeparationDate) resultObj;
            	
            	if(rsd == null) {
            		return;
            	}
            	
            	rsd.printValueIns();            	
            	
            	if(rsd.resultCode.equalsIgnoreCase("0")) {
            		String separationDate = rsd.separationDate;
            		String backupStopDate = rsd.backupStopDate;
            		String backupStopMsg = rsd.backupStopMsg;
            		
            		// A null or empty stop date means no stop is scheduled, so the model check
            		// follows at once.
            		if(backupStopDate == null  ||  backupStopDate.equalsIgnoreCase("")) {
            			//no backupStopDate
            			requestCheckModel(context);
            		}
            		else {
            			//backupStopDate exist.
            			ErrorManager.writeLog("requestSeparationDate() - resultCallback : backupStopDate is already passed!");

                    	long curTimeInMillis = new Date().getTime();
                    	// Util.getMillisFromDateEx turns the server's date string into epoch
                    	// milliseconds for comparison with the current time.
                    	long backupStopTimeInMillis = Util.getMillisFromDateEx(backupStopDate);
            			
                    	// Uses <=, so a stop time equal to the current millisecond counts as
                    	// reached: a stop time 1000 ms before now cancels the alarms, and one 1000
                    	// ms after now proceeds to the model check.
                    	if(backupStopTimeInMillis <= curTimeInMillis) {
                    		AutoBackupAlarmManager alarmManager = new AutoBackupAlarmManager();
                            alarmManager.cancelServiceRunAlarm(context);
                            alarmManager.cancelBackupAlarm(context);
                        	CommonPreference.setPreferenceLong(context, "next_backup_date", 0l);
                    	}
            			else {
            				requestCheckModel(context);
            			}
            		}
                } else {
                    ErrorManager.writeLog(TAG + " requestSeparationDate() result code : " + rsd.resultCode);
                    // A non-"0" code does not block the update flow; it proceeds as if no stop
                    // date were set.
                    requestCheckModel(context);
                }
            }

            @Override
            public void resultError(int requestCode, int error) {
            	ErrorManager.writeLog(TAG + " requestSeparationDate() - resultError - errorCode : " + error);
            	// Transport failures also fall through to the model check, so only a reached stop
            	// date or a null result keeps it from running.
            	requestCheckModel(context);
            }
        });
    }
    
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive");
        
        // Stores the receiver's context in Util only when none is set yet, so an existing context
        // is kept.
        if (Util.getContext() == null) {
            Util.setContext(context);
        }
        
        String action = intent.getAction();
  
        if (action.equals(Intent.ACTION_MY_PACKAGE_REPLACED)) {
            Log.d(TAG, "android.intent.action.MY_PACKAGE_REPLACED");
            ErrorManager.writeLog("PackageReplacedReceiver - onReceive - ACTION_MY_PACKAGE_REPLACED");
            
            // Together with holdBusy(5000) this gates the whole chain: settings are loaded and the
            // separation-date request starts only for the first broadcast in each five-second
            // window.
            if(!busy) {
                holdBusy(5000);
				Util.getSettingsIfExists();
                requestSeparationDate(context);
			}
        }
    }
}
