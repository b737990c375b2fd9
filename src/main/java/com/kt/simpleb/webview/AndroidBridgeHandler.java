/*
 * Receives requests from a web page as Android Handler messages, dispatches them by a type and a
 * data keyword, and answers by sending javascript:callJS(...) scripts back through a
 * WebBridgeController. Server calls (auth, config, last backup dates, file removal, passwords,
 * inquiries) go through ClientManager and RequestContent with anonymous ResponseListener
 * callbacks, whose results are written to CommonPreference and echoed to the page. Backup and
 * restore runs are handed to BackupRestoreService as Intents with type and mode extras. One shared
 * instance keeps state across calls: the chosen restore file and account, the kind of the last
 * restore for retries, restore page button state, and the previous per-type backup flags that
 * decide when the auto backup alarm is armed. setContext and setController must be called before
 * messages arrive, because most paths use mContext and mController without a null check.
 */
package com.kt.simpleb.webview;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.kt.simpleb.net.RequestParam;
import com.kt.simpleb.net.RequestProperty;
import com.kt.simpleb.net.UpDownloadStatus;
import com.kt.simpleb.net.client.ClientManager;
import com.kt.simpleb.net.client.ClientManager.ResponseListener;
import com.kt.simpleb.net.client.ResponseSerializerObject;
import com.kt.simpleb.net.client.content.RequestContent;
import com.kt.simpleb.net.client.filemanager.FileProgressInfo;
import com.kt.simpleb.net.client.response.ResponseAuthInfo;
import com.kt.simpleb.net.client.response.ResponseConfigInfo;
import com.kt.simpleb.net.client.response.ResponseConfirmPassword;
import com.kt.simpleb.net.client.response.ResponseDefault;
import com.kt.simpleb.net.client.response.ResponseLastBackup;
import com.kt.simpleb.pims.scheduler.AutoBackupAlarmManager;
import com.kt.simpleb.pims.scheduler.BackupRestoreService;
import com.kt.simpleb.pims.statuslistener.ProgressListenerManager;
import com.kt.simpleb.utils.AccountBuilder;
import com.kt.simpleb.utils.CommonPreference;
import com.kt.simpleb.utils.Constants;
import com.kt.simpleb.utils.ErrorManager;
import com.kt.simpleb.utils.FileUtil;
import com.kt.simpleb.utils.Util;

/**
 * Extends Handler so page requests are handled one at a time on a looper thread; the no-argument
 * Handler constructor binds to the looper of the thread that creates INSTANCE during class
 * loading, so that thread must have a looper.
 */
public class AndroidBridgeHandler extends Handler {
	static final String TAG = AndroidBridgeHandler.class.getSimpleName();
	/**
	 * Created eagerly when the class loads, so getInstance normally returns this object; its null
	 * check only recreates it if the field has become null.
	 */
	private static AndroidBridgeHandler INSTANCE = new AndroidBridgeHandler();
	
	/**
	 * Must be set with setContext before any message is handled; it is used for preferences,
	 * service intents, account lookups and toasts.
	 */
	Context mContext;
	/**
	 * Receives every outgoing script plus page and focus notifications; most paths dereference it
	 * without checking for null.
	 */
	WebBridgeController mController;
	
	//복원 할 번호 저장. 2번째 이후 복원할 때 사용됨
	private String mFileId;
	/**
	 * Byte count of the file chosen through set_file_info, kept as a decimal string. It defaults
	 * to "0", so the each-restore page projects no extra usage before a file is chosen, while
	 * mFileId stays null until then and a contact restore retry then does nothing.
	 */
	private String mFileSize = "0";
	
	//계정 선택. 2번째 이후 복원할 때 사용됨
	private String mAccountName;
	/**
	 * Account chosen for restore, set from get_accounts or from the "name;type" value of
	 * restore_all and restore_contact. It is mirrored into Util.accountName and Util.accountType
	 * and reused to rebuild that value string on retry_restore.
	 */
	private String mAccountType;
	
	//직전 업로드 기록
	private boolean isContactBackupPrev;
	/**
	 * Per-type backup flags as they stood before the latest change. setAutoBackupEnabled arms a
	 * fresh alarm only when all three were false, so enabling a second type does not cancel and
	 * re-set an alarm that is already armed.
	 */
	private boolean isMessageBackupPrev;
	private boolean isCallLogBackupPrev;
	
	/**
	 * Restore page button state: 2, 3 or 4 once a contact, message or call log restore has
	 * started, 1 after a retry branch, and 0 after get_restore_page or cancel_restore has consumed
	 * it.
	 */
	private int mState;
	/**
	 * Kind of the last restore request, read by retry_restore: "0" all, "1" contact, "2" message,
	 * "3" call log. Because it defaults to "0", a retry before any restore takes the restore-all
	 * path.
	 */
	private String mRestoreType = "0";
	
	/**
	 * When true, retry_backup restarts the whole backup through backup_now instead of sending the
	 * service its retry mode. It is set when backup_now finds no network or by a message with what
	 * == 1, and cleared by cancel and retryBackup.
	 */
	private boolean mIsFullRetryBackup = false;
	
	/**
	 * Set by retry_restore when a restore-all run failed at messages or at call logs;
	 * get_restore_page checks them, sends the retry button layout and clears them.
	 */
	private boolean isMessageRetry = false;
	private boolean isCallLogRetry = false;

	/**
	 * Private, so the shared instance is only obtained through getInstance.
	 */
	private AndroidBridgeHandler(){}
	
	/**
	 * AndroidBridgeHandler 인스턴스 반환
	 * @return AndroidBridgeHandler 인스턴스
	 */
	public static AndroidBridgeHandler getInstance(){
		if(INSTANCE == null){
			INSTANCE = new AndroidBridgeHandler();
		}
		return INSTANCE;
	}

	/**
	 * 현재 자동백업이 설정되어있는지 반환. short cut
	 * @return 자동백업 설정 값
	 */
	final boolean isAutoBackupRunning(){
		//프리퍼런스에 저장된 연락처, 메시지, 통화정보 백업 업로드 값이 하나라도 true면 자동백업 실행중으로 처리함.
		boolean conftactInfo = CommonPreference.getPreferenceBoolean(mContext, "contact");
		boolean messageInfo = CommonPreference.getPreferenceBoolean(mContext, "message");
		boolean callLogInfo = CommonPreference.getPreferenceBoolean(mContext, "calllog");
		
		// Auto backup counts as on when any one of the three per-type flags is on; for example
		// contact false, message true and call log false gives true.
		boolean isRunning = conftactInfo || messageInfo || callLogInfo;
		return isRunning;
	}

	/**
	 * Builds the script with Util.getURL and hands it to the controller; every reply to the page
	 * goes through here except the account list.
	 */
	final void callJS(String... params) {
		String script = Util.getURL(params);
		
		mController.onCallBackWebBridge(script);
	}

	/**
	 * Used only for the account list, whose third argument must reach the page without quotes.
	 */
	private void callJSForAccount(String... params) {
		String script = getAccountURL(params);
		
		mController.onCallBackWebBridge(script);
	}

	/**
	 * 내부적으로 사용하는 JS 메시지 전송 메서드 (계정정보)
	 * Use internal call javascript method (account info) 
	 */
	private String getAccountURL(String... params){
		// With null or fewer than two parameters the result stays null, and callJSForAccount
		// passes that null on to the controller.
		String URL = null;
		if( params != null && params.length > 1){
			StringBuilder objectSb = new StringBuilder();
			// Only the first two parameters are quoted and the rest are inserted as they are, so
			// they must already be valid script text. Example: ("restore", "get_accounts", X, "1")
			// gives javascript:callJS("restore", "get_accounts", X, 1).
			objectSb.append("\""+params[0]+"\", ");
			objectSb.append("\""+params[1]+"\"");
			for(int iidx=2;iidx<params.length;iidx++){
				objectSb.append(", ");
				objectSb.append(params[iidx]);
			}
			URL = "javascript:callJS(" +objectSb.toString()+ ")";
		}
		return URL;
	}
	
	/**
	 * 백업 쓰레드 실행
	 */
	private void backup(){
		// Without a context nothing happens: no alarms are cancelled and no intent is sent.
		if(mContext != null){
			// reset retry backup 
			new AutoBackupAlarmManager().cancelServiceRunAlarm(mContext);
			// Any pending service-run alarm and retry upload are cancelled before the new run is
			// handed to the service.
			ProgressListenerManager.getInstance().cancelRetryUpload(mContext);
			
			try {
				// The local database directory is cleared before each run; any exception here is
				// swallowed and the backup still starts.
				Log.e(TAG, "delete database file!!!");
				//DB를 삭제함. 이때 다른 동작이 있지는 않은지 체크해야 함.
				FileUtil.clearDatabaseDir();
			} catch (Exception e) {
			}
			
			boolean contactInfo = CommonPreference.getPreferenceBoolean(mContext, "contact");
			boolean messageInfo = CommonPreference.getPreferenceBoolean(mContext, "message");
			boolean callLogInfo = CommonPreference.getPreferenceBoolean(mContext, "calllog");
			
			// Type from the three flags: only contact gives 2, only message 3, only call log 4,
			// none 0, and any two or all three give 1. Example: contact true, message true, call
			// log false gives 1.
			int type = 0;
			if(contactInfo && !messageInfo && !callLogInfo){
				type = 2;
			}else if(!contactInfo && messageInfo && !callLogInfo){
				type = 3;
			}else if(!contactInfo && !messageInfo && callLogInfo){
				type = 4;
			}else if(!contactInfo && !messageInfo && !callLogInfo){
				type = 0;
			}else{
				type = 1;
			}

			Intent intent = new Intent(mContext, BackupRestoreService.class);
			intent.putExtra("type", type);
			// Mode 10 is the value this class sends for a backup run.
			intent.putExtra("mode", 10);
			// With no live service instance the service is started with the intent; otherwise the
			// intent goes straight to the running instance with false as the second startAction
			// argument, whereas cancel and retry pass true.
			if(BackupRestoreService.getInstance() == null){
				mContext.startService(intent);
			}else{
				BackupRestoreService.getInstance().startAction(intent, false);
			}
		}
		
	}
		
