/*
 * Carries out one backup or restore request on its own thread, reading every setting from the
 * service's requestIntent and writing mode, backupType, subType and the restore file fields back
 * into the service. Auto backup first passes data-saver, permission, network and USIM checks; each
 * failure stops the run, moves the next scheduled backup forward by one interval and returns.
 * Retry intents are handed to ProgressListenerManager, while normal requests narrow the content
 * type and call the matching backup, download or restore method on the service. Every return sets
 * service.workerThread to null so the service accepts the next request.
 */
package com.kt.simpleb.pims.scheduler;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.util.Log;

import com.kt.simpleb.pims.statuslistener.ProgressListenerManager;
import com.kt.simpleb.utils.BaseResourceUtil;
import com.kt.simpleb.utils.CommonPreference;
import com.kt.simpleb.utils.ErrorManager;
import com.kt.simpleb.utils.FileUtil;
import com.kt.simpleb.utils.SimpleNotificationManager;
import com.kt.simpleb.utils.Util;

/**
 * Holds the service it drives and changes its package-private fields directly.
 */
class BackupWorkerThread extends Thread {
	
	private final BackupRestoreService service;

	BackupWorkerThread(BackupRestoreService service) {
		this.service = service;
	}
	
	public void run() {
		
		Log.d(BackupRestoreService.logTag, "Backup/Restore thread started.");
		
		// Defaults to MODE_SYNC when the extra is missing, unlike startAction, which defaults to
		// MODE_CANCEL.
		service.mode = service.requestIntent.getIntExtra("mode", BackupRestoreService.MODE_SYNC);

		if(service.mode == BackupRestoreService.MODE_AUTO_BACKUP) {	
			// check data saver
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				ConnectivityManager cm = (ConnectivityManager) service.getSystemService(Context.CONNECTIVITY_SERVICE);
				
				// From Android N, a metered network with Data Saver restricting this app cancels
				// auto backup and shows a notification whose tap broadcasts the reauthentication
				// action.
				if (cm.isActiveNetworkMetered()) {
					if(cm.getRestrictBackgroundStatus() == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED) {
						Log.e("jdoe", "RESTRICT_BACKGROUND_STATUS_ENABLED");
						ErrorManager.writeLog(BackupRestoreService.logTag + " - RESTRICT_BACKGROUND_STATUS_ENABLED In N-OS.");
						service.stopRunning();
						
						long nextBackupDate = CommonPreference.getPreferenceLong(service, "next_backup_date");
						int interval = CommonPreference.getPreferenceInt(service, "interval");
						// The interval counts minutes: an interval of 1440 moves the next backup
						// by 1440*60*1000 = 86,400,000 ms; the 1000L makes the last multiplication
						// long.
						nextBackupDate += (interval*60*1000L);
						CommonPreference.setPreferenceLong(service, "next_backup_date", nextBackupDate);
						
						int notifyResId = BaseResourceUtil.getResourceId(service, "noti_text_auto_backup_failed_due_to_datesaver_on", "string");
						
						Intent intent = new Intent();
						intent.setAction("intent.action.reauthentication");
						PendingIntent contentIntent = PendingIntent.getBroadcast(service, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
						SimpleNotificationManager.setNeedBigView();
						SimpleNotificationManager.showNotification(service, contentIntent, -1, notifyResId);
						service.workerThread = null;
						return;
					}						
				}
			}

			// From Android M, isGrantedPermission decides; missing permissions cancel with the
			// same next-date shift.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !service.isGrantedPermission()) {
				Log.d(BackupRestoreService.logTag, "Permissions is not granted");
				ErrorManager.writeLog("Permissions is not granted. AutoBackup is canceled.");
				service.stopRunning();
				
				long nextBackupDate = CommonPreference.getPreferenceLong(service, "next_backup_date");
				int interval = CommonPreference.getPreferenceInt(service, "interval");
				nextBackupDate += (interval*60*1000L);
				CommonPreference.setPreferenceLong(service, "next_backup_date", nextBackupDate);
				
				int notifyResId = BaseResourceUtil.getResourceId(service, "noti_text_auto_backup_failed_due_to_no_permission", "string");

				Intent intent = new Intent();
				intent.setAction("intent.action.reauthentication");
				PendingIntent contentIntent = PendingIntent.getBroadcast(service, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				SimpleNotificationManager.showNotification(service, contentIntent, -1, notifyResId);
				service.workerThread = null;
				return;
			}
		}

		// Directories exist before any backup or download writes into them.
		service.createDirectories();
		
		// Marks the service busy before the checks below, which call stopRunning on failure.
		service.startRunning(service.mode);

		if(service.mode == BackupRestoreService.MODE_AUTO_BACKUP) {		
			ErrorManager.writeLog("Auto-backup Start.");

			service.acquireWakeLock();
			
			// A subMode of MODE_RUNNING_AUTO_BACKUP marks a retry, which leaves the database
			// directory as it is; any other value clears it first.
			int runningSubMode = service.requestIntent.getIntExtra("subMode", BackupRestoreService.MODE_SYNC);
			if(runningSubMode != BackupRestoreService.MODE_RUNNING_AUTO_BACKUP)	FileUtil.clearDatabaseDir();
			
			// isNetworkStateAvailable already stops the run and notifies, so only the next date is
			// shifted here.
			if(!service.isNetworkStateAvailable()){
				Log.d(BackupRestoreService.logTag, "isNetworkStateAvailable : false");
				
				// 자동 백업 실패 시 다음 자동 백업 날짜를 재설정
				long nextBackupDate = CommonPreference.getPreferenceLong(service, "next_backup_date");
				int interval = CommonPreference.getPreferenceInt(service, "interval");
				nextBackupDate += (interval*60*1000L);
				CommonPreference.setPreferenceLong(service, "next_backup_date", nextBackupDate);
				service.workerThread = null;
				return;
			}

			if(!Util.isEnableUSIM(service)) {
				Log.d(BackupRestoreService.logTag, "USIM is not available");
				ErrorManager.writeLog("USIM 사용 불가능. 자동 백업 취소.");
				service.stopRunning();
				
				// 자동 백업 실패 시 다음 자동 백업 날짜를 재설정
				long nextBackupDate = CommonPreference.getPreferenceLong(service, "next_backup_date");
				int interval = CommonPreference.getPreferenceInt(service, "interval");
				nextBackupDate += (interval*60*1000L);
				CommonPreference.setPreferenceLong(service, "next_backup_date", nextBackupDate);
				
				int notifyResId = BaseResourceUtil.getResourceId(service, "noti_text_auto_backup_failed_due_to_no_usim", "string");
				
				Intent showDailogIntent = new Intent();
				showDailogIntent.setAction("intent.action.autobackupfinish");
				showDailogIntent.putExtra("show_popup", Util.getURL("backup", "error", "RS401"));
				PendingIntent contentIntent = PendingIntent.getBroadcast(service, 0, showDailogIntent, PendingIntent.FLAG_UPDATE_CURRENT);
				SimpleNotificationManager.showNotification(service, contentIntent, -1, notifyResId);
				service.workerThread = null;
				return;
			}
			
			// Retry run: retryStep 0 calls retryRequestAuth, 1 sets the intent's token and calls
			// retryAutoBackupCreateMeta, and higher values set the token and call
			// retryAutoBackupUpload.
			if(runningSubMode == BackupRestoreService.MODE_RUNNING_AUTO_BACKUP) {
				service.backupType = service.requestIntent.getIntExtra("type", service.getBackupContent());
				ProgressListenerManager.getInstance().setState(service.mode, service.backupType);
				
				int step = service.requestIntent.getIntExtra("retryStep", 0);
				if(step == 0) {
					ProgressListenerManager.getInstance().retryRequestAuth(service.requestIntent.getStringExtra("fileType"), service.requestIntent.getStringExtra("fileName"));
				} else if(step == 1) {
					Util.setToken(service.requestIntent.getStringExtra("token"));
					ProgressListenerManager.getInstance().retryAutoBackupCreateMeta(service.requestIntent.getStringExtra("fileType"), service.requestIntent.getStringExtra("fileName"), service.requestIntent.getIntExtra("retryUploadCount", 0));
				} else {
					Util.setToken(service.requestIntent.getStringExtra("token"));
					ProgressListenerManager.getInstance().retryAutoBackupUpload(service.requestIntent.getStringExtra("uploadType"), service.requestIntent.getStringExtra("fileId"), service.requestIntent.getStringExtra("fileType"), service.requestIntent.getStringExtra("fileName"), service.requestIntent.getIntExtra("retryUploadCount", 0));
				}
				
				service.workerThread = null;
				return;
			}
			
			Log.d(BackupRestoreService.logTag, "Auto backup start");
			// The type extra wins; without it the content preferences decide through
			// getBackupContent.
			service.backupType = service.requestIntent.getIntExtra("type", service.getBackupContent());
		} else if(service.mode == BackupRestoreService.MODE_RUNNING_RESTORE) {
			ProgressListenerManager.getInstance().retryUpload();
			service.workerThread = null;
			return;
		} else {
			// Manual runs default to type 1; a restore of a single type also takes the server file
			// id and size from the intent.
			service.backupType = service.requestIntent.getIntExtra("type", 1);
			
			if(service.backupType != 1 && service.mode == BackupRestoreService.MODE_RESTORE){
				service.restoreFileId = service.requestIntent.getStringExtra("file_id");
				service.restoreFileSize = service.requestIntent.getStringExtra("file_size");
			}
		}
		
		// Defaults to 101, which starts a type 1 run from its first selected content.
		service.subType = service.requestIntent.getIntExtra("sub_type", 101);
		
		// For a multi-content backup, if only one of the selected types has local data, the run
		// narrows to that type; for example contacts and messages selected with 50 contacts and 0
		// messages becomes type 2. Other count mixes, or a single selected preference, keep type
		// 1.
		if(service.mode != BackupRestoreService.MODE_RESTORE && service.backupType == 1) {
			boolean isBackupContact = CommonPreference.getPreferenceBoolean(service.getApplicationContext(), "contact");
			boolean isBackupMessage = CommonPreference.getPreferenceBoolean(service.getApplicationContext(), "message");
			boolean isBackupCallLog = CommonPreference.getPreferenceBoolean(service.getApplicationContext(), "calllog");
			if(isBackupContact && isBackupMessage && isBackupCallLog) {
				if(Util.getContactCount(service.getApplicationContext(),null) != 0 && Util.getTotalMessageCount(service.getApplicationContext()) == 0 && Util.getCallLogCount(service.getApplicationContext()) == 0) {
					service.backupType = 2;
				} else if(Util.getContactCount(service.getApplicationContext(),null) == 0 && Util.getTotalMessageCount(service.getApplicationContext()) != 0 && Util.getCallLogCount(service.getApplicationContext()) == 0) {
					service.backupType = 3;
				} else if(Util.getContactCount(service.getApplicationContext(),null) == 0 && Util.getTotalMessageCount(service.getApplicationContext()) == 0 && Util.getCallLogCount(service.getApplicationContext()) != 0) {
					service.backupType = 4;
				}
			} else if(isBackupContact && isBackupMessage) {
				if(Util.getContactCount(service.getApplicationContext(),null) != 0 && Util.getTotalMessageCount(service.getApplicationContext()) == 0) {
					service.backupType = 2;
				} else if(Util.getContactCount(service.getApplicationContext(),null) == 0 && Util.getTotalMessageCount(service.getApplicationContext()) != 0) {
					service.backupType = 3;
				}
			} else if(isBackupContact && isBackupCallLog) {
				if(Util.getContactCount(service.getApplicationContext(),null) != 0 && Util.getCallLogCount(service.getApplicationContext()) == 0) {
					service.backupType = 2;
				} else if(Util.getContactCount(service.getApplicationContext(),null) == 0 && Util.getCallLogCount(service.getApplicationContext()) != 0) {
					service.backupType = 4;
				}
			} else if(isBackupMessage && isBackupCallLog) {
				if(Util.getTotalMessageCount(service.getApplicationContext()) != 0 && Util.getCallLogCount(service.getApplicationContext()) == 0) {
					service.backupType = 3;
				} else if(Util.getTotalMessageCount(service.getApplicationContext()) == 0 && Util.getCallLogCount(service.getApplicationContext()) != 0) {
					service.backupType = 4;
				}
			}
		}
		// The listener gets the final mode and type before any work starts.
		ProgressListenerManager.getInstance().setState(service.mode, service.backupType);
		
		switch (service.backupType) {
		case 1:
			
			// Sync or auto backup starts with contacts if selected and present, else messages if
			// any exist, else call logs; restore starts with contacts only when a contact backup
			// date other than "-1" exists.
			if(service.subType == 101) {
				
				if(service.mode == BackupRestoreService.MODE_SYNC || service.mode == BackupRestoreService.MODE_AUTO_BACKUP) {	
					
					boolean isBackupContact = CommonPreference.getPreferenceBoolean(service, "contact");
					
					if(isBackupContact) {
						if(Util.getContactCount(service.getApplicationContext(),null) != 0) {
							service.backupContacts();
						} else if(Util.getTotalMessageCount(service.getApplicationContext()) != 0 ) {
							service.backupMessages();
						} else {
							service.backupCallLogs();
						}
					} else {
						if (Util.getTotalMessageCount(service.getApplicationContext()) != 0 ) {
							service.backupMessages();
						} else {
							service.backupCallLogs();
						}
					}
				} else {
					String recentBackupDate = Util.getRecentContactBackupDate(service);
					
					// at least one backup info exist
					if(!recentBackupDate.equalsIgnoreCase("-1")) {
						// start contact restore
						service.backupContacts();
						
					} else {
						// message restore
						service.backupMessages();
					}
				} 
				
			} else if(service.subType == 103) {
				// subType 103 restores messages from the already downloaded file, 102 handles
				// messages and any other value handles call logs.
				service.restoreMessages();
			} else if (service.subType == 102) {
				service.backupMessages();
			} else {
				service.backupCallLogs();
			}

			break;
		case 2:
			service.backupContacts();
			break;
		case 3:
			// For type 3, subType 103 restores messages instead of backing up or downloading.
			if(service.subType == 103){
				service.restoreMessages();
			} else {
				service.backupMessages();
			}
			break;
		case 4:
			service.backupCallLogs();
			break;

		default:
			break;
		}

		// Cleared even though restore or download work may still run on other threads, so
		// runningState keeps the service busy until stopRunning is called.
		service.workerThread = null;
		Log.d(BackupRestoreService.logTag, "Backup/Restore thread finished");
	}
}
