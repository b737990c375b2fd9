/*
 * Runs contact, message and call-log backup and restore as an Android service, reporting progress
 * through a static status listener. onStartCommand or startAction stores the request intent and
 * starts a BackupWorkerThread, which sets mode and backupType and calls backupContacts,
 * backupMessages or backupCallLogs. In sync or auto-backup mode those methods read local data
 * through a content agent and a PimsContentAdapter; in any other mode they download a file through
 * requestDownload, whose result callback moves the temp file into the matching database path and
 * starts a restore thread. In restore-all runs (type 1) the restore threads chain on to the next
 * content type based on recorded backup dates. runningState, workerThread and the agent fields are
 * shared state: the first two block overlapping runs and the agents let cancelBackupRestore reach
 * the active job.
 */
package com.kt.simpleb.pims.scheduler;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Telephony;
import android.util.Log;
import android.widget.Toast;

import com.kt.simpleb.net.ConnectionManagerFactory;
import com.kt.simpleb.net.RequestParam;
import com.kt.simpleb.net.RequestProperty;
import com.kt.simpleb.net.UpDownloadStatus;
import com.kt.simpleb.net.client.ClientManager;
import com.kt.simpleb.net.client.ResponseSerializerObject;
import com.kt.simpleb.net.client.content.RequestContent;
import com.kt.simpleb.net.client.filemanager.FileProgressInfo;
import com.kt.simpleb.pims.adapter.ContentAdapter;
import com.kt.simpleb.pims.adapter.PimsContentAdapter;
import com.kt.simpleb.pims.agent.CallLogAgent;
import com.kt.simpleb.pims.agent.ContactAgent;
import com.kt.simpleb.pims.agent.ContentAgent;
import com.kt.simpleb.pims.agent.MmsAgent;
import com.kt.simpleb.pims.agent.SmsAgent;
import com.kt.simpleb.pims.dbmanager.DBManager;
import com.kt.simpleb.pims.statuslistener.PimsStatusListener;
import com.kt.simpleb.pims.statuslistener.ProgressListenerManager;
import com.kt.simpleb.utils.BaseResourceUtil;
import com.kt.simpleb.utils.CommonPreference;
import com.kt.simpleb.utils.Constants;
import com.kt.simpleb.utils.ErrorManager;
import com.kt.simpleb.utils.FileUtil;
import com.kt.simpleb.utils.SimpleNotificationManager;
import com.kt.simpleb.utils.Util;

import java.io.File;

@SuppressLint("NewApi")
public class BackupRestoreService extends Service {

	/**
	 * Set in onCreate and cleared in onDestroy, so getInstance returns null whenever the service
	 * is not alive.
	 */
	private static BackupRestoreService instance = null;
	
	static final String logTag = BackupRestoreService.class.getSimpleName();
	
	/**
	 * Content selector: 2 contacts, 3 messages, 4 call logs, 1 more than one (chained), 0 none, as
	 * produced by getBackupContent and switched on by the worker thread.
	 */
	int backupType;
	/**
	 * One of the MODE_ constants, read from the request intent by the worker thread; MODE_SYNC and
	 * MODE_AUTO_BACKUP read local data, and any other value makes the content methods download for
	 * restore.
	 */
	int mode;
	/**
	 * Chooses the first step of a type 1 run: 103 restores messages, 102 handles messages, 101
	 * (the default) starts from the first selected content, and any other value handles call logs.
	 */
	int subType;
	
	/**
	 * Server file name captured when a download starts; the restore threads parse an item count
	 * from it, and the result callback only restores when it is set.
	 */
	String downloadFileName;
	/**
	 * Server file id and size for the next restore download; cleared after each request so a later
	 * step does not reuse them.
	 */
	String restoreFileId;
	String restoreFileSize;
	
	/**
	 * Intent that started the current run; the worker thread reads all of its extras from here.
	 */
	Intent requestIntent;
	/**
	 * Non-null while a worker thread runs; the thread nulls it on each return, and new starts are
	 * refused while it is set.
	 */
	Thread workerThread;