	/**
	 * 백업/복원 중지 실행 
	 */
	private void cancel(){
		// The full-retry flag is cleared even when no service is running.
		mIsFullRetryBackup = false;
		
		if(mContext != null){
			// Without a live service instance there is nothing to stop and no intent is sent; mode
			// 14 is used to stop both backups and restores.
			if(BackupRestoreService.getInstance() != null){
				Intent intent = new Intent(mContext,BackupRestoreService.class);
				intent.putExtra("mode", 14);
				BackupRestoreService.getInstance().startAction(intent, true);	
			}
		}
	}
	
	/**
	 * main/auth 호출
	 * @param context
	 */
	private void requestAuth(final Context context){
		// Each request builds its own ClientManager pointed at the same server address and port.
		ClientManager requestManager = new ClientManager();
		requestManager.init(context);
		requestManager.setAddress(Constants.OPROGRAM_SERVER, Constants.OPROGRAM_PORT);
		
		// Device identifiers are sent as parameters; the line number from Util.getCtn goes as the
		// separate service number argument.
		RequestParam param = new RequestParam();
		param.addParam("imei", Util.getDeviceId(context));
		param.addParam("iccId", Util.getSimSerialNumber(context));
		param.addParam("imsi", Util.getSubscriberId(context));
		
		String svcMgmtNum = Util.getCtn(mContext);
		
		RequestContent request = new RequestContent(context, requestManager);
		request.authenticate("auth", svcMgmtNum, param, new ResponseListener() {
			
			@Override
			public void resultError(int uiRequestId, int errorCode) {
				Log.e(TAG, "requestAuth resultError - uiRequestId : " + uiRequestId
						+ ", errorCode : " + errorCode);
				// Error -3 reaches the page as RS303 and every other code as RS301; the other
				// network callbacks use the same mapping.
				String ErrorCode = (errorCode == -3)? "RS303" : "RS301";
				callJS("common", "network_error", ErrorCode,"etc");	
			}

			@Override
			public void resultCallback(int uiRequestId,	ResponseSerializerObject responseObject) {
				//res data
				Log.i(TAG, "requestAuth - resultCallback!!!");
				ResponseAuthInfo result = (ResponseAuthInfo)responseObject;
				result.printValueIns();
				
				String resultCode = result.resultCode;
				String resultMsg = result.resultMsg;
				String token = result.token;
				String isPassword = result.isPassword;
				String pwdFailCnt = result.pwdFailCnt;
				
				//res
				if(resultCode.equalsIgnoreCase("0")){
					try {
						ErrorManager.writeLog(TAG + " - requestAuth - resultCallback - resultCode : " + result.resultCode);
					} catch (Exception e) {
					}
					// The token is stored before requestGetConfig runs, because that request reads
					// it back through Util.getToken for its Authorization header; reversing the
					// order would send the previous token.
					Util.setToken(token);
					callJS("main", "get_server_token", resultCode, resultMsg, token
							, isPassword, "");
					// The controller learns of the successful auth before the config request is
					// issued; the config answer arrives later and mainly updates preferences.
					mController.sendAuthOK();
					requestGetConfig(mContext);
				}else{
					// For A09, A29 and A19 both alarms are cancelled and next_backup_date is reset
					// to 0, so the main page re-arms the alarm later if auto backup is still on.
					// A12 cancels the alarms but keeps the stored date.
					if(resultCode.equalsIgnoreCase("A09") || resultCode.equalsIgnoreCase("A29") || resultCode.equalsIgnoreCase("A19")){
						//빈번한 인증실패/정지회선시 자동백업 Off, 체크로직 삭제하여 사용자 실행유도
						new AutoBackupAlarmManager().cancelServiceRunAlarm(mContext);	
						new AutoBackupAlarmManager().cancelBackupAlarm(mContext);
						CommonPreference.setPreferenceLong(mContext, "next_backup_date", 0);
					}else if(resultCode.equalsIgnoreCase("A12")){
						new AutoBackupAlarmManager().cancelServiceRunAlarm(mContext);
						new AutoBackupAlarmManager().cancelBackupAlarm(mContext);
					}

					// Null fields are replaced with empty strings before the script is built; on
					// failure the token slot is also sent empty, while on success pwdFailCnt is
					// sent empty.
					isPassword = (isPassword == null)?"":isPassword;
					pwdFailCnt = (pwdFailCnt == null)?"":pwdFailCnt;
					
					callJS("main", "get_server_token", resultCode, resultMsg, ""
							, isPassword, pwdFailCnt);
				}
			}
			
			@Override
			public void progressCallback(int uiRequestId, FileProgressInfo fileProgressInfo,
					UpDownloadStatus operType) {
			}
		});
	}
	
	/**
	 * 잘 쓰이지 않지만 백업, 복원 단말에 대한 서버 기기 예외처리가 처리되어 있는 지 확인함.
	 * @param context
	 */
	private void requestCheckModel(final Context context){
		// Reports model, OS release, a fixed app version string and the line number. Only R02 is
		// acted on, by reloading the webview; errors are only logged.
		ClientManager requestManager = new ClientManager();
		requestManager.init(context);
		requestManager.setAddress(Constants.OPROGRAM_SERVER, Constants.OPROGRAM_PORT);
		
		RequestParam param = new RequestParam();
		param.addParam("modelName", Util.getDeviceModel());
		param.addParam("version", Util.getVersionRelease());
		param.addParam("appVersion", "1.3.1");
		param.addParam("ctn", Util.getCtn(context));
		
		RequestContent request = new RequestContent(context, requestManager);
		request.checkModel("check_device", param, new ResponseListener(){

			@Override
			public void resultError(int uiRequestId, int errorCode) {
				Log.e(TAG, "requestCheckModel -resultError - errorCode : " + errorCode);
			}

			@Override
			public void resultCallback(int uiRequestId, ResponseSerializerObject responseObject) {
				ResponseDefault result = (ResponseDefault)responseObject;
				Log.i(TAG, "requestCheckModel - resultCallback!!!");

				if(result != null){
					result.printValueIns();
					String resultCode = result.resultCode;
					
					//res
					if(resultCode.equalsIgnoreCase("R02")){
						if(mController != null){
							mController.reloadedWebviewToBridage();
						}
					}
				}
			}

			@Override
			public void progressCallback(int uiRequestId,
					FileProgressInfo fileProgressInfo, UpDownloadStatus operType) {
				
			}
		});
	}
	
	/**
	 * 업로드, 다운로드 옵션 정보를 가져옴.
	 * 프리퍼런스에 업로드, 다운로드 정보를 설정함.
	 * @param context
	 */
	final void requestGetConfig(final Context context){
		// Fetches the server-side backup settings with the stored token and mirrors them into
		// preferences; it runs right after a successful auth.
		ClientManager requestManager = new ClientManager();
		requestManager.init(context);
		requestManager.setAddress(Constants.OPROGRAM_SERVER, Constants.OPROGRAM_PORT);

		RequestProperty property = new RequestProperty();
		property.addRequestProperty("Authorization", Util.getToken());
		
		RequestContent request = new RequestContent(context, requestManager);
		request.getConfig("get_config", property, new ResponseListener(){

			@Override
			public void resultError(int uiRequestId, int errorCode) {
				Log.e(TAG, "resultError - errorCode : " + errorCode);

				String errCode = (errorCode == -3)? "RS303" : "RS301";
				callJS("common", "network_error", errCode, "etc");
			}

			@Override
			public void resultCallback(int uiRequestId, ResponseSerializerObject responseObject) {
				Log.i(TAG, "requestGetConfig - resultCallback!!!");

				ResponseConfigInfo result = (ResponseConfigInfo)responseObject;
				
				//res
				if(result != null){
					try {
						ErrorManager.writeLog(TAG + " - requestGetConfig - resultCallback - resultCode : " + result.resultCode);
					} catch (Exception e) {
					}
					result.printValueIns();
					// R02 reloads the webview instead of applying any settings.
					if(result.resultCode.equalsIgnoreCase("R02")){
						if(mController != null){
							mController.reloadedWebviewToBridage();
						}
					}else if(result.resultCode.equalsIgnoreCase("0")){
						// Y/N flags from the server become the three per-type booleans read by
						// isAutoBackupRunning and backup().
						CommonPreference.setPreferenceBoolean(context, "contact", Util.ynToBoolean(result.addrYn));
						CommonPreference.setPreferenceBoolean(context, "message", Util.ynToBoolean(result.smsYn));
						CommonPreference.setPreferenceBoolean(context, "calllog", Util.ynToBoolean(result.calllogYn));
						// backupCycle is parsed as an int and stored as interval, the same key
						// that set_auto_backup_interval writes and the alarm setup reads.
						CommonPreference.setPreferenceInt(context, "interval", Integer.parseInt(result.backupCycle));
						// network_type becomes 1 when networkAllYn is Y and 0 otherwise, the same
						// two values set_network_type accepts.
						CommonPreference.setPreferenceInt(context, "network_type", Util.ynToBoolean(result.networkAllYn) ? 1 : 0);
						// Records that server config has been received at least once.
						CommonPreference.setPreferenceInt(context, "already_receive_config", 1);
					}else{
						// Any other result code is shown to the page as a general error with the
						// server's message.
						callJS("common", "error", result.resultCode, result.resultMsg);
					}
				}
			}

			@Override
			public void progressCallback(int uiRequestId,
					FileProgressInfo fileProgressInfo, UpDownloadStatus operType) {
				
			}
		});
	}
	
