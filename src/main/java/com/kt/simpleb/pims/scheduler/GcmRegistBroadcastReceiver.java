/*
 * When the push registration succeeds, reads the registration id from the broadcast and posts it,
 * with the phone's CTN, to the OPG server through ClientManager and RequestContent. The reply
 * arrives asynchronously in a ResponseListener. Only a result code of "0" records success, by
 * setting "already_regist_push" to 1. A registration-error broadcast is only logged, and other
 * actions are ignored.
 */
package com.kt.simpleb.pims.scheduler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.kt.simpleb.net.RequestParam;
import com.kt.simpleb.net.UpDownloadStatus;
import com.kt.simpleb.net.client.ClientManager;
import com.kt.simpleb.net.client.ClientManager.ResponseListener;
import com.kt.simpleb.net.client.ResponseSerializerObject;
import com.kt.simpleb.net.client.content.RequestContent;
import com.kt.simpleb.net.client.filemanager.FileProgressInfo;
import com.kt.simpleb.net.client.response.ResponseCheckDeviceInfo;
import com.kt.simpleb.utils.CommonPreference;
import com.kt.simpleb.utils.Constants;
import com.kt.simpleb.utils.ErrorManager;
import com.kt.simpleb.utils.Util;

public class GcmRegistBroadcastReceiver extends BroadcastReceiver {

    static final String TAG = GcmRegistBroadcastReceiver.class.getSimpleName();
    
    /**
     * Points a fresh ClientManager at the OPG address, fills the form parameters, and starts the
     * request. The method returns before the reply arrives, so context is final for the callback
     * to use later.
     */
    private void registerOpg(final Context context, String deviceId){
        Log.i(TAG, "registerOPG(+)");
        ClientManager client = new ClientManager();
        client.init(context);
        client.setAddress(Constants.OPG_URL, Constants.OPG_PORT);
        RequestParam reqParam = new RequestParam();
        reqParam.addParam("CP_ID", "YOUR_CP_ID");
        reqParam.addParam("AUTH_KEY", Constants.OPG_AUTHKEY); 
        reqParam.addParam("SVCBEAN", "AndroidAppInstall");
        reqParam.addParam("APP_ID", Constants.OPG_APPID);
        reqParam.addParam("DEVICE_ID", deviceId);
        // USER_ID is the CTN from Util, the same value AutoBackupAlarmManager uses to spread out
        // backup times.
        reqParam.addParam("USER_ID", Util.getCtn(context));
        reqParam.addParam("PUSH_TYPE", "9");
        reqParam.addParam("DUPL_YN", "N");
        
        RequestContent client_post = new RequestContent(context, client);
        // The parameters are sent form-url-encoded in UTF-8. The listener below is the only place
        // the outcome is handled.
        client_post.oPGAppRegister("opgapp", reqParam, "application/x-www-form-urlencoded;charset=UTF-8"
                , new ResponseListener() {
            
            @Override
            public void resultError(int reqCode, int errorCode) {
                // On a transport or request error only logs are written, and "already_regist_push"
                // is left unchanged.
                ErrorManager.writeLog("GcmRegistBroadcastReceiver - registerOPG resultError(errorCode: "+errorCode+")");
                Log.e(TAG, "registerOPG - resultError(errorCode: "+errorCode+")");
            }
            
            @Override
            public void resultCallback(int reqCode, ResponseSerializerObject resSerializerObj) {
                Log.i(TAG, "registerOPG - resultCallback!!!");
                // A null response also leaves the preference unchanged and writes nothing to the
                // error log.
                if( resSerializerObj == null ) {
                    return;
                }

                // The cast relies on the client turning this request's reply into a
                // ResponseCheckDeviceInfo.
                ResponseCheckDeviceInfo resDevice = (ResponseCheckDeviceInfo)resSerializerObj;

                if ( resDevice != null) {                    
                    resDevice.printValueIns();
                }
                
                // The result code is compared to "0" ignoring case. Any other code is logged
                // together with resultMsg, and the flag stays unset.
                if(resDevice.resultCode.equalsIgnoreCase("0")){
                	ErrorManager.writeLog("GcmRegistBroadcastReceiver - registerOPG Success!");
                    CommonPreference.setPreferenceInt(context, "already_regist_push", 1);
                }else{
                	ErrorManager.writeLog("GcmRegistBroadcastReceiver - Failed to oPGAppRegister!"
                    				+"\nresultCode="+resDevice.resultCode
                    				+", resultMsg="+resDevice.resultMsg);
                    Log.e(TAG, "Failed to oPGAppRegister!"
                    		+"\nresultCode="+resDevice.resultCode
                    		+", resultMsg="+resDevice.resultMsg);
                }
            }
            
            @Override
            public void progressCallback(int reqCode, FileProgressInfo progress,
                    UpDownloadStatus DownStatus) {
                    
            }
        });
    }

	@Override
	public void onReceive(Context context, Intent intent) {

		Log.e(TAG, "onReceive");

	    if(Util.getContext()==null)
	        Util.setContext(context);
		// Actions are compared exactly, case included.
		if (intent.getAction().equals("oProgram.pushRegistered")) {

            ErrorManager.writeLog("GcmRegistBroadcastReceiver - pushRegistered");
			Log.e(TAG, "Succeed to regist to GCM!");
			// The id comes from the "registrationId" extra of the broadcast.
			String deviceId = intent.getExtras().getString("registrationId");
			registerOpg(context, deviceId);

		} else if (intent.getAction().equals("oProgram.errorOnRegistering")) {

            ErrorManager.writeLog("GcmRegistBroadcastReceiver - errorOnRegistering");
			Log.e(TAG, "Failed to regist to GCM!");
		}
	}
}