	/**
	 * One of the RUNNING_MODE_ constants; 0 means idle and allows a new run.
	 */
	private int runningState = 0;
	
	/**
	 * Set only in restore-all runs when the message or call-log download fails; the matching
	 * is...Failed getter reads and clears each flag.
	 */
	boolean messageDownloadFailed;
	boolean callLogDownloadFailed;
	
	/**
	 * Static, so it survives across runs; assigned in onCreate from ProgressListenerManager.
	 */
	static PimsStatusListener statusListener = null;
	private ClientManager clientManager;
	
	/**
	 * Each agent field is non-null only while its backup or restore is in progress, which is how
	 * cancelBackupRestore finds the one to cancel.
	 */
	ContentAgent contactAgent;
	ContentAgent smsAgent;
	ContentAgent mmsAgent;
	ContentAgent callLogAgent;
	private PowerManager.WakeLock wakeLock = null;

	/**
	 * Downloads server file fileId, sending start and amount as request parameters and the current
	 * token as Authorization. The listener maps fileType "addr", "sms" or "calllog" to type 2, 3
	 * or 4 for progress, and on success renames the temp file into that type's database and starts
	 * the restore.
	 */
	private void requestDownload(Context context, String fileId, final String fileType, String start, String amount) {
		// create a clientManager instance and initialize
		if (clientManager == null) {
			// startAction starts the worker without calling initClientManager, so the client can
			// still be missing here.
			initClientManager();
		}

		//request parameter
		RequestParam params = new RequestParam();
		params.addParam("fileId", fileId);
		params.addParam("fileType", fileType);
		params.addParam("start", start);
		params.addParam("amount", amount);

		//request property
		RequestProperty property = new RequestProperty();
		property.addRequestProperty("Authorization",Util.getToken());
		//create and download
		RequestContent requestContent = new RequestContent(context, clientManager);
		requestContent.download("download", params, property, new ClientManager.ResponseListener() {

			@Override
			public void progressCallback(int uiRequestId, FileProgressInfo fileInfo,
					UpDownloadStatus upDownloadStatus) {

				// Local value that shadows the field, derived from fileType; an unknown fileType
				// leaves it 0.
				int backupType = 0;
				
				if(fileType.equals("addr")){
					backupType = 2;
				} else if (fileType.equals("sms")) {
					backupType = 3;
				} else if (fileType.equals("calllog")) {
					backupType = 4;
				}
								
				if (upDownloadStatus == UpDownloadStatus.STARTED) {
					// Kept for restore: the item count is parsed from this name, and restore is
					// skipped if it stays null.
					downloadFileName = fileInfo.getFileName();
				Log.d(logTag, "downloading, filename: " + fileInfo.getFileName());
				  if(statusListener != null) statusListener.onStatus(backupType, 15, 0, 100, "0");
				} else if (upDownloadStatus == UpDownloadStatus.ONGOING) {
					// Percent is current*100/total, e.g. 3,000 of 12,000 bytes reports 25; the
					// zero-total check avoids dividing by zero.
					if(fileInfo.getTotalSize() != 0 && statusListener != null) statusListener.onStatus(backupType, 15, (int)(fileInfo.getCurrentSize() * 100 / fileInfo.getTotalSize()), 100, 0 + "");
				} else if (upDownloadStatus == UpDownloadStatus.DONE) {
					if(fileInfo.getTotalSize() != 0 && statusListener != null) statusListener.onStatus(backupType, 15, 100, 100, "0");
				} else if (upDownloadStatus == UpDownloadStatus.STOPPED) {
				}
				Log.d(logTag, "downloading, download/total: " + fileInfo.getCurrentSize() + "/" + fileInfo.getTotalSize());
			}

			@Override
			public void resultCallback(int uiRequestId, ResponseSerializerObject serializerObject) {

				Log.i(logTag, "resultCallback!!!");
								
				// Cleared on success so flags left by an earlier failed download do not carry
				// over.
				messageDownloadFailed = false;
				callLogDownloadFailed = false;
				
				// The download lands in a file named temp under the database path; if it is
				// missing, nothing is restored and the pending id and size are dropped.
				File tmpFile = new File(Constants.PATH_DATABASE, "temp");
				if(!tmpFile.exists()) {
					restoreFileId = null;
					restoreFileSize = null;
					
					return;
				}
				
					if(statusListener != null){
						if ("addr".equalsIgnoreCase(fileType)) {
							  // Status 16 carries the downloaded file's length as a string.
							  statusListener.onStatus(2, 16, 0, 0, tmpFile.length()+"");
						} else if ("sms".equalsIgnoreCase(fileType)) {
							  statusListener.onStatus(3, 16, 0, 0, tmpFile.length()+"");
						} else if ("calllog".equalsIgnoreCase(fileType)) {
							  statusListener.onStatus(4, 16, 0, 0, tmpFile.length()+"");
						}
					}
								
				if(fileType.equals("addr")) {
					FileUtil fileUtil = new FileUtil();
					// The temp file is renamed to the contacts database path; restore runs only
					// when the rename succeeds, a listener exists and a file name was recorded.
					boolean isRename = fileUtil.reNameFile(tmpFile, new File(DBManager.DB_CONTACT));
					
					if(isRename && statusListener != null){
						if(downloadFileName != null){
							restoreContacts();
						}
					}				
				} else if (fileType.equals("sms")) {
					FileUtil fileUtil = new FileUtil();
					boolean isRename = fileUtil.reNameFile(tmpFile, new File(DBManager.DB_SMS_MMS));
					
					if(isRename && statusListener != null){
						if(downloadFileName != null){
							// From KitKat on only the default SMS app may write messages, so if
							// this app is not the default the listener shows a dialog instead of
							// restoring.
							if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
							{
								if(getApplicationContext().getPackageName().equals(Telephony.Sms.getDefaultSmsPackage(getApplicationContext()))){
									restoreMessages();
								}else{
									statusListener.showSMSProviderDialog(backupType, restoreFileId);
								}
							}else{
								restoreMessages();
							}
						}
					}
					
				} else if (fileType.equals("calllog")) {
					FileUtil fileUtil = new FileUtil();
					boolean isRename = fileUtil.reNameFile(tmpFile, new File(DBManager.DB_CALLLOG));
					
					if(isRename && statusListener != null){
						if(downloadFileName != null){
							restoreCallLogs();
						}
					}
				}
				
				restoreFileId = null;
				restoreFileSize = null;

			}

			@Override
			public void resultError(int uiRequestId, int errorCode) {

				Log.e(logTag, "download resultError - uiRequestId : " + uiRequestId + ", errorCode : " + errorCode);

				// Failure flags are kept only for restore-all runs, where later steps are chained.
				if(BackupRestoreService.this.backupType == 1) {
					if(fileType.equalsIgnoreCase("sms")) {
						messageDownloadFailed = true;
					} else if(fileType.equalsIgnoreCase("calllog")) {
						callLogDownloadFailed = true;
					}
				}

				// Error code -3 maps to RS303 and every other code to RS301.
				String RS = errorCode == -3 ? "RS303" : "RS301";
				
				int countInFileName = Util.getCountInFileName(downloadFileName);	

				if(fileType.equals("addr")){
					// The same result call is made for each type, with "false", the RS code, size
					// and count placed in the argument slots for that content type.
					ProgressListenerManager.getInstance().requestRestoreResultAtDownload(BackupRestoreService.this, null, null, null, null, null, "false", null, RS, restoreFileSize, countInFileName+"", null,null,null,null,null, errorCode);
				} else if (fileType.equals("sms")) {
					ProgressListenerManager.getInstance().requestRestoreResultAtDownload(BackupRestoreService.this, "false", null, RS, restoreFileSize, countInFileName+"", null,null,null,null,null,null,null,null,null,null, errorCode);
				} else if (fileType.equals("calllog")) {
					ProgressListenerManager.getInstance().requestRestoreResultAtDownload(BackupRestoreService.this, null,null,null,null,null,null,null,null, null, null,"false", null, RS, restoreFileSize, countInFileName+"", errorCode);
				}
			}
		});
	}
	