	/**
	 * 가장 최근 백업 일시 가져옴.
	 * @param context
	 */
	private void requestGetLastBackupDate(final Context context){
		// Feeds get_main_page: it refreshes the three recent-backup preferences, then sends the
		// auto backup state, the last backup date and the next backup date to the page.
		ClientManager requestManager = new ClientManager();
		requestManager.init(context);
		requestManager.setAddress(Constants.OPROGRAM_SERVER, Constants.OPROGRAM_PORT);
		
		RequestProperty property = new RequestProperty();
		property.addRequestProperty("Authorization", Util.getToken());

		RequestContent request = new RequestContent(context, requestManager);
		request.getLastBackupDate("get_last_backup_date", property, new ResponseListener(){

			@Override
			public void resultError(int uiRequestId, int errorCode) {
				Log.e(TAG, "resultError - errorCode : " + errorCode);

				String errCode = (errorCode == -3)? "RS303" : "RS301";
				callJS("common", "network_error", errCode, "etc");
			}

			@Override
			public void resultCallback(int uiRequestId, ResponseSerializerObject responseObject) {
				Log.i(TAG, "requestGetLastBackupDate - resultCallback!!!");

				ResponseLastBackup result = (ResponseLastBackup)responseObject;
				if(result != null){
					result.printValueIns();
					String resultCode = result.resultCode;
					
					//res
					if(resultCode.equalsIgnoreCase("0")){
						
						// The restore paths later compare the Util.getRecent...BackupDate strings
						// with "-1" to decide which types can be restored.
						String addrDate = result.addrDate;
						String smsDate = result.smsDate;
						String calllogDate = result.calllogDate;
						
						//DB 백업일자 정보가 "-1" 인 경우 백업내역이 없는것이므로 백업일자 -1로 셋팅 처리 
						CommonPreference.setPreferenceLong(mContext, "contact_recent_backup", 
								addrDate.equalsIgnoreCase("-1") ? -1 : Util.getMillisFromDate(addrDate));	
						CommonPreference.setPreferenceLong(mContext, "message_recent_backup", 
								smsDate.equalsIgnoreCase("-1") ? -1 : Util.getMillisFromDate(smsDate));
						CommonPreference.setPreferenceLong(mContext, "calllog_recent_backup", 
								calllogDate.equalsIgnoreCase("-1") ? -1 : Util.getMillisFromDate(calllogDate));
						
						// The auto backup state is captured as "true" or "false" before any alarm
						// work.
						String isAutoBackup = String.valueOf(isAutoBackupRunning());
						long lastBackupLong = Util.getRecentBackupDate(mContext);
						
						long nextBackupDateLong = CommonPreference.getPreferenceLong(mContext, "next_backup_date");
						// A non-positive next date, for example 0 after auto backup was switched
						// off or after an A09, A19 or A29 auth result, is repaired here. If auto
						// backup is on, the alarm is cancelled and set again with the stored
						// interval, and the preference is then read again, so the page shows
						// whatever value it holds after re-arming.
						if (nextBackupDateLong <= 0) {
							if (isAutoBackupRunning()) {
								int interval = CommonPreference.getPreferenceInt(mContext,
										"interval", 14400 /*default:4h*/);
										
								new AutoBackupAlarmManager().cancelBackupAlarm(mContext);
								new AutoBackupAlarmManager().setBackupAlarm(mContext, interval); // 자동백업 다음 일자 ALARM 재설정
								
								nextBackupDateLong = CommonPreference.getPreferenceLong(mContext,
										"next_backup_date");
							}
						}
						
						// Both dates go through Util.getFormattedDate; when auto backup is off,
						// the stored next date, possibly 0, is sent unchanged.
						callJS("main", "get_main_page", isAutoBackup, Util.getFormattedDate(lastBackupLong), Util.getFormattedDate(nextBackupDateLong));
					}else{
						callJS("common", "error", result.resultCode, result.resultMsg);
					}
				}
			}

			@Override
			public void progressCallback(int uiRequestId,
					FileProgressInfo fileProgressInfo, UpDownloadStatus operType) {
			}
		});
	}
	
	/**
	 * 백업파일 삭제처리 후 최근 백업 일자를 다시 가져와 프리퍼런스에 설정함.
	 * @param context
	 */
	final void requestGetLastBackupDateAfterRemove(final Context context){
		// Refreshes the recent-backup preferences the same way as requestGetLastBackupDate, but is
		// used after a file removal. Instead of the main page it reports remove_backupfile with
		// "0" on success and "1" for a non-zero result code.
		ClientManager requestManager = new ClientManager();
		requestManager.init(context);
		requestManager.setAddress(Constants.OPROGRAM_SERVER, Constants.OPROGRAM_PORT);
		
		RequestProperty property = new RequestProperty();
		property.addRequestProperty("Authorization", Util.getToken());

		RequestContent request = new RequestContent(context, requestManager);
		request.getLastBackupDate("get_last_backup_date", property, new ResponseListener(){

			@Override
			public void resultError(int uiRequestId, int errorCode) {
				Log.e(TAG, "resultError - errorCode : " + errorCode);

				String errCode = (errorCode == -3)? "RS303" : "RS301";
				callJS("common", "network_error", errCode, "etc");
			}

			@Override
			public void resultCallback(int uiRequestId, ResponseSerializerObject responseObject) {
				Log.i(TAG, "requestGetLastBackupDate - resultCallback!!!");

				ResponseLastBackup result = (ResponseLastBackup)responseObject;
				if(result != null){
					result.printValueIns();
					String resultCode = result.resultCode;

					//res
					if(resultCode.equalsIgnoreCase("0")){
						
						String addrDate = result.addrDate;
						String smsDate = result.smsDate;
						String calllogDate = result.calllogDate;
						
						//DB 백업일자 정보가 "-1" 인 경우 백업내역이 없는것이므로 백업일자 -1로 셋팅 처리 
						CommonPreference.setPreferenceLong(mContext, "contact_recent_backup", 
								addrDate.equalsIgnoreCase("-1") ? -1 : Util.getMillisFromDate(addrDate));	
						CommonPreference.setPreferenceLong(mContext, "message_recent_backup", 
								smsDate.equalsIgnoreCase("-1") ? -1 : Util.getMillisFromDate(smsDate));
						CommonPreference.setPreferenceLong(mContext, "calllog_recent_backup", 
								calllogDate.equalsIgnoreCase("-1") ? -1 : Util.getMillisFromDate(calllogDate));
						
						callJS("restore", "remove_backupfile", "0");
					}else{
						callJS("restore", "remove_backupfile", "1");
					}
				}
			}

			@Override
			public void progressCallback(int uiRequestId,
					FileProgressInfo fileProgressInfo, UpDownloadStatus operType) {
			}
		});
	}
	
	/**
	 * 백업 파일 삭제
	 * @param context
	 */
	private void requestRemoveBackupFile(final Context context){
		// Deletes the server file named by mFileId, so set_file_info must have run first.
		ClientManager requestManager = new ClientManager();
		requestManager.init(context);
		requestManager.setAddress(Constants.OPROGRAM_SERVER, Constants.OPROGRAM_PORT);

		RequestProperty property = new RequestProperty();
		property.addRequestProperty("Authorization", Util.getToken());
		
		RequestContent request = new RequestContent(context, requestManager);
		request.deleteRestoreBackupFile("delete_restore_backupfile", mFileId, property, new ResponseListener(){

			@Override
			public void resultError(int uiRequestId, int errorCode) {
				Log.e(TAG, "resultError - errorCode : " + errorCode);

				String errCode = (errorCode == -3)? "RS303" : "RS301";
				callJS("common", "network_error", errCode,"etc");
			}

			@Override
			public void resultCallback(int uiRequestId, ResponseSerializerObject responseObject) {
				Log.i(TAG, "requestRemoveBackupFile - resultCallback!!!");

				ResponseDefault result = (ResponseDefault)responseObject;
				if(result != null){
					result.printValueIns();
					String resultCode = result.resultCode;
					
					//res
					if(resultCode.equalsIgnoreCase("R02")){
						if(mController != null){
							mController.reloadedWebviewToBridage();
						}
					}else if(resultCode.equalsIgnoreCase("0")){
						//백업파일 삭제처리 후 최근 백업 일자를 다시 가져옴.
						requestGetLastBackupDateAfterRemove(context);
					}else{
						// Any code other than 0 or R02 reports the removal as failed. On 0 the
						// page result waits until the dates have been refreshed by the follow-up
						// request.
						callJS("restore", "remove_backupfile", "1");
					}
				}
			}

			@Override
			public void progressCallback(int uiRequestId,
					FileProgressInfo fileProgressInfo, UpDownloadStatus operType) {
			}
		});
	}
	
	/**
	 * 문의하기 기능 실행
	 * @param context
	 * @param email
	 * @param category
	 * @param contents
	 * @param isAttach 로그 첨부 여부 ("true"/"false")
	 */
	private void requestSendQuestionToServer(final Context context, String email, String category, String contents, String isAttach){
		ClientManager requestManager = new ClientManager();
		requestManager.init(context);
		requestManager.setAddress(Constants.OPROGRAM_SERVER, Constants.OPROGRAM_PORT);

		RequestParam param = new RequestParam();
		param.addParam("email", email);
		param.addParam("category", category);
		param.addParam("contents", contents);
		param.addParam("appVersion", "1.3.1");
		param.addParam("osVersion", Util.getVersionRelease());
		
		// Only the text true, in any case, attaches the log file name; isAttach is the last field
		// parsed by sendQuestionToServer.
		if (isAttach.equalsIgnoreCase("true")) {
			param.addParam("file", "simpleLog.txt");
		}
		
		RequestProperty property = new RequestProperty();
		property.addRequestProperty("Authorization", Util.getToken());
		
		String svcMgmtNum = Util.getCtn(context);
		RequestContent request = new RequestContent(context, requestManager);
		// Sent as multipart form data with the token header and the line number as the service
		// number.
		request.inquire("inquire", svcMgmtNum, param, null, property, "multipart/form-data;charset=UTF-8", new ResponseListener(){

			@Override
			public void resultError(int uiRequestId, int errorCode) {
				Log.d(TAG, "resultError - errorCode : " + errorCode);
				
				// A network error reaches the page as send_question false, not as the common
				// network_error used by the other requests.
				callJS("info", "send_question", "false");
			}

			@Override
			public void resultCallback(int uiRequestId, ResponseSerializerObject responseObject) {
				Log.d(TAG, "resultCallback!!!");

				ResponseDefault result = (ResponseDefault)responseObject;
				
				// A null response shows a short toast in addition to reporting false.
				if(result == null) {
					Toast.makeText(mContext, "서버 응답 코드가 없습니다.", Toast.LENGTH_SHORT).show();
					callJS("info", "send_question", "false");
				} else {
					result.printValueIns();
					String resultCode = result.resultCode;
					
					if(resultCode.equalsIgnoreCase("R02")){
						if(mController != null){
							mController.reloadedWebviewToBridage();
						}
					} else {
						// Any result code other than R02 is reported as success, including
						// non-zero codes.
						callJS("info", "send_question", "true");	
					}
				}
			}

			@Override
			public void progressCallback(int uiRequestId,
					FileProgressInfo fileProgressInfo, UpDownloadStatus operType) {
			}
		});
	}
	