	/**
	 * Creates the client once and points it at the server and port from Constants; later calls do
	 * nothing.
	 */
	private void initClientManager(){

		if(clientManager == null){
			clientManager = new ClientManager();
			clientManager.init(getApplicationContext());
			clientManager.setAddress(Constants.OPROGRAM_SERVER, Constants.OPROGRAM_PORT);
		}
	}


	/**
	 * In sync or auto-backup mode, reads contacts through a ContactAgent held in the field only
	 * for the duration, so cancel can reach it; nothing runs without a status listener. In any
	 * other mode it downloads the contacts file named by restoreFileId.
	 */
	final void backupContacts() {
		Log.d(logTag, "Start Contact");
		ErrorManager.writeLog("Start Contact");
		
		if(mode == MODE_SYNC || mode == MODE_AUTO_BACKUP) {
			if(statusListener != null) {
				contactAgent = new ContactAgent();
				ContentAdapter contentAdapter = new PimsContentAdapter();
				contactAgent.setContext(getApplicationContext());
				contactAgent.setPimsStatusListener(statusListener);
				
				contentAdapter.backupPimsData(contactAgent);
				
				Log.d(logTag, "주소록 백업 끝");
				ErrorManager.writeLog("Contact Backup End");

				contactAgent = null;
			}
		} else {
			requestDownload(this, restoreFileId, "addr", null, restoreFileSize);
			
			// Cleared as soon as the request is made; the result callback clears them again when
			// it finishes.
			restoreFileId = null;
			restoreFileSize = null;
		}
	}