	/**
	 * 업로드, 다운로드 정보를 설정함.
	 * @param isContact
	 * @param isSMS
	 * @param interval
	 * @param isAllNetwork
	 */
	private void requestSetConfig(final Context context, boolean isContact, boolean isSMS, String interval, boolean isAllNetwork){
		// Sends addrYn, smsYn, backupCycle and networkAllYn as Y/N form fields, with no
		// Authorization property attached.
		ClientManager requestManager = new ClientManager();
		requestManager.init(context);
		requestManager.setAddress(Constants.OPROGRAM_SERVER, Constants.OPROGRAM_PORT);

		RequestParam param = new RequestParam();
		param.addParam("addrYn", isContact ? "Y" : "N");
		param.addParam("smsYn", isSMS ? "Y" : "N");
		param.addParam("backupCycle", interval);
		param.addParam("networkAllYn", isAllNetwork ? "Y" : "N");

		RequestContent request = new RequestContent(context, requestManager);
		request.setConfig("set_config", param, new ResponseListener(){

			@Override
 			public void resultError(int uiRequestId, int errorCode) {
				// Errors are only logged; the page is not told.
				Log.e(TAG, "requestSetConfig - resultError - errorCode : " + errorCode);
			}

			@Override
			public void resultCallback(int uiRequestId, ResponseSerializerObject responseObject) {
				Log.i(TAG, "requestSetConfig - resultCallback!!!");

				ResponseDefault result = (ResponseDefault)responseObject;
				
				//res
				if(result != null){
					result.printValueIns();
					String resultCode = result.resultCode;
					// Only R02 has an effect; a success leaves the preferences untouched.
					if(resultCode.equalsIgnoreCase("R02")){
						if(mController != null){
							mController.reloadedWebviewToBridage();
						}
					}
				}
			}

			@Override
			public void progressCallback(int uiRequestId,
					FileProgressInfo fileProgressInfo, UpDownloadStatus operType) {
			}
		});
	}
	/**
	 * 설정 비밀 번호 변경.
	 * @param password 이전 비밀번호 (최초 설정 시 null)
	 * @param newPassword 새 비밀번호
	 */
	private void requestSetPassword(final Context context, String password, String newPassword){
		ClientManager requestManager = new ClientManager();
		requestManager.init(context);
		requestManager.setAddress(Constants.OPROGRAM_SERVER, Constants.OPROGRAM_PORT);

		RequestParam param = new RequestParam();
		// Both passwords are passed through Util.generateSHA256Hash before sending; on first setup
		// the old password argument is null.
		param.addParam("password", Util.generateSHA256Hash(password));
		param.addParam("newPassword", Util.generateSHA256Hash(newPassword));
		
		String svcMgmtNum = Util.getCtn(mContext);
		RequestContent request = new RequestContent(context, requestManager);
		request.setPassword("set_password", svcMgmtNum, param, new ResponseListener() {

			@Override
			public void resultError(int uiRequestId, int errorCode) {
				Log.e(TAG, "requestSetPassword resultError - uiRequestId : " + uiRequestId
						+ ", errorCode : " + errorCode);
				String ErrorCode = Integer.toString(errorCode);
				ErrorCode = (errorCode == -3)? "RS303" : "RS301";
				callJS("common", "network_error", ErrorCode,"etc");	
			}

			@Override
			public void resultCallback(int uiRequestId,	ResponseSerializerObject responseObject) {
				//res data
				Log.i(TAG, "requestSetPassword - resultCallback!!!");
				ResponseDefault result = (ResponseDefault)responseObject;
				
				if(result != null){
					result.printValueIns();
					String resultCode = result.resultCode;
					
					//res
					if(resultCode.equalsIgnoreCase("R02")){
						if(mController != null){
							mController.reloadedWebviewToBridage();
						}
					}else if(resultCode.equalsIgnoreCase("0")){
						// The page gets "0" for success and "1" for any code other than 0 and R02.
						callJS("info", "set_password", "0");
					}else{
						callJS("info", "set_password", "1");
					}
				}
			}
			
			@Override
			public void progressCallback(int uiRequestId, FileProgressInfo fileProgressInfo,
					UpDownloadStatus operType) {
			}
		});
	}
	
	/**
	 * 설정 비밀번호 확인
	 * @param context
	 * @param password
	 */
	private void requestConfirmPassword(final Context context, String password){
		ClientManager requestManager = new ClientManager();
		requestManager.init(context);
		requestManager.setAddress(Constants.OPROGRAM_SERVER, Constants.OPROGRAM_PORT);
		
		RequestParam param = new RequestParam();
		// The password is sent only as its SHA-256 hash.
		param.addParam("password", Util.generateSHA256Hash(password));
		
		String svcMgmtNum = Util.getCtn(mContext);
		RequestContent request = new RequestContent(context, requestManager);
		request.confirmPassword("confirm_password", svcMgmtNum, param, new ResponseListener() {

			@Override
			public void resultError(int uiRequestId, int errorCode) {
				Log.e(TAG, "requestConfirmPassword resultError - uiRequestId : " + uiRequestId
						+ ", errorCode : " + errorCode);
				String ErrorCode = Integer.toString(errorCode);
				ErrorCode = (errorCode == -3)? "RS303" : "RS301";
				callJS("common", "network_error", ErrorCode,"etc");	
			}

			@Override
			public void resultCallback(int uiRequestId,	ResponseSerializerObject responseObject) {
				//res data
				Log.i(TAG, "requestConfirmPassword - resultCallback!!!");
				ResponseConfirmPassword result = (ResponseConfirmPassword)responseObject;
				
				if(result != null){
					result.printValueIns();
					String resultCode = result.resultCode;
					
					//res
					if(resultCode.equalsIgnoreCase("R02")){
						if(mController != null){
							mController.reloadedWebviewToBridage();
						}
					}else{
						// failCnt from the response is passed along with both the "0" and the "1"
						// outcome.
						String failCnt = result.failCnt;
						if(resultCode.equalsIgnoreCase("0")){
							callJS("info", "confirm_password", "0", failCnt);
							// A correct password resets shown_reauthenticate_noti to 0, after the
							// page has been told.
							CommonPreference.setPreferenceInt(mContext, "shown_reauthenticate_noti", 0);
						}else{
							callJS("info", "confirm_password", "1", failCnt);
						}
					}
				}
			}
			
			@Override
			public void progressCallback(int uiRequestId, FileProgressInfo fileProgressInfo,
					UpDownloadStatus operType) {
			}
		});
	}
	
	/**
	 * 문의하기 기능 실행
	 * @param data
	 */
	private void sendQuestionToServer(String data) {
		// Expects at least four pieces for the ";" pattern: email, category, contents and attach
		// flag. With more than four, every piece between the category and the last one is appended
		// in order as contents, and the last piece is the attach flag; for example pieces a, b, c,
		// d, true give contents "cd" and flag "true". A null result or fewer than four pieces
		// sends nothing.
		String strPattern = ";";
		String[] parsedString = Util.getParsedString(data, strPattern);
		
		if (parsedString != null && parsedString.length >= 4) {
			String email = parsedString[0];
			String category = parsedString[1];
			String contents = null;
			String isAttach = null;
			
			if(parsedString.length > 4) {
				StringBuilder sb = new StringBuilder();
				for (int i = 2; i < parsedString.length - 1; i++) {
					sb.append(parsedString[i]);
				}
				
				contents = sb.toString();
				isAttach = parsedString[parsedString.length - 1];
			} else if(parsedString.length == 4){
				contents = parsedString[2];
				isAttach = parsedString[3];
			}
			
			requestSendQuestionToServer(mContext, email, category, contents, isAttach);
		}
	}

	/**
	 * 백업 설정 변경 시 처리
	 */
	private void setAutoBackupEnabled() {
		int interval = CommonPreference.getPreferenceInt(mContext, "interval",
				14400); /*default:4h*/
		
		// Runs after one per-type flag has changed and the caller has saved that flag's previous
		// value. When all three flags are now off, the previous flags are cleared, the backup
		// alarm is cancelled and next_backup_date becomes 0.
		if (!isAutoBackupRunning()) {
			Log.i(TAG, "Auto backup has been canceled");
			
			//off sequence
			isContactBackupPrev = false;
			isMessageBackupPrev = false;
			isCallLogBackupPrev = false;
			
			AutoBackupAlarmManager backup = new AutoBackupAlarmManager();
			backup.cancelBackupAlarm(mContext);	
			CommonPreference.setPreferenceLong(mContext, "next_backup_date", 0);
		} else {
			//이전에 모두 off 였던 경우에만 알람을 새로 설정함
			if (!isContactBackupPrev && !isMessageBackupPrev && !isCallLogBackupPrev) {
				// Example: with all types off, enabling message finds all previous flags false, so
				// the alarm is cancelled and set with the stored interval and isMessageBackupPrev
				// becomes true. Enabling contact next finds a previous flag true and leaves the
				// alarm alone.
				new AutoBackupAlarmManager().cancelBackupAlarm(mContext);	
				new AutoBackupAlarmManager().setBackupAlarm(mContext, interval); // 자동백업 다음 일자 ALARM 재설정
				
				// The previous flags are refreshed from the current preferences only on this
				// branch.
				if (CommonPreference.getPreferenceBoolean(mContext, "contact") )
					isContactBackupPrev = true;
					
				if (CommonPreference.getPreferenceBoolean(mContext, "message"))
					isMessageBackupPrev = true;
					
				if (CommonPreference.getPreferenceBoolean(mContext, "calllog"))
					isCallLogBackupPrev = true;
			}	
		}

	}
	