	/**
	 * Backs up SMS first and runs MMS only if the SMS pass returns true; otherwise both are logged
	 * as cancelled. In restore mode it downloads the message file instead.
	 */
	final void backupMessages() {
		Log.d(logTag, "Start Message");
		ErrorManager.writeLog("Start Message");
		
		if(mode == MODE_SYNC || mode == MODE_AUTO_BACKUP) {
			if(statusListener != null) {
				ContentAdapter contentAdapter = new PimsContentAdapter();
				
				smsAgent = new SmsAgent();
				smsAgent.setContext(getApplicationContext());
				smsAgent.setPimsStatusListener(statusListener);
				boolean isBackup = contentAdapter.backupPimsData(smsAgent);
				smsAgent = null;					// destroy
				Log.d(logTag, "SMS 백업 끝");
				ErrorManager.writeLog("SMS Backup End");
				if(isBackup){
					mmsAgent = new MmsAgent();
					mmsAgent.setContext(getApplicationContext());
					mmsAgent.setPimsStatusListener(statusListener);
					contentAdapter.backupPimsData(mmsAgent);
					mmsAgent = null;					// destroy
					Log.d(logTag, "MMS 백업 끝");
					ErrorManager.writeLog("MMS Backup End");
				}else{
					Log.d(logTag, "SMS 취소 끝");
					Log.d(logTag, "MMS 취소 끝");
					ErrorManager.writeLog("SMS, MMS Cancel End");
				}	
			}
		} else {
			requestDownload(this, restoreFileId, "sms", null, restoreFileSize);
			
			restoreFileId = null;
			restoreFileSize = null;
		}
	}

	/**
	 * Same pattern as backupContacts with a CallLogAgent; in restore mode it downloads the calllog
	 * file.
	 */
	final void backupCallLogs() {
		Log.d(logTag, "Start CallLog");
		ErrorManager.writeLog("Start CallLog");

		if(mode == MODE_SYNC || mode == MODE_AUTO_BACKUP) {
			if(statusListener != null) {
				callLogAgent = new CallLogAgent();
				ContentAdapter contentAdapter = new PimsContentAdapter();
				callLogAgent.setContext(getApplicationContext());
				callLogAgent.setPimsStatusListener(statusListener);
				
				contentAdapter.backupPimsData(callLogAgent);
				Log.d(logTag, "통화기록 백업 끝");
				ErrorManager.writeLog("CallLog Backup End");

				callLogAgent = null;
			}
		} else {
			requestDownload(this, restoreFileId, "calllog", null, restoreFileSize);
			
			restoreFileId = null;
			restoreFileSize = null;
		}
	}
	
	/**
	 * Stops all transfers, then reports the cancel straight to the listener when no agent is
	 * active, or else cancels only the first non-null agent in contact, SMS, MMS, call-log order.
	 */
	private void cancelBackupRestore() {

		// stop all upload/download
		ConnectionManagerFactory.getInstance().stopAllDownload();
		ConnectionManagerFactory.getInstance().stopAllUpload();

		if( contactAgent == null && smsAgent == null && mmsAgent == null && callLogAgent == null){
			statusListener.onCancel(backupType, mode);
		}else{
			if( contactAgent != null){
				contactAgent.cancel();
			}else if (smsAgent != null){
				smsAgent.cancel();
			}else if(mmsAgent != null){
				mmsAgent.cancel();
			}else if(callLogAgent != null){
				callLogAgent.cancel();
			}
		}

		// On KitKat and later the listener shows the default-SMS-app dialog after every cancel.
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
		{
			statusListener.showChangeDefaultSMSProviderDialog();
		}

		// destroy
		stopRunning();
	}

	/**
	 * Maps the three content preferences to a type: exactly one selected gives 2, 3 or 4, none
	 * gives 0, and any two or three give 1; for example contact and calllog both on returns 1.
	 */
	final int getBackupContent() {
		boolean isBackupContact = CommonPreference.getPreferenceBoolean(this, "contact");
		boolean isBackupMessage = CommonPreference.getPreferenceBoolean(this, "message");
		boolean isBackupCallLog = CommonPreference.getPreferenceBoolean(this, "calllog");

		// 주소록만
		if(isBackupContact && !isBackupMessage && !isBackupCallLog) {
			return 2;
		}
		// 문자이력만
		else if(!isBackupContact && isBackupMessage && !isBackupCallLog) {
			return 3;
		}
		// 통화이력만
		else if(!isBackupContact && !isBackupMessage && isBackupCallLog) {
			return 4;
		}
		// 선택 없음
		else if(!isBackupContact && !isBackupMessage && !isBackupCallLog) {
			return 0;
		}

		// 둘 이상 선택
		return 1;
	}

	public static BackupRestoreService getInstance() {
		return instance;
	}

	/**
	 * On a new thread, restores SMS and then MMS only if SMS succeeded, each using the count
	 * parsed from the downloaded file name. After full success in a restore-all run with a
	 * call-log backup date other than "-1", KitKat and later show the default-SMS dialog with the
	 * type while older versions go straight to call logs; otherwise KitKat and later show the
	 * plain dialog.
	 */
	final void restoreMessages() {

		new Thread() {
			public void run() {

				int countInFileName = Util.getCountInFileName(downloadFileName);
				ContentAdapter contentAdapter = new PimsContentAdapter();
				
				smsAgent = new SmsAgent();
				smsAgent.setContext(getApplicationContext());
				smsAgent.setPimsStatusListener(statusListener);
				boolean isRestore = contentAdapter.restorePimsData(countInFileName, smsAgent);
				smsAgent = null; 					// destroy
				Log.d(logTag, "SMS 복원 끝");
				ErrorManager.writeLog("SMS Restore End");
				
				if(isRestore){
					mmsAgent = new MmsAgent();
					mmsAgent.setContext(getApplicationContext());
					mmsAgent.setPimsStatusListener(statusListener);
					isRestore = contentAdapter.restorePimsData(countInFileName, mmsAgent);
					mmsAgent = null; 				// destroy
					if(isRestore) {
						Log.d(logTag, "MMS 복원 끝");
						ErrorManager.writeLog("MMS Restore End");
						
						if(backupType == 1 && !Util.getRecentCallLogBackupDate(getApplicationContext()).equalsIgnoreCase("-1")) {
							if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
							{
								statusListener.showChangeDefaultSMSProviderDialog(backupType);
							}else{
								backupCallLogs();
							}
						} else {
							if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
							{
								statusListener.showChangeDefaultSMSProviderDialog();
							}
						}
					}else{
						Log.d(logTag, "MMS 복원 취소 끝");
						ErrorManager.writeLog("MMS Restore Cancel End");
					}
				}else{
					Log.d(logTag, "SMS 복원 취소 끝");
					ErrorManager.writeLog("SMS Restore Cancel End");
				}
				
			};
			
		}.start();
		
	}