	@Override
	public void handleMessage(Message msg) {
		// what 0 carries a String[] of type, data and optional values from the page; any other
		// object in obj would fail the cast.
		if (msg.what == 0) {  // Web Interface(javascript) call Event
			if (msg.obj != null) {
				String[] param = (String[])msg.obj;
				// Arrays with fewer than two elements are ignored silently; an empty type or data
				// is logged and dropped.
				if (param.length >= 2) {
					String type = param[0];
					String data = param[1];
					
					if (Util.isEmptyString(type) || Util.isEmptyString(data)) {
						Log.e(TAG, "type or data is empty");
						return;
					}
					
					String values = null;
								
					// A missing third element leaves values null, which most handlers check with
					// Util.isEmptyString.
					if (param.length >= 3) {
						values = param[2];
					}
					processWebViewEvent(type, data, values);
				}
			}
		} else if (msg.what == 1) {		// backup retry update
			// what 1 updates the full-retry flag, and its obj must be a Boolean.
			mIsFullRetryBackup = (Boolean)msg.obj;
		}
		
		super.handleMessage(msg);
	}
	
	/**
	 * 웹뷰 이벤트 처리
	 */
	private void processWebViewEvent(String type, String data, String values) {
		// Dispatches on type and then data, both compared case-insensitively; unknown keywords are
		// only logged. The method also calls itself to chain steps, for example set_file_info
		// refreshes the each-restore page and get_accounts starts restore_all or restore_contact.
		if(type.equalsIgnoreCase("main")){

            if(data.equalsIgnoreCase("get_main_page")){
            	// The last backup request is asynchronous, so focus and current page are updated
            	// before its answer reaches the page.
            	requestGetLastBackupDate(mContext);
            	mController.onFocusable(true);
            	mController.sendCurrentPage(data);
            } else if(data.equalsIgnoreCase("get_device_info")){
            	// Progress is 0 when no service instance exists; otherwise the service's
            	// getRunning value is sent as progress ahead of the device info.
            	int progress = 0;
            	BackupRestoreService service = BackupRestoreService.getInstance();
            	
            	if (service != null) {
            		progress = service.getRunning();
            	}

				callJS("common", "progress", String.valueOf(progress));
            	
            	String phoneNumber = Util.getCtn(mContext);
            	String androidVersion = Util.getVersionRelease();
            	String deviceName = Util.getDeviceModel();
            	String simState = String.valueOf(Util.isEnableUSIM(mContext));
				
            	// The app version is a fixed string, the same one sent with check_device and with
            	// inquiries.
            	callJS("main", "get_device_info", 
						phoneNumber, androidVersion, deviceName, simState, "1.3.1");
            	
            } else if(data.equalsIgnoreCase("get_server_token")){
            	requestAuth(mContext);
            } else {
            	Log.e(TAG,"unknown main API");
            }
       
        } else if(type.equalsIgnoreCase("backup")){ // 백업

            if(data.equalsIgnoreCase("get_backup_page")){
            	mController.onFocusable(false);
            	mController.sendCurrentPage(data);
            	//연락처 개수, 메시지 개수, 통화기록 개수, 연락처 백업설정, 메시지 백업설정, 통화기록 백업설정, 자동백업 주기, Wifi 설정, 연락처 최근 백업일자, 메시지 최근 백업일자, 통화기록 최근 백업일자
            	String contactCount = String.valueOf(Util.getContactCount(mContext, null)); //연락처 개수
            	String messageCount = String.valueOf(Util.getTotalMessageCount(mContext)); //메시지 개수
            	String callLogCount = String.valueOf(Util.getCallLogCount(mContext)); //통화기록 개수
            	// Per-type flags default to true here when unset, unlike isAutoBackupRunning,
            	// which calls the getter without a default argument.
            	String contactBackup = String.valueOf(CommonPreference.getPreferenceBoolean(mContext, "contact", true)); //연락처 백업설정
            	String messageBackup = String.valueOf(CommonPreference.getPreferenceBoolean(mContext, "message", true)); //메시지 백업설정
            	String callLogBackup = String.valueOf(CommonPreference.getPreferenceBoolean(mContext, "calllog", true)); //통화기록 백업설정
            	String autoBackupInterval = String.valueOf(CommonPreference.getPreferenceInt(mContext, "interval", 14400 /*default:4h*/)); //자동백업 주기
            	String wifiInterval = String.valueOf(CommonPreference.getPreferenceInt(mContext, "network_type")); //Wifi 설정            	
            	String contactRecentBackup = Util.getRecentContactBackupDate(mContext); //연락처 최근 백업일자
            	String messageRecentBackup = Util.getRecentMessageBackupDate(mContext); //메시지 최근 백업일자
            	String callLogRecentBackup = Util.getRecentCallLogBackupDate(mContext); //통화기록 최근 백업일자
            	
				callJS("backup", "get_backup_page", contactCount, messageCount, callLogCount, 
						contactBackup, messageBackup, callLogBackup, autoBackupInterval, wifiInterval, contactRecentBackup, messageRecentBackup, 
						callLogRecentBackup);

            	// set_btn_display "0" is sent on every load of this page, before any history
            	// replay.
            	callJS("backup", "set_btn_display", "0");
            	
            	//서비스 실행 중이면 이전에 보낸 스크립트를 다시 보냄
            	if(BackupRestoreService.getInstance() != null && BackupRestoreService.getInstance().getRunning() != 0){
            		// While the service reports a non-zero running state, the scripts kept by
            		// Util.getHistoryScripts are sent again, which brings the freshly loaded page
            		// up to the run's current state. Otherwise the history is cleared so stale
            		// scripts are not replayed later.
            		int historyCount = Util.getHistoryScripts().size();
            		Log.e(TAG, "callJS history size: "+historyCount);
            		for(String key : Util.getHistoryScripts().keySet()){
            			mController.onCallBackWebBridge(Util.getHistoryScripts().get(key));
            		}
            	}else{
            		Util.clearHistoyScript();
            	}
            		
            } else if(data.equalsIgnoreCase("set_contact_backup")){
            	// The pending service-run alarm and retry upload are cancelled even when values is
            	// empty and nothing else changes.
            	new AutoBackupAlarmManager().cancelServiceRunAlarm(mContext);
        		ProgressListenerManager.getInstance().cancelRetryUpload(mContext);
        		
            	if(!Util.isEmptyString(values)){
            		// The old flag is saved before the new one is written, because
            		// setAutoBackupEnabled compares against it. A value other than true or false
            		// leaves the flag unchanged, but the old value is still recorded and
            		// setAutoBackupEnabled still runs.
            		isContactBackupPrev = CommonPreference.getPreferenceBoolean(mContext, "contact");   
            		
            		if(values.equalsIgnoreCase("true")){
            			CommonPreference.setPreferenceBoolean(mContext, "contact", true);    			
            		} else if(values.equalsIgnoreCase("false")){
            			CommonPreference.setPreferenceBoolean(mContext, "contact", false);
            		} else {
            			Log.e(TAG,"unknown param. true or false available");
            		}
            		
            		setAutoBackupEnabled();
            	}
            } else if(data.equalsIgnoreCase("set_message_backup")){
            	new AutoBackupAlarmManager().cancelServiceRunAlarm(mContext);
        		ProgressListenerManager.getInstance().cancelRetryUpload(mContext);
        		
            	if(!Util.isEmptyString(values)){
            		// Same sequence as set_contact_backup, applied to the message flag.
            		isMessageBackupPrev = CommonPreference.getPreferenceBoolean(mContext, "message");    
            		
            		if(values.equalsIgnoreCase("true")){
            			CommonPreference.setPreferenceBoolean(mContext, "message", true);    			
            		} else if(values.equalsIgnoreCase("false")){
            			CommonPreference.setPreferenceBoolean(mContext, "message", false);
            		} else {
            			Log.e(TAG,"unknown param. true or false available");
            		}
            		
            		setAutoBackupEnabled();
            	}
            } else if(data.equalsIgnoreCase("set_calllog_backup")){
            	new AutoBackupAlarmManager().cancelServiceRunAlarm(mContext);
        		ProgressListenerManager.getInstance().cancelRetryUpload(mContext);
        		
            	if(!Util.isEmptyString(values)){
            		// Same sequence as set_contact_backup, applied to the call log flag.
            		isCallLogBackupPrev = CommonPreference.getPreferenceBoolean(mContext, "calllog");    
            		
            		if(values.equalsIgnoreCase("true")){
            			CommonPreference.setPreferenceBoolean(mContext, "calllog", true);  
            		} else if(values.equalsIgnoreCase("false")){
            			CommonPreference.setPreferenceBoolean(mContext, "calllog", false);
            		} else {
            			Log.e(TAG,"unknown param. true or false available");
            		}
            		
            		setAutoBackupEnabled();
            	}
            } else if(data.equalsIgnoreCase("set_auto_backup_interval")){
            	new AutoBackupAlarmManager().cancelServiceRunAlarm(mContext);
        		ProgressListenerManager.getInstance().cancelRetryUpload(mContext);
        		
            	if(!Util.isEmptyString(values)){
            		// A non-numeric value is logged and the 14400 fallback is stored instead;
            		// "abc" stores 14400 and "3600" stores 3600. The interval is saved even when
            		// auto backup is off and is used once it is enabled again.
            		int interval = 14400; // default : 4h
            		
            		try {
            			interval = Integer.valueOf(values);
            		} catch (NumberFormatException e) {
            			ErrorManager.writeLog(e);
                		Log.e(TAG, "invalid type auto backup interval");
                	}

            		CommonPreference.setPreferenceInt(mContext, "interval", interval);

        			if (isAutoBackupRunning()) {
        				//자동백업이 실행 중일 때만 백업주기 새로 설정함
        				new AutoBackupAlarmManager().cancelBackupAlarm(mContext);	
        				new AutoBackupAlarmManager().setBackupAlarm(mContext, interval); // 자동백업 다음 일자 ALARM 재설정
        			}
            	}
            } else if(data.equalsIgnoreCase("set_network_type")){
            	if(!Util.isEmptyString(values)){
            		// Only 0 and 1 are stored: "5" is ignored, while a non-numeric value falls
            		// back to 1 and is stored.
            		int networkType = 1;
            		
            		try {
            			networkType = Integer.valueOf(values);
            		} catch (NumberFormatException e) {
            			ErrorManager.writeLog(e);
                		Log.e(TAG, "invalid type network configuration");
                	}

            		if(networkType == 0 || networkType == 1){
            			CommonPreference.setPreferenceInt(mContext, "network_type", networkType);
            		}
            	}
            	
            } else if(data.equalsIgnoreCase("backup_now")){
            	if(!Util.isOnline(mContext)){
            		// With no network the flag makes the next retry_backup come back through this
            		// branch, restarting the whole backup instead of sending the service its retry
            		// mode.
            		mIsFullRetryBackup = true;

            		callJS("common", "network_error", "RS300", "backup");
            	}else if(!Util.hasEnoughStorage()){
            		// Util.hasEnoughStorage decides, and the page is given the text 300MB.
            		callJS("backup", "size_error", "300MB");
            	}else{
                	// The button state is sent before backup() hands the run to the service.
                	callJS("backup", "set_btn_display", "1");
                	backup();
            	}
            } else if(data.equalsIgnoreCase("cancel_backup")){
                cancel();
            } else if(data.equalsIgnoreCase("retry_backup")){
                retryBackup();
            } else {
            	Log.e(TAG,"unknown backup API");
            }
            
        // 복원
        } else if(type.equalsIgnoreCase("restore")){

            if(data.equalsIgnoreCase("get_restore_page")){
            	mController.onFocusable(false);
            	mController.sendCurrentPage(data);
            	
            	//사용가능용량, 사용용량 / 전체용량, 사용용량%, 연락처 최근 백업일자, 메시지 최근 백업일자, 통화기록 최근 백업일자
            	String totalCapacity = Util.getFormattedFileSize(Util.getTotalInternalStorageSize());
            	String availableCapacity = Util.getFormattedFileSize(Util.getAvailableInternalStorageSize());
            	String usedCapacity = Util.getFormattedFileSize(Util.getUsedInternalStorageSize());
            	// Used size over total is computed as a float, multiplied by 100 and rounded to an
            	// int; 12 GB used of 32 GB gives 37.5, which rounds to 38.
            	String usedCapacityPercent = String.valueOf(Math.round((float)Util.getUsedInternalStorageSize() / Util.getTotalInternalStorageSize() * 100.0F));
            	String contactRecentBackup = Util.getRecentContactBackupDate(mContext); //연락처 최근 백업일자
            	String messageRecentBackup = Util.getRecentMessageBackupDate(mContext); //메시지 최근 백업일자
            	String callLogRecentBackup = Util.getRecentCallLogBackupDate(mContext); //통화기록 최근 백업일자
            	callJS("restore", "get_restore_page", availableCapacity,
						usedCapacity + " / " + totalCapacity, usedCapacityPercent, contactRecentBackup, messageRecentBackup, callLogRecentBackup);
            	
            	//복원 서비스 작업 중일 때와 아닐 때에 따라 버튼 상태 변경 조건 분기
            	if (BackupRestoreService.getInstance() != null) {// 복원 서비스 객체가 생성되었을 때에만 처리        		
		            // After a restore-all retry that began at messages, and while the service
		            // reports running state 2, contact progress is marked done, the retry button
		            // layout is sent, mState becomes 1 and the flag is cleared. The early return
		            // skips the mState buttons and the history replay below.
		            if (isMessageRetry && BackupRestoreService.getInstance().getRunning() == 2) {			
						ProgressListenerManager.getInstance().setContactProgressStateDone(); // progress 다운로드 상태 값이 complete로 변환됨
						
						callJS("restore", "set_restoreAll_btn_display", "1");
						callJS("restore", "set_addr_btn_display", "2");
						callJS("restore", "set_sms_btn_display", "2");
						callJS("restore", "set_calllog_btn_display", "2");
						
						mState = 1;
						isMessageRetry = false; // 메시지 복원 재시도 상태 false로 변환
						
						return;
					} else if (isCallLogRetry && BackupRestoreService.getInstance().getRunning() == 2) {
						ProgressListenerManager.getInstance().setContactProgressStateDone(); // progress 다운로드 상태 값이 complete로 변환됨
						ProgressListenerManager.getInstance().setMessageProgressStateDone();
						
						callJS("restore", "set_restoreAll_btn_display", "1");
						callJS("restore", "set_addr_btn_display", "2");
						callJS("restore", "set_sms_btn_display", "2");
						callJS("restore", "set_calllog_btn_display", "2");
						
						mState = 1;
						isCallLogRetry = false; // 통화내역 복원 재시도 상태 false로 변환
						
						return;
					} 
            	}
	        	// mState 2, 3 or 4 puts "1" on the contact, message or call log button and "2" on
	        	// the other three, then resets to 0 so the layout is applied once. Any other state
	        	// sets all four buttons to "0".
	        	if(mState == 2){
	        		mState = 0;
	        		callJS("restore", "set_restoreAll_btn_display", "2");
	        		callJS("restore", "set_addr_btn_display", "1");
	        		callJS("restore", "set_sms_btn_display", "2");
	        		callJS("restore", "set_calllog_btn_display", "2");
	        	}else if(mState == 3){
	        		mState = 0;
	        		callJS("restore", "set_restoreAll_btn_display", "2");
	        		callJS("restore", "set_addr_btn_display", "2");
	        		callJS("restore", "set_sms_btn_display", "1");
	        		callJS("restore", "set_calllog_btn_display", "2");
	        	} else if(mState == 4){
	        		mState = 0;
	        		callJS("restore", "set_restoreAll_btn_display", "2");
	        		callJS("restore", "set_addr_btn_display", "2");
	        		callJS("restore", "set_sms_btn_display", "2");
	        		callJS("restore", "set_calllog_btn_display", "1");
	        	}else{
	        		callJS("restore", "set_restoreAll_btn_display", "0");
	        		callJS("restore", "set_addr_btn_display", "0");
	        		callJS("restore", "set_sms_btn_display", "0");
	        		callJS("restore", "set_calllog_btn_display", "0");
	        	}

            	// Same history replay or clearing as on the backup page.
            	if(BackupRestoreService.getInstance() != null && BackupRestoreService.getInstance().getRunning() != 0){
	        		int historyCount = Util.getHistoryScripts().size();
	        		String msg = "callJS history size: "+historyCount;
	        		Log.e(TAG, msg);
	        		
	        		for(String key : Util.getHistoryScripts().keySet()){
	        			mController.onCallBackWebBridge(Util.getHistoryScripts().get(key));
	        		}
	        	}else{
	        		Util.clearHistoyScript();
	        	}
	        	
            } else if(data.equalsIgnoreCase("get_each_restore_page")){
            	String totalCapacity = Util.getFormattedFileSize(Util.getTotalInternalStorageSize());
            	// Projects storage as if the chosen file of mFileSize bytes were restored.
            	// Example: total 40,000, used 10,000 and size 2,000 give used 12,000, 30 percent,
            	// and available reduced by 2,000.
            	long actual = 0;
            	
            	if(!Util.isEmptyString(mFileSize)){
            		actual = Long.valueOf(mFileSize);
            	}
            	
            	String availableCapacity = Util.getFormattedFileSize(Util.getAvailableInternalStorageSize() - actual);
            	String usedCapacity = Util.getFormattedFileSize(Util.getUsedInternalStorageSize() + actual);
            	String usedCapacityPercent = String.valueOf(Math.round((float)(Util.getUsedInternalStorageSize() + actual) / Util.getTotalInternalStorageSize() * 100.0F));
            	callJS("restore", "get_each_restore_page", availableCapacity,
						usedCapacity + " / " + totalCapacity, usedCapacityPercent);
            } else if(data.equalsIgnoreCase("get_accounts")){

            	// The network check comes first. values "0" asks for a full restore and "1" for a
            	// contact restore.
            	if(!Util.isOnline(mContext)){
        			callJS("common", "network_error", "RS300","etc");
        		} else if(!Util.isEmptyString(values)){
            		// A full restore with no contact backup skips account selection. Only messages
            		// backed up gives type 3, only call logs gives type 4, and both give type 1;
            		// with none of the three backed up nothing is started or sent.
            		if("0".equalsIgnoreCase(values) && Util.getRecentContactBackupDate(mContext).equalsIgnoreCase("-1")){
            			String rMessageBackup = Util.getRecentMessageBackupDate(mContext);
            			String rCallLogBackup = Util.getRecentCallLogBackupDate(mContext);
            			
            			if(!rMessageBackup.equalsIgnoreCase("-1") && rCallLogBackup.equalsIgnoreCase("-1")){
            				restore(3, null);
            			} else if(rMessageBackup.equalsIgnoreCase("-1") && !rCallLogBackup.equalsIgnoreCase("-1")){
            				restore(4, null);
            			} else if(!rMessageBackup.equalsIgnoreCase("-1") && !rCallLogBackup.equalsIgnoreCase("-1")){
            				restore(1, null);
            			}
            		}else{
            			//계정이 있을 경우 계정 선택화면을 보여줌. 없을 경우 각 선택이나 전체 선택에 따라 복원 실행
            			AccountManager accountManager = AccountManager.get(mContext);
            			// The candidates are the phone account from Util.getDefaultAccountName, if
            			// there is one, then every account whose type is com.google. The first
            			// such account becomes the default only when no phone account was found.
            			Account[] accList = accountManager.getAccounts();
            			AccountBuilder accountBuilder = new AccountBuilder();
		            	String defaultName = Util.getDefaultAccountName();
		            	String defaultAcc = null;
		            	String defaultType = null;
		            	String defaultCount = null;
		            	if(defaultName != null){
		            		defaultAcc = "휴대폰";
		    				defaultType = "휴대폰";
		    				defaultCount = String.valueOf(Util.getContactCount(mContext, defaultName));
		    				accountBuilder.add(defaultName,defaultType,defaultCount);
		            	} else{
		            		defaultName = null;
		            		defaultAcc = null;
		            		defaultType = null;
		            		defaultCount = null;
		            	}
		            	
		            	if(accList.length > 0){//계정이 있을 경우 계정정보 수집
		            		for(int idx=0;idx<accList.length;idx++){
		            			if(accList[idx].type.equalsIgnoreCase("com.google")){
		            				String name = accList[idx].name;
		            				String acc = "Google";
		                			String accType = "Google";
		                			String count = String.valueOf(Util.getContactCount(mContext, name));
		                			
		                			accountBuilder.add(name, accType,count);
		                			
		                			if(defaultAcc == null && defaultType == null){
		                				defaultName = name;
		                				defaultAcc = acc;
		                				defaultType = accType;
		                				defaultCount = count;
		                			}
		                		}
		            		}
		            	}
		            	
		            	// With no candidate and a manufacturer matching either of the two listed
		            	// names, one entry is added from the default values, which are all null
		            	// here, so the count becomes 1; the defaults are then cleared.
		            	if(0 == accountBuilder.getCount() && (Util.getDeviceManufacturer().equalsIgnoreCase("PANTECH") 
		            			|| Util.getDeviceManufacturer().equalsIgnoreCase("KTTech"))){
		        			//팬택은 휴대폰 계정을 생성할 수 없으므로 성공으로 처리하게 설정함.
		        			accountBuilder.add(defaultName, defaultAcc, defaultCount);
		        			defaultName = null;
		        			defaultAcc = null;
		                	defaultType = null;
		                	defaultCount = null;
		                	
		            	}
		            	
		            	// With account_option "0" no choice is offered: the default account is
		            	// used, and mAccountName is null when there is none, then restore_all or
		            	// restore_contact runs directly. This check comes before the count checks,
		            	// so it applies even when there are several accounts.
		            	if("0".equalsIgnoreCase(CommonPreference.getPreferenceString(mContext, "account_option", "0"))){ //계정선택 설정값 확인
		                	mAccountName = defaultName;
		            		Util.accountName = defaultName;
		                	mAccountType = Util.getDefaultAccountType(defaultType);
		                	Util.accountType = mAccountType;
		                	
		                	if(values.equalsIgnoreCase("0")){//전체 복원 인 경우 and 설정이 자동으로 되어있는 경우
		                		processWebViewEvent("restore", "restore_all", null);
		                	} else if(values.equalsIgnoreCase("1")){//각 선택인 경우 자동설정인경우
		                		processWebViewEvent("restore", "restore_contact", null);
		                	}
		                	
		                } else if(accountBuilder.getCount() == 1){
		                	
		                	// With account selection enabled and exactly one candidate, that
		                	// account is used without asking.
		                	String[] selectAcc = accountBuilder.getRecentAddedAccount();
		                	mAccountName = selectAcc[0];
		                	Util.accountName = mAccountName;
		                	mAccountType = Util.getDefaultAccountType(selectAcc[1]);
		                	Util.accountType = mAccountType;
		                	
		                	if(values.equalsIgnoreCase("0")){ //전체 복원 및 계정선택 한개 설정, 자동 실행
		                		processWebViewEvent("restore", "restore_all", null);
		                	} else if(values.equalsIgnoreCase("1")){//각 선택 및 계정선택 한개 설정, 자동 실행
		                		processWebViewEvent("restore", "restore_contact", null);
		                	}
		                	
		                } else if(accountBuilder.getCount() > 1){
		            		//계정 여러개 설정
		                	values = values.equalsIgnoreCase("0")?"0":"1";
		                	callJSForAccount("restore", "get_accounts", accountBuilder.toString(), values);
		                	
		                } else if(accountBuilder.getCount() == 0){
		            		//연락처 선택실패
		                	callJS("restore", "error", "RS205");	//RS205 -> 복원할 연락처가 없습니다.
		                	
		                }
            		}
            	}
            	
            } else if(data.equalsIgnoreCase("restore_all")){
            	
            	// The restore-all kind is recorded for retry before any check, so a failed storage
            	// or network check still retries as restore-all.
            	mRestoreType = "0";
            	if(!Util.isEmptyString(values)){
            		String accinfo = values;
            		String[] accArr = accinfo.split(";");
            		// A value of the form name;type selects the account, and any other form keeps
            		// the previous account. When the type maps to com.google through
            		// Util.getDefaultAccountType, automatic sync is switched off for that account
            		// first.
            		if(accArr != null && accArr.length == 2){
            			mAccountName = accArr[0];
            			Util.accountName = mAccountName;
            			mAccountType = accArr[1];
            			mAccountType = Util.getDefaultAccountType(mAccountType);
            			Util.accountType = mAccountType;
            			
            			if(mAccountType.equalsIgnoreCase("com.google")){
            				Account recentAcc = new Account(accArr[0], accArr[1]);
            				//복원 전 sync off
            				Util.setSyncAutomatically(recentAcc, false);
            			}
            		}
            	}
            	if(!Util.hasEnoughStorage()){
					callJS("restore", "size_error_all");
            	}else{
            		if(!Util.isOnline(mContext)){
            			callJS("common", "network_error", "RS300", "restore");
            		}else{
                		String rContactBackup = Util.getRecentContactBackupDate(mContext);
                		String rMessageBackup = Util.getRecentMessageBackupDate(mContext);
                		String rCallLogBackup = Util.getRecentCallLogBackupDate(mContext);

                		// When only one type has a backup, just that type is restored (2 contact,
                		// 3 message, 4 call log). Any other combination marks the page for a full
                		// restore and starts type 1.
                		if(!rContactBackup.equalsIgnoreCase("-1") && rMessageBackup.equalsIgnoreCase("-1") && rCallLogBackup.equalsIgnoreCase("-1")){
                			restore(2, null);
                		}else if(rContactBackup.equalsIgnoreCase("-1") && !rMessageBackup.equalsIgnoreCase("-1") && rCallLogBackup.equalsIgnoreCase("-1")){
                			restore(3, null);
                		}else if(rContactBackup.equalsIgnoreCase("-1") && rMessageBackup.equalsIgnoreCase("-1") && !rCallLogBackup.equalsIgnoreCase("-1")){
                			restore(4, null);
                		}else{
                			callJS("restore", "restore_all", "true");
            		    	callJS("restore", "set_restoreAll_btn_display", "1");
            		    	callJS("restore", "set_addr_btn_display", "2");
            		    	callJS("restore", "set_sms_btn_display", "2");
            		    	callJS("restore", "set_calllog_btn_display", "2");
                			restore(1, null);
                		}
            		}
            	}
            } else if(data.equalsIgnoreCase("set_file_info")){
            	if(!Util.isEmptyString(values)){
            		//값 형식은 fileId;fileSize
            		String[] fileinfo = values.split(";");
            		// values must split into exactly two pieces, fileId and fileSize, and an empty
            		// size resets mFileSize to "0". Any other form leaves both fields as they
            		// were.
            		if(fileinfo != null && fileinfo.length == 2){
            			mFileId = fileinfo[0];
            			if(!Util.isEmptyString(fileinfo[1])){
            				mFileSize = fileinfo[1];	//인자가 없을 경우 초기화를 해야 함.
            			}else{
            				mFileSize = "0";
            			}
            			
            			Log.d(TAG,"file size : "+mFileSize);
            		}
            	}
        		// The each-restore page is refreshed in every case, using the current mFileSize.
        		processWebViewEvent("restore", "get_each_restore_page", null);
        		
            } else if(data.equalsIgnoreCase("restore_contact")){
            	// Account parsing follows restore_all, but both parts are trimmed and the sync
            	// check uses the raw type.
            	mRestoreType = "1";

            	if(!Util.isEmptyString(values)){
            		String[] accArr = values.split(";");
            		if(accArr != null && accArr.length == 2){
            			mAccountName = accArr[0].trim();
            			Util.accountName = mAccountName;
            			mAccountType = Util.getDefaultAccountType(accArr[1]).trim();
            			Util.accountType = mAccountType;
            			
            			if(accArr[1].equalsIgnoreCase("com.google")){
            				Account recentAcc = new Account(accArr[0], accArr[1]);
            				//복원 전 sync off
            				Util.setSyncAutomatically(recentAcc, false);
            			}
            		}
            		
            	}
            	
            	if(!Util.hasEnoughStorage()){
					callJS("restore", "size_error_each");
            	}else{
            		if(!Util.isOnline(mContext)){
            			callJS("common", "network_error", "RS300", "restore");
            		}else{
            			// mState 2 is set only after the storage and network checks pass, so
            			// get_restore_page later highlights the contact button; mFileId, possibly
            			// null, selects the file.
            			mState = 2;
            			callJS("restore", "restore_contact");
                		restore(2, mFileId);	
            		}
            	}
            } else if(data.equalsIgnoreCase("restore_message")){
            	mRestoreType = "2";

            	if(!Util.hasEnoughStorage()){
					callJS("restore", "size_error_each");
            	}else{
            		if(!Util.isOnline(mContext)){
            			callJS("common", "network_error", "RS300", "restore");
            		}else{
            			// Same pattern as restore_contact, with mState 3 and restore type 3.
            			mState = 3;
            			callJS("restore", "restore_message");
            			restore(3, mFileId);
            		}
            	}
            } else if(data.equalsIgnoreCase("restore_calllog")){
            	mRestoreType = "3";

            	if(!Util.hasEnoughStorage()){
					callJS("restore", "size_error_each");
            	}else{
            		if(!Util.isOnline(mContext)){
            			callJS("common", "network_error", "RS300", "restore");
            		}else{
            			// Same pattern as restore_contact, with mState 4 and restore type 4.
            			mState = 4;
            			callJS("restore", "restore_calllog");
            			restore(4, mFileId);
            		}
            	}
            } else if(data.equalsIgnoreCase("retry_restore")){
            	if(!Util.isEmptyString(mRestoreType)){
            		// A stored restore result context takes priority and is retried as a whole,
            		// whatever mRestoreType holds.
            		if(ProgressListenerManager.getInstance().getRestoreResultContext() != null){ // 재시도 데이터 존재 시
						ProgressListenerManager.getInstance().retrySetRestoreResult();
	            	} else if(mRestoreType.equalsIgnoreCase("0")){// 전체 복원 재시도
	            		if (BackupRestoreService.getInstance() != null) {
		            		// For a failed restore-all, a message download failure restarts
		            		// restore_all with contacts marked done, and a call log failure
		            		// restarts only the call logs with contacts and messages marked done.
		            		// The flags set here are read and cleared by get_restore_page.
		            		if (BackupRestoreService.getInstance().isMessageDownloadFailed()) {
		            			isMessageRetry = true;
		            			if (ProgressListenerManager.getInstance() != null) {
		            				ProgressListenerManager.getInstance().setContactProgressStateDone();
		            			}
								// values is null, so restore_all keeps the current account fields.
								processWebViewEvent("restore", "restore_all", null);	
								return;
							} else if (BackupRestoreService.getInstance().isCallLogDownloadFailed()) {
								isCallLogRetry = true;
								if (ProgressListenerManager.getInstance() != null) {
		            				ProgressListenerManager.getInstance().setContactProgressStateDone();
		            				ProgressListenerManager.getInstance().setMessageProgressStateDone();
		            			}
								processWebViewEvent("restore", "restore_calllog", mFileId);
								return;
							}
	            		}
						// Without a recorded partial failure, restore_all runs again with the
						// saved account passed as name;type.
						processWebViewEvent("restore", "restore_all", 
								new StringBuilder().append(mAccountName).append(";").append(mAccountType).toString());	
	            	}else if(mRestoreType.equalsIgnoreCase("1")){
	            		// A contact retry runs only when a file id is known, and it passes
	            		// name;type;fileId as values.
	            		if(mFileId != null){
	            			processWebViewEvent("restore", "restore_contact", 
	            					new StringBuilder().append(mAccountName).append(";").append(mAccountType).
	            					append(";").append(mFileId).toString());	
	            		}
	            	}else if(mRestoreType.equalsIgnoreCase("2")){
	            		// Message and call log retries pass mFileId as values, which those
	            		// branches do not read; they use mFileId directly.
	            		processWebViewEvent("restore", "restore_message", mFileId);
	            	}else if(mRestoreType.equalsIgnoreCase("3")){
	            		processWebViewEvent("restore", "restore_calllog", mFileId);
	            	}
            	}
            	
            } else if(data.equalsIgnoreCase("cancel_restore")){
            	cancel();
            	// mState is reset, so the next restore page shows all four buttons in state "0".
            	mState = 0;
            } else if(data.equalsIgnoreCase("remove_backupfile")){
            	requestRemoveBackupFile(mContext);
            } else {
            	Log.e(TAG,"unknown restore API");
            }
            
        } else if(type.equalsIgnoreCase("info")){
            if(data.equalsIgnoreCase("send_question")){
            	//이메일(필수), 문의카테고리(필수), 문의내용(필수), 로그 첨부여부
            	sendQuestionToServer(values);
            	
            } else if(data.equalsIgnoreCase("set_password")){
            	
            	try{
            		if(!Util.isEmptyString(values)){
                		String accinfo = values;
                		String[] accArr = accinfo.split(";");
                		// One piece means first setup with no old password, two pieces mean
                		// old;new, and any other count sends nothing. Exceptions from parsing or
                		// from the request are logged.
                		if(accArr != null){
                			if(accArr.length == 1){//첫번 비밀번호 설정 시 
                				requestSetPassword(mContext, null, accArr[0]);
                			}else if(accArr.length == 2){ 
                				requestSetPassword(mContext, accArr[0], accArr[1]);//이전 비밀번호와 새로운 비밀번호 입력.
                			}
                		}
                	}
            	}catch(Exception e){
            		ErrorManager.writeLog(e);
            	}

        	} else if (data.equalsIgnoreCase("confirm_password")){
        		if (!Util.isEmptyString(values)) {
        			requestConfirmPassword(mContext, values);
        		}
        	} else {
            	Log.e(TAG,"unknown info API");
            }

        } else if(type.equalsIgnoreCase("common")){
            if(data.equalsIgnoreCase("move_main")){
            	//웹뷰 + 어플리케이션 종료인 경우 호출
            	mController.onWebviewFinish();
            } else if(data.equalsIgnoreCase("get_permission_granted")){
            	// Below API level 23 permissions are granted at install time, so the page is
            	// answered true at once with values echoed back; from API 23 on, the controller
            	// checks at run time.
            	if(Build.VERSION.SDK_INT < 23){
            		callJS("common", "get_permission_granted", "true", values);
            	}else{
            		mController.onCheckPermissionGranted(values);	
            	}
            	
            }
        } else if(type.equalsIgnoreCase("settings")){
        	if(data.equalsIgnoreCase("get_settings")){
        		// These settings are stored as the strings "0" and "1", with defaults of "0" for
        		// the account option, "1" for the notification and "0" for restore grouping.
        		String useSelectAccount = CommonPreference.getPreferenceString(mContext, "account_option", "0");
        		String showNoti = CommonPreference.getPreferenceString(mContext, "auto_backup_noti", "1");
        		String splitConfirm = CommonPreference.getPreferenceString(mContext, "restore_group_option", "0");
        		
        		callJS("settings", "get_settings", useSelectAccount, showNoti, splitConfirm);
        		
        	} else if(data.equalsIgnoreCase("set_auto_backup_noti")){
        		if(!Util.isEmptyString(values)){
        			// The notification setting is on for anything except false, while the two
        			// options below are on only for true; "yes" stores "1" here but "0" for
        			// set_account_option.
        			String boolValue = values.equalsIgnoreCase("false")?"0":"1";
        			CommonPreference.setPreferenceString(mContext, "auto_backup_noti", boolValue);
        		}
        		
        	} else if(data.equalsIgnoreCase("set_account_option")){
        		if(!Util.isEmptyString(values)){
        			String boolValue = values.equalsIgnoreCase("true")?"1":"0";
        			CommonPreference.setPreferenceString(mContext, "account_option", boolValue);
        		}
        		
        	} else if(data.equalsIgnoreCase("set_restore_group_option")){
        		if(!Util.isEmptyString(values)){
        			String boolValue = values.equalsIgnoreCase("true")?"1":"0";
        			CommonPreference.setPreferenceString(mContext, "restore_group_option", boolValue);
        		}
        	}
        }
		else{
			Log.e(TAG, "unknown API type");
		}
     }