	/**
	 * Restores contacts on a new thread; in a restore-all run, success chains to messages when a
	 * message backup date exists (not "-1") and to call logs otherwise.
	 */
	final void restoreContacts() {

		new Thread() {
			public void run() {

				int countInFileName = Util.getCountInFileName(downloadFileName);
				contactAgent = new ContactAgent();
				ContentAdapter contentAdapter = new PimsContentAdapter();
				contactAgent.setContext(getApplicationContext());
				contactAgent.setPimsStatusListener(statusListener);
				boolean isRestore = contentAdapter.restorePimsData(countInFileName, contactAgent);

				// Nulled right after the restore so cancelBackupRestore no longer sees an active
				// contact agent.
				contactAgent = null;

				if (isRestore) {
					Log.d(logTag, "주소록 복원 끝");
					ErrorManager.writeLog("Contact Restore End");

				} else {
					Log.d(logTag, "주소록 취소 끝");
					ErrorManager.writeLog("Contact Cancel End");
				}

				if (backupType == 1) {
					if (isRestore) {
						String recentBackupDate = Util.getRecentMessageBackupDate(getApplicationContext());
						if (!recentBackupDate.equalsIgnoreCase("-1"))	{
							backupMessages();
						} else {
							backupCallLogs();
						}
					} else {
						Log.d(logTag, "주소록 취소 끝");
						ErrorManager.writeLog("Contact Cancel End");
					}
				}
			};
			
		}.start();
		
	}

	/**
	 * Restores call logs on a new thread; nothing is chained after this step.
	 */
	final void restoreCallLogs() {

		new Thread() {
			public void run() {

				int countInFileName = Util.getCountInFileName(downloadFileName);
				ContentAdapter contentAdapter = new PimsContentAdapter();
				
				callLogAgent = new CallLogAgent();
				callLogAgent.setContext(getApplicationContext());
				callLogAgent.setPimsStatusListener(statusListener);
				boolean isRestore = contentAdapter.restorePimsData(countInFileName, callLogAgent);
				
				callLogAgent = null;
				if(isRestore) {
					Log.d(logTag, "통화기록 복원 끝");
					ErrorManager.writeLog("CallLog Restore End");
				} else {
					Log.d(logTag, "통화기록 취소 끝");
					ErrorManager.writeLog("CallLog Cancel End");
				}
				
			};
			
		}.start();
		
	}