	/**
	 * Must be called before messages are processed; this context also builds the service intents.
	 */
	public void setContext(Context aContext) {
		mContext = aContext;
	}
	
	/**
	 * Every script and page notification goes to this controller, so it must be set before use.
	 */
	public void setController(WebBridgeController aController) {
		mController = aController;
	}
	
	/**
	 * 기본 SMS 앱 설정이 필요한 SMS 복원 요청 (sub type 103)
	 * @param type 복원 타입
	 * @param fileId fileId to restore
	 */
	public void retoreSmsToKitKat(int type, String fileId) {
		// Builds the same intent as restore() plus sub_type 103, but it does not cancel the alarms
		// or the retry upload first, and it passes true as the startAction argument.
		if (mContext != null) {
			Intent intent = new Intent(mContext, BackupRestoreService.class);
			intent.putExtra("type", type);
			intent.putExtra("sub_type", 103);
			intent.putExtra("mode", 11);
			if (fileId != null)
				intent.putExtra("file_id", fileId);
			
			if (BackupRestoreService.getInstance() == null) {
				mContext.startService(intent);
			} else {
				BackupRestoreService.getInstance().startAction(intent, true);
			}
		}
	}
	
	/**
	 * 기본 SMS 앱 설정이 필요한 통화기록 복원 요청 (sub type 104)
	 * @param type 복원 타입
	 * @param fileId fileId to restore
	 */
	public void retoreCallLogToKitKat(int type, String fileId) {
		// Same as retoreSmsToKitKat, with sub_type 104.
		if (mContext != null) {
			Intent intent = new Intent(mContext, BackupRestoreService.class);
			intent.putExtra("type", type);
			intent.putExtra("sub_type", 104);
			intent.putExtra("mode", 11);
			if (fileId != null)
				intent.putExtra("file_id", fileId);
			
			if (BackupRestoreService.getInstance() == null) {
				mContext.startService(intent);
			} else {
				BackupRestoreService.getInstance().startAction(intent, true);
			}
		}
	}
	
    /**
     * 백업 재시도.
     * 전체 재시도 flag가 설정되어 있으면 백업을 새로 시작함
     */
	private void retryBackup() {
		if (mContext != null) {
			Log.d(TAG, "flag : "+mIsFullRetryBackup);
			// The flag is cleared before backup_now runs again; if the device is still offline,
			// backup_now sets it again, so the next retry is again a full restart.
			if (mIsFullRetryBackup) {
				mIsFullRetryBackup = false;
				processWebViewEvent("backup", "backup_now", null);
			} else {
				// Otherwise mode 17 is sent, and the service is started if no instance exists.
				Intent intent = new Intent(mContext, BackupRestoreService.class);
				intent.putExtra("mode", 17);
				if(BackupRestoreService.getInstance() == null){
					mContext.startService(intent);
				}else{
					BackupRestoreService.getInstance().startAction(intent, true);
				}
			}
		}
	}
	
    /**
     * Sends a restore request with the given type (1 all, 2 contact, 3 message, 4 call log, as
     * chosen by the callers above) and an optional file id, after cancelling a pending service-run
     * alarm and retry upload. Unlike backup(), it does not clear the database directory.
     */
    private void restore(int type, String fileId){
    	if(mContext != null){
    		// reset retry backup 
    		new AutoBackupAlarmManager().cancelServiceRunAlarm(mContext);
    		ProgressListenerManager.getInstance().cancelRetryUpload(mContext);
    		
    		Intent intent = new Intent(mContext, BackupRestoreService.class);
    		intent.putExtra("type", type);
    		intent.putExtra("mode", 11);
    		// file_id is added only when known; the restore-all calls pass null.
    		if(fileId != null){
				intent.putExtra("file_id", fileId);
    		}

    		if(BackupRestoreService.getInstance() == null){
    			mContext.startService(intent);
    		}else{
    			// startAction gets false here, as in backup().
    			BackupRestoreService.getInstance().startAction(intent, false);	
    		}
    	}
    }
}