	/**
	 * Needs phone-state and both storage permissions first. Example: contacts and messages
	 * selected with READ_SMS granted but READ_CONTACTS denied still returns true, while nothing
	 * selected returns false because every clause holds.
	 */
	final boolean isGrantedPermission() {
		boolean isGranted = true;
		if(this.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
				&& this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
				&& this.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
			boolean isBackupContact = CommonPreference.getPreferenceBoolean(this, "contact");
			boolean isBackupMessage = CommonPreference.getPreferenceBoolean(this, "message");
			boolean isBackupCallLog = CommonPreference.getPreferenceBoolean(this, "calllog");

			// granted only if at least one selected content has its read permission
			if((!isBackupContact || this.checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED)
					&& (!isBackupMessage || this.checkSelfPermission(Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED)
					&& (!isBackupCallLog || this.checkSelfPermission(Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED)) {
				isGranted = false;
			}
		} else {
			isGranted = false;
		}

		return isGranted;
	}

	/**
	 * Returns false after calling stopRunning in two cases: no active network, with a notification
	 * whose broadcast carries an RS500 popup URL, or mobile network info that is connected while
	 * roaming or whose Util.getNetworkOperatorName value differs from "45008", with a roaming
	 * notice.
	 */
	final boolean isNetworkStateAvailable() {

		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		
		// 네트워크 상태별 노티피케이션 표시
		if(cm.getActiveNetworkInfo() == null) {
			ErrorManager.writeLog("네트워크가 연결되어 있지 않아 자동백업이 취소되었습니다.");
			stopRunning();
			
			int titleResId = BaseResourceUtil.getResourceId(BackupRestoreService.this, "noti_title_backup", "string");
			int notifyResId = BaseResourceUtil.getResourceId(BackupRestoreService.this, "noti_text_auto_backup_failed_due_to_network_disconnected", "string");
			
			Intent showDailogIntent = new Intent();
			showDailogIntent.setAction("intent.action.autobackupfinish");
			showDailogIntent.putExtra("show_popup", Util.getURL("backup", "error", "RS500"));
			PendingIntent contentIntent = PendingIntent.getBroadcast(BackupRestoreService.this, 0, showDailogIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			SimpleNotificationManager.showNotification(BackupRestoreService.this, contentIntent, titleResId, notifyResId);
			return false;
		}

		NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				
		// && binds tighter than ||, so an operator mismatch alone fails the check even when not
		// roaming, as long as mobile network info exists.
		if(mobileInfo != null &&
				(mobileInfo.isConnected() == true && mobileInfo.isRoaming() == true || !Util.getNetworkOperatorName(instance).equalsIgnoreCase("45008"))) {
			
			Log.e(logTag, "네트워크가 로밍중이므로 자동 백업이 취소되었습니다.");
			ErrorManager.writeLog("네트워크가 로밍중이므로 자동 백업이 취소되었습니다. isConnected : " + mobileInfo.isConnected() + ", isRoaming : " + mobileInfo.isRoaming() + ", network operator : " + Util.getNetworkOperatorName(instance));
			stopRunning();
			
			int notifyResId = BaseResourceUtil.getResourceId(BackupRestoreService.this, "noti_text_roaming", "string");

			SimpleNotificationManager.showNotification(BackupRestoreService.this, null, -1, notifyResId);
			
			return false;
		}
		
		return true;
	}

	/**
	 * Creates the app root and the database directory, where downloads land as the temp file.
	 */
	final void createDirectories() {
		File dir = new File(Constants.PATH_APP_ROOT);
		if (!dir.exists())
			dir.mkdirs();

		dir = new File(Constants.PATH_DATABASE);
		if (!dir.exists())
			dir.mkdirs();
	}
	
	/**
	 * Takes a partial wake lock only when none is held, so repeated calls do not stack;
	 * stopRunning and onDestroy release it.
	 */
	final void acquireWakeLock() {
		if(wakeLock == null){
			Log.i(logTag, "autobackup registerWakeLock");
			PowerManager pm = (PowerManager) instance.getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "autobackup_wakelock");
			wakeLock.acquire();
		}
	}
	
	private void releaseWakeLock(){
		if(wakeLock != null && wakeLock.isHeld()){
			Log.v(logTag, "autobackup releaseWakeLock");
			wakeLock.release();
			wakeLock = null;
		}
	}

	public int getRunning(){
		return runningState;
	}
	
	public void initRestoreData() {
		restoreFileId = null;
		restoreFileSize = null;
	}

	/**
	 * Read-and-clear: returns the flag and resets it, so a second call returns false until another
	 * failure; isMessageDownloadFailed works the same way.
	 */
	public boolean isCallLogDownloadFailed() {
		boolean callLogDownloadFailed = this.callLogDownloadFailed;
		this.callLogDownloadFailed = false;
		return callLogDownloadFailed;
	}

	public boolean isMessageDownloadFailed() {
		boolean messageDownloadFailed = this.messageDownloadFailed;
		this.messageDownloadFailed = false;
		return messageDownloadFailed;
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.d(logTag, "onBind");

		return null;
	}

	@Override
	public void onCreate() {
		Log.d(logTag, "onCreate");

		instance = this;

		// Gives Util a context only if it has none yet.
		if(Util.getContext() == null) Util.setContext(instance);

		statusListener = ProgressListenerManager.getInstance();
		statusListener.sendServiceContext(getApplicationContext());

		// Turns off HTTP keep-alive for the whole process, so connections are not reused.
		System.setProperty("http.keepAlive", "false");

		super.onCreate();
	}

	@Override
	public void onDestroy() {
		Log.d(logTag, "onDestroy");
		
		instance = null;

		releaseWakeLock();

		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d(logTag, "onStartCommand - flags : " + flags + ", startId : " + startId);
		boolean isInit = false;
		String initStr =  intent.getStringExtra("init");
		if(initStr != null) {
			isInit = true;
		}
		
		// Ignored when the intent carries an "init" extra or a run is active; otherwise the intent
		// is stored and a worker thread started.
		if(intent == null || isInit || workerThread != null || getRunning() !=0) {
			return START_NOT_STICKY;
		}

		initClientManager();
		requestIntent = intent;
		workerThread = new BackupWorkerThread(this);
		workerThread.start();
		return START_NOT_STICKY;
	}

	public void setRunning(int runningState){
		this.runningState = runningState;
	}

	/**
	 * Unlike onStartCommand, isContinue lets a caller start a worker even while busy; a
	 * MODE_CANCEL mode, also the default when the extra is missing, cancels instead of starting.
	 */
	public void startAction(Intent intent, boolean isContinue) {
		try {
			String logStr = "BackupRestoreService startAction : isContinue = "+isContinue + " isRunning = "+getRunning();
			Log.d(logTag, logStr);
			ErrorManager.writeLog(logStr);
		} catch (Exception e) {
		}

		if((workerThread == null && getRunning() == 0) || isContinue){
			requestIntent = intent;
			
			int mode = intent.getIntExtra("mode", MODE_CANCEL);
			if(mode == MODE_CANCEL) {
				cancelBackupRestore();
				Log.d(logTag, "BackupRestoreService is canceled");
			} else {
				workerThread = new BackupWorkerThread(this);
				workerThread.start();
			}
		}else{
			// When busy, a toast is posted to the main looper so it can be shown from any calling
			// thread.
			new Handler(Looper.getMainLooper()).post(new Runnable() {

				@Override
				public void run() {
					Toast.makeText(getApplicationContext(), "백업 서비스가 실행중입니다.", Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
	
	/**
	 * Maps MODE_SYNC, MODE_RESTORE and MODE_AUTO_BACKUP to their running state and notifies the
	 * listener; any other mode leaves the state unchanged but still notifies.
	 */
	public void startRunning(int mode) {
		Log.d(logTag, "BackupRestoreService is startRunning");
		switch (mode) {
		case MODE_SYNC:
			this.runningState = RUNNING_MODE_SYNC;
			break;
		case MODE_RESTORE:
			this.runningState = RUNNING_MODE_RESTORE;
			break;
		case MODE_AUTO_BACKUP:
			this.runningState = RUNNING_MODE_AUTO_BACKUP;
			break;

		default:
			break;
		}
		
		statusListener.onStartRunning(this.runningState);
	}
	
	/**
	 * Returns to idle, notifies the listener if present and releases the wake lock; cancel and the
	 * failed auto-backup checks all end here.
	 */
	public void stopRunning() {
		Log.d(logTag, "BackupRestoreService is stopRunning");
		this.runningState = RUNNING_MODE_IDEAL;
		
		if(statusListener != null) statusListener.onStopRunning();
		
		releaseWakeLock();
	}

	/**
	 * Values for the intent's "mode" extra; MODE_RUNNING_RESTORE as a mode only retries an upload,
	 * and MODE_RUNNING_AUTO_BACKUP as the "subMode" extra marks an auto-backup retry.
	 */
	public final static int MODE_SYNC = 10;
	public final static int MODE_RESTORE = 11;
	public final static int MODE_AUTO_BACKUP = 12;
	public final static int MODE_CANCEL = 14;
	public final static int MODE_RUNNING_RESTORE = 17;
	public final static int MODE_RUNNING_AUTO_BACKUP = 18;

	/**
	 * Values for runningState; RUNNING_MODE_IDEAL (0) is idle.
	 */
	public final static int RUNNING_MODE_IDEAL = 0;
	public final static int RUNNING_MODE_SYNC = 1;
	public final static int RUNNING_MODE_RESTORE = 2;
	public final static int RUNNING_MODE_AUTO_BACKUP = 3;
	
}
