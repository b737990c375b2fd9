/*
 * Turns progress and completion events from the backup/restore service into web-page callbacks, an
 * ongoing notification and server requests. onStatus converts counts into percentages, and
 * onComplete renames each finished database file and starts a request chain that ends in
 * createFileMeta and then uploadFile. Auto backups (backupMode 12) usually run a separation-date
 * request, device authentication and a backup-delay request before those two. Each request
 * continues in a ResponseListener inner class. State is shared through a lazily created singleton,
 * static mode fields set by setState, and counters carried between events. setState builds the
 * notification from serviceContext, so sendServiceContext should be called first.
 */
package com.kt.simpleb.pims.statuslistener;

import android.annotation.TargetApi;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.kt.simpleb.net.RequestParam;
import com.kt.simpleb.net.RequestProperty;
import com.kt.simpleb.net.client.ClientManager;
import com.kt.simpleb.net.client.content.RequestContent;
import com.kt.simpleb.pims.dbmanager.DBManager;
import com.kt.simpleb.pims.scheduler.BackupRestoreService;
import com.kt.simpleb.utils.BaseResourceUtil;
import com.kt.simpleb.utils.CommonPreference;
import com.kt.simpleb.utils.Constants;
import com.kt.simpleb.utils.ErrorManager;
import com.kt.simpleb.utils.FileUtil;
import com.kt.simpleb.utils.ProgressNotificationManager;
import com.kt.simpleb.utils.SimpleNotificationManager;
import com.kt.simpleb.utils.Util;
import com.kt.simpleb.webview.WebViewListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * API level 19 is where AlarmManager.setExact first appears; the retry scheduling still checks
 * SDK_INT before calling it and falls back to set.
 */
@TargetApi(19)
public class ProgressListenerManager implements PimsStatusListener {

	static final String logTag = ProgressListenerManager.class.getSimpleName();

	/**
	 * Shared instance created lazily by getInstance without locking; TimeoutHandler also reaches
	 * the class through it.
	 */
	static ProgressListenerManager instance = null;

	/**
	 * Set by setWebViewListener. sendProgressCallback and reloadedWebviewToListener drop their
	 * calls while it is null, but the three dialog relays and TimeoutHandler call it without a
	 * check, so they need it set.
	 */
	WebViewListener webViewListener;

	/**
	 * Built once by setState for modes 10 and 11 and not reset to null afterwards, so auto backups
	 * (mode 12) only move a notification if an earlier run created one; every use checks for null.
	 */
	ProgressNotificationManager notificationManager = null;

	/**
	 * Static run state written by setState and read by every callback: backupMode 10 reports
	 * backup progress to the page, 11 reports restore progress, and 12 is the auto backup
	 * (backupType "A"). dataType 1 covers all three kinds, 2 contacts, 3 messages and 4 call logs,
	 * as the file path keys read in the restore callbacks show.
	 */
	static int backupMode;
	static int dataType;
	/**
	 * Failure count shared by the auto-backup meta and upload steps. It is incremented before each
	 * retry decision and reset to 0 by an RS000 reply or when the limit ends the run. The
	 * retryAutoBackup methods overwrite it from alarm extras so the backoff continues across
	 * alarm-started retries.
	 */
	static int retryUploadCount = 0;
	
	/**
	 * Retry state written by createFileMeta and AuthCallback (the file type also by
	 * fetchSeparationDate) and read by retryUpload and the chain callbacks.
	 */
	private File retryFile;
	private String retryFileType;
	private Context retryContext;
	
	/**
	 * Saved by setRestoreResultParams when the restore-result request errors. The array holds
	 * sendRestoreResult's fifteen string arguments in call order (sms, then addr, then calllog,
	 * five each), so retrySetRestoreResult can pass indexes 0 to 14 straight back. Both are
	 * cleared by an RS000 reply or after a retry.
	 */
	private Context restoreResultContext;
	private String[] restoreResultParams;

	/**
	 * Failed authentication attempts. handleAuthFailure re-authenticates while the incremented
	 * count is below 6, so a run starting from 0 makes at most six attempts. The count returns to
	 * 0 only when the attempts run out.
	 */
	static int authRetryCount = 0;

	/**
	 * Context handed in through sendServiceContext. Notifications, preferences and device counts
	 * in the event handlers use it rather than a passed context.
	 */
	Context serviceContext;

	/**
	 * Denominator of the last manual backup percentage: the reported total for contacts and call
	 * logs, and the device's message count for types 8 and 9.
	 */
	int totalCount;

	/**
	 * Duplicate counts are the reported total minus the written count for the kind; for example,
	 * 120 reported and 100 written gives 20. The contact and message counts feed the restore
	 * summary and are zeroed after it is sent.
	 */
	int duplicateContactCount;
	private int duplicateMessageCount;
	int duplicateCalllogCount;

	int backupContactTotal;
	int contactBackupCount;
	/**
	 * Holds the count from the first message pass (type 8) in backup and restore alike. Type 9
	 * handlers add it to their own count, and onComplete handles non-zero backup codes only while
	 * it is 0. A mode 10 RS101 on type 8 stores the total here instead.
	 */
	int messageBackupCount;
	int messageBackupTotal;
	int smsBackupCount;
	int smsBackupTotal;
	int smsDuplicateCount;
	int calllogTotal;
	int calllogBackupCount;

	// file sizes reported while downloading the backup files
	private String contactResult;
	private String messageResult;
	private String calllogResult;

	/**
	 * Restore-side figures kept for the summary report and for the delayed re-sends in
	 * setContactProgressStateDone and setMessageProgressStateDone.
	 */
	private int contactTotal;
	private int contactCompleted;
	private int messageTotal;
	private int messageCompleted;
	private int calllogCompleted;
	private int reserved;

	/**
	 * Last type 8 count, added to type 9 counts so both message passes read as one running total.
	 * In a backup, 300 from type 8 plus 50 from type 9 out of 400 gives (300+50)*95/400 = 83
	 * percent.
	 */
	private int prevSmsProgress;

	String statusText = null;

	/**
	 * Moves the backup notification bar. For dataType 1 the bar spans contacts, messages and call
	 * logs as counted on the device at each call, and running positions past 95% are held at 95%
	 * so the bar only completes with the run. For example, with allTotal 1000 and 400 contacts,
	 * type 8 progress 580 gives 980*100/1000 = 98 > 95, so the bar shows 950.
	 */
	private void updateProgressNotification(int type, int progress, int total) {
		if (notificationManager != null) {
			Context context = serviceContext;

			// Counts are read from the device here rather than taken from the total argument, so
			// they can differ from what the service reported.
			int contactSmsTotal = Util.getContactCount(context, null) + Util.getTotalMessageCount(context);
			int allTotal = Util.getCallLogCount(context) + contactSmsTotal;

			int contactCount = Util.getContactCount(context, null);
			int smsCount = Util.getTotalMessageCount(context);
			int calllogCount = Util.getCallLogCount(context);

			if (dataType == 1) {
				// Contacts come first, so their raw progress is the position, with no 95% hold.
				if (type == 2) {
					int resourceId = BaseResourceUtil.getResourceId(context, "noti_text_backup_is_ongoing", "string");
					notificationManager.setProgress(resourceId, allTotal, progress);
				} else if (type == 8) {
					int resourceId = BaseResourceUtil.getResourceId(context, "noti_text_backup_is_ongoing", "string");
					// Messages are placed after all device contacts.
					int current = (contactCount + progress);
					if (allTotal != 0 && current * 100 / allTotal > 95) {
						progress = (int)(allTotal * 0.95);
					} else {
						progress = current;
					}

					notificationManager.setProgress(resourceId, allTotal, progress);
				} else if (type == 9) {
					int resourceId = BaseResourceUtil.getResourceId(context, "noti_text_backup_is_ongoing", "string");
					// The second message pass jumps to contacts plus all device messages; progress
					// itself is not used.
					int current = (contactCount + smsCount);
					if (allTotal != 0 && current * 100 / allTotal > 95) {
						progress = (int)(allTotal * 0.95);
					} else {
						progress = current;
					}

					notificationManager.setProgress(resourceId, allTotal, progress);
				} else if (type == 4) {
					int resourceId = BaseResourceUtil.getResourceId(context, "noti_text_backup_is_ongoing", "string");
					// This sum equals allTotal, so whenever allTotal is non-zero the check passes
					// and a call log update shows 95%.
					int current = (contactCount + smsCount + calllogCount);
					if (allTotal != 0 && current * 100 / allTotal > 95) {
						progress = (int)(allTotal * 0.95);
					} else {
						progress = current;
					}

					notificationManager.setProgress(resourceId, allTotal, progress);
				}
			} else if (dataType == 2) {
				int resourceId = BaseResourceUtil.getResourceId(context, "noti_text_backup_is_ongoing", "string");
				int pervious;
				// Single-kind runs use the reported total. For example, 195 of 200 is 97%, so the
				// bar is held at (int)(200*0.95) = 190.
				pervious = total != 0 ? (progress * 100) / total : 0;
				if (pervious >= 95) {
					progress = (int)(total * 0.95);
				}

				notificationManager.setProgress(resourceId, total, progress);
			} else if (dataType == 3) {
				// Message-only runs scale against the device's message count rather than the total
				// argument.
				int total2 = Util.getTotalMessageCount(context);
				if (type == 8) {
					int resourceId = BaseResourceUtil.getResourceId(context, "noti_text_backup_is_ongoing", "string");
					notificationManager.setProgress(resourceId, total2, progress);
				} else if (type == 9) {
					int resourceId = BaseResourceUtil.getResourceId(context, "noti_text_backup_is_ongoing", "string");
					// smsCount is the same device count as total2, so with non-negative progress
					// current is at least total2 and the bar is held at 95%.
					int current = (progress + smsCount);
					if (total2 != 0 && current * 100 / total2 > 95) {
						progress = (int)(total2 * 0.95);
					} else {
						progress = current;
					}

					notificationManager.setProgress(resourceId, total2, progress);
				}
			} else if (dataType == 4) {
				// Call-log-only runs use the same 95% hold as dataType 2.
				int resourceId = BaseResourceUtil.getResourceId(context, "noti_text_backup_is_ongoing", "string");
				int pervious;
				pervious = total != 0 ? (progress * 100) / total : 0;
				if (pervious >= 95) {
					progress = (int)(total * 0.95);
				}

				notificationManager.setProgress(resourceId, total, progress);
			}
		}
	}

	/**
	 * The iconId is -1 in every call except onComplete's failure branch, which passes a title
	 * string id in that slot.
	 */
	private void showAutoBackupNotification(Context context, PendingIntent pIntent, int iconId, int contentId) {
		SimpleNotificationManager.showNotification(context, pIntent, iconId, contentId);
	}

	/**
	 * Schedules the first TimeoutHandler tick. The no-argument Handler constructor binds to the
	 * calling thread's Looper, so this must run on a thread that has one. TimeoutHandler.run
	 * ignores mode 10 unless backupMode is 12.
	 */
	final void runDelayedTask(int mode) {
		TimeoutHandler handler = new TimeoutHandler(mode);
		handler.run();
	}

	/**
	 * First auto-backup step for a renamed file. retryFileType is set here (2 gives "addr", 4
	 * gives "calllog", anything else "sms") because the SeparationDateCallback error paths report
	 * with it. A successful reply prefixes the file name and moves on to authenticateDevice.
	 */
	private void fetchSeparationDate(Context context, File file, int type) {
		retryFileType = type == 2 ? "addr" : type == 4 ? "calllog" : "sms";

		ClientManager clientManager = new ClientManager();
		clientManager.init(context);
		clientManager.setAddress(Constants.OPROGRAM_SERVER, Constants.OPROGRAM_PORT);

		RequestContent requestContent = new RequestContent(context, clientManager);
		requestContent.getSeparationDate("get_separation_date", null, new SeparationDateCallback(context, file, type));
	}

	/**
	 * Third auto-backup step, reached from AuthCallback. An RS000 reply lets BackupDelayCallback
	 * call createFileMeta with retryFileType; any other result code ends the run with an RS301
	 * network error and no retry.
	 */
	private void requestBackupDelay(Context context, File file, int type) {
		ClientManager clientManager = new ClientManager();
		clientManager.init(context);
		clientManager.setAddress(Constants.OPROGRAM_SERVER, Constants.OPROGRAM_PORT);

		RequestContent requestContent = new RequestContent(context, clientManager);
		requestContent.getBackupDelay("get_backup_delay", null, new BackupDelayCallback(context, file, type));
	}

	/**
	 * Registers a backup file with the server before upload. The retry fields are written first,
	 * so retryUpload can repeat this step even when the request never succeeds. backupType is "A"
	 * for auto backups and "M" otherwise, and it travels on as the upload path prefix and, on
	 * errors, as the action.
	 */
	private void createFileMeta(Context context, String fileType, File file) {
		retryContext = context;
		retryFileType = fileType;
		retryFile = file;

		ClientManager clientManager = new ClientManager();
		clientManager.init(context);
		clientManager.setAddress(Constants.OPROGRAM_SERVER, Constants.OPROGRAM_PORT);

		String backupType = "M";
		if (backupMode == 12) {
			backupType = "A";
		}

		//150MB
		long maxFileSize = 1024 * 1024 * 150;
		// The limit is 1024*1024*150 = 157,286,400 bytes, computed in int (well under 2^31) and
		// then widened to long. Only a strictly larger file is rejected; a file of exactly this
		// size is sent.
		if (maxFileSize < file.length()) {
			// An oversized auto backup ends without retry: the service stops, the database
			// directory (this file with it) is cleared, retries are reset and the next date is
			// pushed out. A manual backup only shows a dialog.
			if (backupMode == 12) {
				BackupRestoreService.getInstance().stopRunning();
				FileUtil.clearDatabaseDir();

				int contentId = BaseResourceUtil.getResourceId(context, "noti_text_backupfile_size_exceed", "string");

				Intent intent = new Intent();
				intent.setAction("intent.action.autobackupfinish");
				// Request code 0 with FLAG_UPDATE_CURRENT: every autobackupfinish broadcast built
				// here matches the same PendingIntent, because extras are not part of the match,
				// so the newest extras replace older ones.
				PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				showAutoBackupNotification(context, pIntent, -1, contentId);

				retryUploadCount = 0;
				setNextAutoBackupDate(context);
			} else {
				if (webViewListener != null) {
					webViewListener.showFileSizeExceedDialog();
				}
			}
		} else {
			RequestParam params = new RequestParam();
			params.addParam("fileName", file.getName());
			params.addParam("fileSize", String.valueOf(file.length()));
			params.addParam("backupType", backupType);

			RequestProperty reqProperty = new RequestProperty();
			// The stored token goes in unchanged as the Authorization header value.
			String bearerAuth = Util.getToken();
			reqProperty.addRequestProperty("Authorization", bearerAuth);

			RequestContent requestContent = new RequestContent(context, clientManager);
			// On RS000, CreateFileMetaCallback uploads with the fileId and fileType the server
			// returns; every other outcome goes to handleCreateFileMetaError.
			requestContent.createFileMeta("create_file", fileType, params,  reqProperty, "application/x-www-form-urlencoded;charset=UTF-8", new CreateFileMetaCallback(context, file, backupType, fileType));
		}
	}

	/**
	 * Failure handling for the meta step and the auto-backup steps before it. Auto backups
	 * schedule a retry alarm while the incremented count is below 7, so six retries follow the
	 * first failure, at 5, 10, 20, 40, 80 and 160 minutes (315 in all). The seventh failure stops
	 * the service, clears files, notifies and moves the next backup date. Manual runs report to
	 * the page at once.
	 */
	private void handleCreateFileMetaError(Context context, String fileType, File file, String errorResultCode, String action, boolean isTemp) {
		if (backupMode == 12) {
			Log.e(logTag, " retryUploadCount(onCreateFileMetaError) : "+retryUploadCount);
			ErrorManager.writeLog("retryUploadCount(onCreateFileMetaError) : "+retryUploadCount);
			retryUploadCount++;

			int limitCount = 7;

			if (retryUploadCount < limitCount) {
				// The backoff doubles from 5 minutes; for example, count 3 gives 5 * 2^2 = 20.
				int minutes = (int)(5 * Math.pow(2, retryUploadCount-1));
				AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
				// The alarm restarts the scheduler service with retryStep 1 and only the file's
				// name. These extras match the arguments of retryAutoBackupCreateMeta, which
				// rebuilds the path under PATH_DATABASE.
				Intent intent2 = new Intent("android.action.scheduler.backuprestoreservice").setPackage(context.getPackageName());
				intent2.putExtra("mode", 12);
				intent2.putExtra("subMode", 18);
				intent2.putExtra("fileType", fileType);
				intent2.putExtra("fileName", file.getName());
				intent2.putExtra("retryUploadCount", retryUploadCount);
				intent2.putExtra("retryStep", 1);
				String token = Util.getToken();
				intent2.putExtra("token", token);

				// Request code 2 is shared with handleUploadError. With FLAG_UPDATE_CURRENT and an
				// intent that is equal apart from extras, a new retry alarm replaces any pending
				// one rather than adding a second.
				PendingIntent pIntent2 = PendingIntent.getService(context, 2, intent2, PendingIntent.FLAG_UPDATE_CURRENT);

				// From API 19 set() may be deferred, so setExact keeps the delay precise. Minutes
				// are converted to milliseconds; for example, 20 becomes 1,200,000.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (60 * 1000 * minutes), pIntent2);
				} else {
					alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (60 * 1000 * minutes), pIntent2);
				}
			} else {
				BackupRestoreService.getInstance().stopRunning();
				FileUtil.clearDatabaseDir();

				// The preference is read through serviceContext, so that field has to be set even
				// though the rest of the method uses the passed context.
				String autobackupNotiState = CommonPreference.getPreferenceString(serviceContext, "auto_backup_noti", "1");
				if (autobackupNotiState.equalsIgnoreCase("1")) {
					String popupCode = "RS500";
					// Error code "-4" selects RS504; every other code, including the "-1" used for
					// parse failures, selects RS500.
					if (errorResultCode.equalsIgnoreCase(String.valueOf(-4))) {
						popupCode = "RS504";
					}

					int contentId = BaseResourceUtil.getResourceId(context, "noti_text_auto_backup_failed_due_to_network_error", "string");
					Intent intent = new Intent();
					intent.setAction("intent.action.autobackupfinish");

					String urlParam = Util.getURL("backup", "error", popupCode);
					intent.putExtra("show_popup", urlParam);

					PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

					showAutoBackupNotification(context, pIntent, -1, contentId);
				}

				retryUploadCount = 0;
				setNextAutoBackupDate(context);
			}
		} else {
			// Manual runs. A request error (isTemp) passes its message and action to the page and
			// drops the notification. A cancel, bad JSON or non-RS000 reply arrives with isTemp
			// false and goes through onCommError, which yields RS301 for "-1".
			if (isTemp) {
				sendProgressCallback("common", "error", errorResultCode, action);
				cancelProgressNotification();
			} else {
				onCommError(String.valueOf(errorResultCode), "backup");
			}
		}
		// Runs after every branch, including one that scheduled a retry; the retry comes back
		// through the alarm.
		BackupRestoreService.getInstance().stopRunning();
	}

	/**
	 * Final backup step. The upload path is uploadType/network/fileId; for example, "M/WIFI/f1"
	 * when no network name is available, since null is replaced by "WIFI".
	 */
	private void uploadFile(Context context, String uploadType, String fileId, String fileType, File file) {
		ClientManager clientManager = new ClientManager();
		clientManager.init(context);
		clientManager.setAddress(Constants.OPROGRAM_SERVER, Constants.OPROGRAM_PORT);

		RequestProperty reqProperty = new RequestProperty();
		String bearerAuth = Util.getToken();
		reqProperty.addRequestProperty("Authorization", bearerAuth);

		RequestContent requestContent = new RequestContent(context, clientManager);
		String currentNetwork = Util.getCurrentNetwork(context);
		String uploadPath;
		if (currentNetwork != null) {
			uploadPath = uploadType + "/" + currentNetwork + "/" + fileId;
		} else {
			Log.e(logTag, "NETWORK INFO IS NULL");
			currentNetwork = "WIFI";
			uploadPath = uploadType + "/" + currentNetwork + "/" + fileId;
		}
		// UploadCallback gets everything needed to retry this same upload, so a later retry skips
		// the meta step.
		requestContent.upload("upload", uploadPath, file.getAbsolutePath(), null, null, reqProperty, new UploadCallback(fileType, context, uploadType, fileId, file));
	}

	/**
	 * Same backoff and limit as handleCreateFileMetaError, but the alarm carries retryStep 2 with
	 * uploadType and fileId so retryAutoBackupUpload can resend the file without creating new
	 * metadata. When the retries run out, the notification comes before the database directory is
	 * cleared, and the service is stopped only by the final line.
	 */
	private void handleUploadError(Context context, String uploadType, String fileId, String fileType, File file, String errorResultCode, String action, boolean isTemp) {
		if (backupMode == 12) {
			Log.e(logTag, "retryUploadCount(onUploadError) : "+retryUploadCount);
			ErrorManager.writeLog("retryUploadCount(onUploadError) : "+retryUploadCount);
			retryUploadCount++;

			int limitCount = 7;

			if (retryUploadCount < limitCount) {
				int minutes = (int)(5 * Math.pow(2, retryUploadCount-1));
				AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
				Intent intent2 = new Intent("android.action.scheduler.backuprestoreservice").setPackage(context.getPackageName());
				intent2.putExtra("mode", 12);
				intent2.putExtra("subMode", 18);
				intent2.putExtra("uploadType", uploadType);
				intent2.putExtra("fileId", fileId);
				intent2.putExtra("fileType", fileType);
				intent2.putExtra("fileName", file.getName());
				intent2.putExtra("retryUploadCount", retryUploadCount);
				intent2.putExtra("retryStep", 2);
				String token = Util.getToken();
				intent2.putExtra("token", token);

				PendingIntent pIntent2 = PendingIntent.getService(context, 2, intent2, PendingIntent.FLAG_UPDATE_CURRENT);

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (60 * 1000 * minutes), pIntent2);
				} else {
					alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (60 * 1000 * minutes), pIntent2);
				}
			} else {
				String autobackupNotiState = CommonPreference.getPreferenceString(serviceContext, "auto_backup_noti", "1");
				if (autobackupNotiState.equalsIgnoreCase("1")) {
					String popupCode = "RS500";
					if (errorResultCode.equalsIgnoreCase(String.valueOf(-4))) {
						popupCode = "RS504";
					}

					int contentId = BaseResourceUtil.getResourceId(context, "noti_text_auto_backup_failed_due_to_network_error", "string");
					Intent intent = new Intent();
					intent.setAction("intent.action.autobackupfinish");

					String urlParam = Util.getURL("backup", "error", popupCode);
					intent.putExtra("show_popup", urlParam);

					PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

					showAutoBackupNotification(context, pIntent, -1, contentId);
				}

				retryUploadCount = 0;

				FileUtil.clearDatabaseDir();
				setNextAutoBackupDate(context);
			}

		} else {
			if (isTemp) {
				sendProgressCallback("common", "error", errorResultCode, action);
				cancelProgressNotification();
			} else {
				onCommError(String.valueOf(errorResultCode), "backup");
			}
		}
		BackupRestoreService.getInstance().stopRunning();
	}

	/**
	 * Reports restore results per kind; callers pass null for kinds that were not restored.
	 * RestoreResultCallback keeps its own copy of all fifteen values, so a failed send can be
	 * stored for retrySetRestoreResult.
	 */
	private void sendRestoreResult(Context context, String smsIsSuccess, String smsDuplicatedCnt, String smsFailCode, String smsFileSize, String smsRecodeCnt, String addrIsSuccess, String addrDuplicatedCnt, String addrFailCode, String addrFileSize, String addrRecodeCnt, String calllogIsSuccess, String calllogDuplicatedCnt, String calllogFailCode, String calllogFileSize, String calllogRecodeCnt) {
		ClientManager clientManager = new ClientManager();
		clientManager.init(context);
		clientManager.setAddress(Constants.OPROGRAM_SERVER, Constants.OPROGRAM_PORT);

		RequestParam params = new RequestParam();
		params.addParam("smsIsSuccess", smsIsSuccess);
		params.addParam("smsDuplicatedCnt", smsDuplicatedCnt);
		params.addParam("smsFailCode", smsFailCode);
		params.addParam("smsFileSize", smsFileSize);
		params.addParam("smsRecodeCnt", smsRecodeCnt);
		params.addParam("addrIsSuccess", addrIsSuccess);
		params.addParam("addrDuplicatedCnt", addrDuplicatedCnt);
		params.addParam("addrFailCode", addrFailCode);
		params.addParam("addrFileSize", addrFileSize);
		params.addParam("addrRecodeCnt", addrRecodeCnt);
		params.addParam("calllogIsSuccess", calllogIsSuccess);
		params.addParam("calllogDuplicatedCnt", calllogDuplicatedCnt);
		params.addParam("calllogFailCode", calllogFailCode);
		params.addParam("calllogFileSize", calllogFileSize);
		params.addParam("calllogRecodeCnt", calllogRecodeCnt);

		RequestProperty reqProperty = new RequestProperty();
		String bearerAuth = Util.getToken();
		reqProperty.addRequestProperty("Authorization", bearerAuth);

		RequestContent requestContent = new RequestContent(context, clientManager);
		requestContent.setRestoreResult("set_restore_result", params, reqProperty, new RestoreResultCallback(context, smsIsSuccess, smsDuplicatedCnt, smsFailCode, smsFileSize, smsRecodeCnt, addrIsSuccess, addrDuplicatedCnt, addrFailCode, addrFileSize, addrRecodeCnt, calllogIsSuccess, calllogDuplicatedCnt, calllogFailCode, calllogFileSize, calllogRecodeCnt));
	}

	/**
	 * Same request as sendRestoreResult, used after a failed restore. Its callback reports through
	 * onCommError, using the fail code of the kind named by type.
	 */
	private void sendRestoreResultForMode(Context context, String smsIsSuccess, String smsDuplicatedCnt, String smsFailCode, String smsFileSize, String smsRecodeCnt, String addrIsSuccess, String addrDuplicatedCnt, String addrFailCode, String addrFileSize, String addrRecodeCnt, String calllogIsSuccess, String calllogDuplicatedCnt, String calllogFailCode, String calllogFileSize, String calllogRecodeCnt, int type) {
		ClientManager clientManager = new ClientManager();
		clientManager.init(context);
		clientManager.setAddress(Constants.OPROGRAM_SERVER, Constants.OPROGRAM_PORT);

		RequestParam params = new RequestParam();
		params.addParam("smsIsSuccess", smsIsSuccess);
		params.addParam("smsDuplicatedCnt", smsDuplicatedCnt);
		params.addParam("smsFailCode", smsFailCode);
		params.addParam("smsFileSize", smsFileSize);
		params.addParam("smsRecodeCnt", smsRecodeCnt);
		params.addParam("addrIsSuccess", addrIsSuccess);
		params.addParam("addrDuplicatedCnt", addrDuplicatedCnt);
		params.addParam("addrFailCode", addrFailCode);
		params.addParam("addrFileSize", addrFileSize);
		params.addParam("addrRecodeCnt", addrRecodeCnt);
		params.addParam("calllogIsSuccess", calllogIsSuccess);
		params.addParam("calllogDuplicatedCnt", calllogDuplicatedCnt);
		params.addParam("calllogFailCode", calllogFailCode);
		params.addParam("calllogFileSize", calllogFileSize);
		params.addParam("calllogRecodeCnt", calllogRecodeCnt);

		RequestProperty reqProperty = new RequestProperty();
		String bearerAuth = Util.getToken();
		reqProperty.addRequestProperty("Authorization", bearerAuth);

		RequestContent requestContent = new RequestContent(context, clientManager);
		requestContent.setRestoreResult("set_restore_result", params, reqProperty, new RestoreResultForModeCallback(type, addrFailCode, smsFailCode, calllogFailCode));
	}

	/**
	 * All four device identifiers must be non-null to authenticate. Otherwise the run ends as a
	 * final authentication failure does, and an RS400 notification is shown when
	 * "auto_backup_noti" is "1", which is also the default when the preference is unset.
	 */
	final void authenticateDevice(Context context, File file, int type) {
		ClientManager clientManager = new ClientManager();
		clientManager.init(context);
		clientManager.setAddress(Constants.OPROGRAM_SERVER, Constants.OPROGRAM_PORT);

		RequestParam params = new RequestParam();
		String strIMEI = Util.getDeviceId(context);
		params.addParam("imei", strIMEI);
		String strIccID = Util.getSimSerialNumber(context);
		params.addParam("iccId", strIccID);
		String strIMSI = Util.getSubscriberId(context);
		params.addParam("imsi", strIMSI);
		// The CTN is sent as the second argument of authenticate rather than as a parameter, but
		// it is null-checked together with the other three.
		String strCTN = Util.getCtn(context);

		ErrorManager.writeLog("자동백업 전 인증");
		ErrorManager.writeLog("imei : "+strIMEI);
		ErrorManager.writeLog("iccId : "+strIccID);
		ErrorManager.writeLog("imsi : "+strIMSI);
		ErrorManager.writeLog("ctn : "+strCTN);

		if (strIMEI != null && strIccID != null && strIMSI != null && strCTN != null) {
			RequestContent requestContent = new RequestContent(context, clientManager);
			// AuthCallback stores the returned token and continues to requestBackupDelay; a cancel
			// or error goes to handleAuthFailure, which calls back here.
			requestContent.authenticate("auth", strCTN, params, new AuthCallback(context, file, type));
		} else {
			BackupRestoreService.getInstance().stopRunning();
			FileUtil.clearDatabaseDir();

			String autobackupNotiState = CommonPreference.getPreferenceString(context, "auto_backup_noti", "1");
			if (autobackupNotiState.equalsIgnoreCase("1")) {
				int contentId = BaseResourceUtil.getResourceId(context, "noti_text_auto_backup_failed_due_to_device_info", "string");
				Intent intent = new Intent();
				intent.setAction("intent.action.autobackupfinish");

				String urlParam = Util.getURL("backup", "error", "RS400");
				intent.putExtra("show_popup", urlParam);

				PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

				showAutoBackupNotification(context, pIntent, -1, contentId);
			}
			setNextAutoBackupDate(context);
		}
	}

	/**
	 * Re-authenticates immediately, with no delay, while the incremented authRetryCount is below
	 * 6. For example, the fifth failure makes the count 5 and retries; the sixth makes it 6 and
	 * ends the run with an RS403 notification and a moved next backup date.
	 */
	final void handleAuthFailure(Context context, File file, int type) {
		ErrorManager.writeLog("onRequestAuthFailed - authRetryCount : "+authRetryCount);
		authRetryCount++;

		int limitCount = 6;

		if (authRetryCount < limitCount) {
			authenticateDevice(context, file, type);
		} else {
			BackupRestoreService.getInstance().stopRunning();
			FileUtil.clearDatabaseDir();

			authRetryCount = 0;
			// Preferences and the notification use serviceContext here, while the schedule update
			// uses the passed context.
			String autobackupNotiState = CommonPreference.getPreferenceString(serviceContext, "auto_backup_noti", "1");
			if (autobackupNotiState.equalsIgnoreCase("1")) {
				int contentId = BaseResourceUtil.getResourceId(serviceContext, "noti_text_auto_backup_failed_due_to_network_error", "string");

				Intent intent = new Intent();
				intent.setAction("intent.action.autobackupfinish");

				String urlParam = Util.getURL("backup", "error", "RS403");
				intent.putExtra("show_popup", urlParam);

				PendingIntent pIntent = PendingIntent.getBroadcast(serviceContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

				showAutoBackupNotification(serviceContext, pIntent, -1, contentId);
			}
			setNextAutoBackupDate(context);
		}
	}

	/**
	 * The array order must match the indexes read back in retrySetRestoreResult.
	 */
	final void setRestoreResultParams(Context context, String smsIsSuccess, String smsDuplicatedCnt, String smsFailCode, String smsFileSize, String smsRecodeCnt, String addrIsSuccess, String addrDuplicatedCnt, String addrFailCode, String addrFileSize, String addrRecodeCnt, String calllogIsSuccess, String calllogDuplicatedCnt, String calllogFailCode, String calllogFileSize, String calllogRecodeCnt) {
		restoreResultContext = context;

		restoreResultParams = new String[] {
				smsIsSuccess,
				smsDuplicatedCnt,
				smsFailCode,
				smsFileSize,
				smsRecodeCnt,
				addrIsSuccess,
				addrDuplicatedCnt,
				addrFailCode,
				addrFileSize,
				addrRecodeCnt,
				calllogIsSuccess,
				calllogDuplicatedCnt,
				calllogFailCode,
				calllogFileSize,
				calllogRecodeCnt
		};
	}

	final void cancelProgressNotification() {
		if (notificationManager != null) {
			notificationManager.cancel();
		}
	}

	public static ProgressListenerManager getInstance() {
		if (instance == null) {
			instance = new ProgressListenerManager();
		}
		return instance;
	}

	/**
	 * Adds the interval, stored in minutes, to the previous scheduled date rather than to the
	 * current time; for example, 1440 minutes adds 86,400,000 ms. The 60000L literal keeps the
	 * product in long, since an int product would overflow once the interval passes 35,791
	 * minutes.
	 */
	final void setNextAutoBackupDate(Context context) {
		long nextBackupDate = CommonPreference.getPreferenceLong(context, "next_backup_date");
		int backupInterval = CommonPreference.getPreferenceInt(context, "interval");
		nextBackupDate += (backupInterval * 60000L);

		CommonPreference.setPreferenceLong(context, "next_backup_date", nextBackupDate);
	}
	
	public void cancelRetryUpload(Context context) {
		BackupRestoreService.getInstance().stopRunning();
	}
	
	public Context getRestoreResultContext() {
		return restoreResultContext;
	}

	/**
	 * Cancels a run: stops the service, drops the notification, and resets the page's buttons for
	 * the mode. It then clears the database directory so files left from the run are removed.
	 */
	@Override
	public void onCancel(int type, int mode) {
		Log.d(logTag, "onCancel - content : "+type +", mode : "+mode);
		BackupRestoreService.getInstance().stopRunning();
		cancelProgressNotification();

		if (mode == 10) {
			sendProgressCallback("backup", "set_btn_display", "0");
			sendProgressCallback("backup", "cancel_backup", "true");
		} else if (mode == 11) {
			sendProgressCallback("restore", "set_addr_btn_display", "0");
			sendProgressCallback("restore", "set_sms_btn_display", "0");
			sendProgressCallback("restore", "set_calllog_btn_display", "0");
			sendProgressCallback("restore", "set_restoreAll_btn_display", "0");
			// The cancelled kind is sent as dataType - 1; for example, dataType 3 is sent as "2".
			sendProgressCallback("restore", "cancel_restore", String.valueOf(dataType - 1), "true");
		}

		Log.e(logTag, "delete database file!!!");
		FileUtil.clearDatabaseDir();
	}

	/**
	 * Ends the run with a network error on the page: "-3" maps to RS303 and every other code to
	 * RS301. action names the screen, "backup" or "restore", that shows it.
	 */
	@Override
	public void onCommError(String errorResultCode, String action) {
		if (notificationManager != null) {
			notificationManager.cancel();
		}

		BackupRestoreService.getInstance().stopRunning();
		String code = "RS301";
		if (errorResultCode.equalsIgnoreCase("-3")) {
			code = "RS303";
		}
		sendProgressCallback("common", "network_error", code, action);
	}
	
	/**
	 * Handles the end of one data kind. Codes "0", RS100, RS101 and RS601 count as handled
	 * results: in mode 10 a finished database file is renamed with its count and sent into the
	 * upload chain, and in mode 11 the page and server get the restore figures. Any other code is
	 * a failure: a notification for auto backups, a page error or failure report otherwise, and
	 * then the service stops.
	 */
	@Override
	public void onComplete(int type, int mode, int progress, int total, String code, int reserved) {
		Log.d(logTag, "onComplete - type : "+type +", mode : "+mode +", completed : "+progress +", total : "+total+", code : "+code);
		if (code.equalsIgnoreCase("0") || code.equalsIgnoreCase("RS100") || code.equalsIgnoreCase("RS101") || code.equalsIgnoreCase("RS601")) {
			switch (mode) {
			case 10:
			{
				// The non-zero codes are handled here only while no message count has been
				// recorded, except the call log's RS601, which may come after the messages. The
				// break below leaves the mode 10 case, so no file is renamed or uploaded for them.
				if (!code.equalsIgnoreCase("0") && (messageBackupCount == 0 || type == 4)) {
					// An empty contact set in a full backup moves on to the next kind (sub_type
					// 102); a single-kind run just stops. contactBackupCount is zeroed so the
					// RS505 check below sees no contacts.
					if (code.equalsIgnoreCase("RS100")) {
						contactBackupCount = 0;

						if (dataType == 1) {
							if (instance != null && serviceContext != null) {
								Intent intent = new Intent(serviceContext, BackupRestoreService.class);
								intent.putExtra("type", dataType);
								intent.putExtra("sub_type", 102);
								intent.putExtra("mode", backupMode);
								BackupRestoreService.getInstance().startAction(intent, true);
							}
						} else {
							String autobackupNotiState = CommonPreference.getPreferenceString(serviceContext, "auto_backup_noti", "1");

							if (backupMode == 12 && dataType == 2) {			// 주소
								if (autobackupNotiState.equalsIgnoreCase("1")) {
									int contentId = BaseResourceUtil.getResourceId(serviceContext, "noti_text_auto_backup_failed_due_to_no_contact", "string");
									Intent intent = new Intent();
									intent.setAction("intent.action.autobackupfinish");

									String urlParam = Util.getURL("backup", "error", "RS100");
									intent.putExtra("show_popup", urlParam);

									PendingIntent pIntent = PendingIntent.getBroadcast(serviceContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

									showAutoBackupNotification(serviceContext, pIntent, -1, contentId);
								}
							}
							BackupRestoreService.getInstance().stopRunning();
						}
					} else if (code.equalsIgnoreCase("RS101")) {
						if (dataType == 1) {
							if (type == 8) {
								// Storing the total makes messageBackupCount non-zero whenever
								// total is above 0, so a following type 9 RS101 skips this block,
								// and its file is renamed and uploaded as for code "0".
								messageBackupCount = total;
							} else {
								// A type 9 RS101 with nothing stored from type 8 skips messages
								// and goes on to call logs (sub_type 104).
								if (instance != null && serviceContext != null) {
									Intent intent = new Intent(serviceContext, BackupRestoreService.class);
									intent.putExtra("type", dataType);
									intent.putExtra("sub_type", 104);
									intent.putExtra("mode", backupMode);
									BackupRestoreService.getInstance().startAction(intent, true);
								}
							}
						} else {
							String autobackupNotiState;

							if (backupMode == 12 && dataType == 3) {			// 문자
								if (type == 8) {
									messageBackupCount = total;
								} else {
									autobackupNotiState = CommonPreference.getPreferenceString(serviceContext, "auto_backup_noti", "1");
									// The no-message notification appears only while the
									// first-pass count is still 0.
									if (messageBackupCount == 0 && autobackupNotiState.equalsIgnoreCase("1")) {
										int contentId = BaseResourceUtil.getResourceId(serviceContext, "noti_text_auto_backup_failed_due_to_no_message", "string");
										Intent intent = new Intent();
										intent.setAction("intent.action.autobackupfinish");

										String urlParam = Util.getURL("backup", "error", "RS101");
										intent.putExtra("show_popup", urlParam);

										PendingIntent pIntent = PendingIntent.getBroadcast(serviceContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

										showAutoBackupNotification(serviceContext, pIntent, -1, contentId);
									}

									BackupRestoreService.getInstance().stopRunning();
								}
							} else {
								if (type == 8) {
									messageBackupCount = total;
								} else {
									BackupRestoreService.getInstance().stopRunning();
								}								
							}
						}
					} else if (code.equalsIgnoreCase("RS601")) {
						// Zeroed so the RS505 test below sees no call logs. Three independent
						// checks follow: one for an auto call-log-only run, one for an auto full
						// run, and one for any non-auto run.
						calllogBackupCount = 0;

						if (backupMode == 12 && dataType == 4) {
							String autobackupNotiState;

							autobackupNotiState = CommonPreference.getPreferenceString(serviceContext, "auto_backup_noti", "1");
							if (autobackupNotiState.equalsIgnoreCase("1")) {
								int contentId = BaseResourceUtil.getResourceId(serviceContext, "noti_text_auto_backup_failed_due_to_no_message", "string");
								Intent intent = new Intent();
								intent.setAction("intent.action.autobackupfinish");

								String urlParam = Util.getURL("backup", "error", "RS601");
								intent.putExtra("show_popup", urlParam);

								PendingIntent pIntent = PendingIntent.getBroadcast(serviceContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

								showAutoBackupNotification(serviceContext, pIntent, -1, contentId);
							}

							BackupRestoreService.getInstance().stopRunning();							
						}

						if (backupMode == 12 && dataType == 1) {			// 전체백업
							String autobackupNotiState = CommonPreference.getPreferenceString(serviceContext, "auto_backup_noti", "1");

							// RS505 is shown only when contacts and messages also came to 0:
							// contactBackupCount is 0 after RS100, and messageBackupCount after an
							// empty message pass.
							if (contactBackupCount == 0 && messageBackupCount == 0 && autobackupNotiState.equalsIgnoreCase("1")) {
								int contentId = BaseResourceUtil.getResourceId(serviceContext, "noti_text_auto_backup_failed_due_to_no_data", "string");
								Intent intent = new Intent();
								intent.setAction("intent.action.autobackupfinish");

								String urlParam = Util.getURL("backup", "error", "RS505");
								intent.putExtra("show_popup", urlParam);

								PendingIntent pIntent = PendingIntent.getBroadcast(serviceContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

								showAutoBackupNotification(serviceContext, pIntent, -1, contentId);
							}
							BackupRestoreService.getInstance().stopRunning();
						}			

						if (backupMode != 12) {
							BackupRestoreService.getInstance().stopRunning();
						}
					}
					break;
				}

				if (type == 2) {
					// Code "0" for contacts; for example, a total of 120 with 100 written gives 20
					// duplicates.
					duplicateContactCount = (total - progress);

					File file = new File(DBManager.DB_CONTACT);
					if (file.exists()) {
						contactBackupCount = progress;
						backupContactTotal = total;

						// The new name records the time and the written count, for example
						// "<yyyyMMdd_HHmmss>_100_addr.db", in the database directory.
						String renameFile = Util.getFormattedCurrentTime("yyyyMMdd_HHmmss") + "_" + progress + "_" + "addr.db";
						File target = new File(Constants.PATH_DATABASE + File.separator + renameFile);

						FileUtil fileUtil = new FileUtil();
						// If the rename fails, no request is made for this kind.
						boolean isSucess = fileUtil.reNameFile(file, target);

						if (isSucess) {
							// Auto backups take the separation-date chain; manual ones register
							// the file directly.
							if (backupMode == 12) {
								Util.getSettingsIfExists();
								fetchSeparationDate(serviceContext, target, type);
							} else {
								createFileMeta(serviceContext, "addr", target);
							}
						}
					}
				} else if (type == 8) {
					// The first message pass only records counts; the file is renamed when type 9
					// completes.
					messageBackupCount = progress;
					messageBackupTotal = total;
				} else if (type == 9) {
					smsDuplicateCount = (total - progress);

					File file = new File(DBManager.DB_SMS_MMS);
					if (file.exists()) {
						smsBackupCount = progress;
						smsBackupTotal = total;

						// The name carries both passes; for example, 300 from type 8 and 50 now
						// gives "_350_sms.db".
						String renameFile = Util.getFormattedCurrentTime("yyyyMMdd_HHmmss") + "_" + (messageBackupCount + progress) + "_" + "sms.db";
						File target = new File(Constants.PATH_DATABASE + File.separator + renameFile);

						FileUtil fileUtil = new FileUtil();
						boolean isSucess = fileUtil.reNameFile(file, target);

						if (isSucess) {
							if (backupMode == 12) {
								// An auto full backup sends the message file straight to
								// createFileMeta, skipping the separation date and authentication;
								// an auto message-only backup goes through them.
								if (dataType == 1) {
									createFileMeta(serviceContext, "sms", target);
								} else {
									fetchSeparationDate(serviceContext, target, type);
								}
							} else {
								createFileMeta(serviceContext, "sms", target);
							}
						}
					}
				} else if (type == 4) {
					duplicateCalllogCount = (total - progress);

					File file = new File(DBManager.DB_CALLLOG);
					if (file.exists()) {
						calllogBackupCount = progress;
						calllogTotal = total;

						// Same naming as contacts, with the calllog.db suffix.
						String renameFile = Util.getFormattedCurrentTime("yyyyMMdd_HHmmss") + "_" + progress + "_" + "calllog.db";
						File target = new File(Constants.PATH_DATABASE + File.separator + renameFile);

						FileUtil fileUtil = new FileUtil();
						boolean isSucess = fileUtil.reNameFile(file, target);

						if (isSucess) {
							if (backupMode == 12) {
								Util.getSettingsIfExists();
								fetchSeparationDate(serviceContext, target, type);
							} else {
								createFileMeta(serviceContext, "calllog", target);
							}
						}
					}
				}
			}
			break;
			case 11:
			{
				// Restore of all kinds. Each completion updates the page, and the last kind sends
				// the summary: messages when no call log backup date exists, call logs otherwise.
				if (dataType == 1) {
					if (type == 2) {
						// Figures are kept for the summary and the delayed re-send. The break
						// below leaves case 11, so the database files stay until the last kind.
						contactTotal = total;
						duplicateContactCount = (total - progress);
						contactCompleted = progress;

						String strType = Util.getFormattedDecimalString(progress);
						String strTotal = Util.getFormattedDecimalString(total);
						int pervious = 100;
						String duplicate = String.valueOf(duplicateContactCount);

						sendProgressCallback("restore", "restore_contact_status", strTotal, strType, String.valueOf(pervious), duplicate);
						break;
					} else if (type == 8) {
						// Records the first message pass; type 9 adds it in.
						messageBackupCount = progress;
						break;
					} else if (type == 9) {
						messageTotal = total;
						// For example, a total of 500, with 300 from type 8 and 180 now, gives 20
						// duplicates and 480 completed.
						duplicateMessageCount = (total - progress - messageBackupCount);
						messageCompleted = messageBackupCount + progress;

						String strType = Util.getFormattedDecimalString(messageCompleted);
						String strTotal = Util.getFormattedDecimalString(total);
						int pervious = 100;
						String duplicate = String.valueOf(duplicateMessageCount);
						sendProgressCallback("restore", "restore_message_status", strTotal, strType, String.valueOf(pervious), duplicate);

						String recent = Util.getRecentCallLogBackupDate(serviceContext);

						// Any value other than "-1" from getRecentCallLogBackupDate leaves the
						// summary and clean-up to the call log completion.
						if (!recent.equalsIgnoreCase("-1")) {
							break;
						}

						sendProgressCallback("restore", "set_restoreAll_btn_display", "0");
						sendProgressCallback("restore", "set_addr_btn_display", "0");
						sendProgressCallback("restore", "set_sms_btn_display", "0");
						sendProgressCallback("restore", "set_calllog_btn_display", "0");

						// The duplicate notice goes out only when something was dropped. Its last
						// flag is "false" when restore_group_option is "0", which is also the
						// default, and "true" otherwise.
						if (duplicateContactCount > 0 || duplicateMessageCount > 0) {
							String groupOption = CommonPreference.getPreferenceString(serviceContext, "restore_group_option", "0");
							if ("0".equalsIgnoreCase(groupOption)) {
								sendProgressCallback("restore", "restore_duplicate_removed", String.valueOf(duplicateContactCount), String.valueOf(duplicateMessageCount), "0", "false");
							} else {
								sendProgressCallback("restore", "restore_duplicate_removed", String.valueOf(duplicateContactCount), String.valueOf(duplicateMessageCount), "0", "true");
							}
						}

						String duplicate1 = String.valueOf(duplicateMessageCount);
						String strType1 = String.valueOf(messageTotal);

						String duplicate2 = String.valueOf(duplicateContactCount);
						String strType2 = String.valueOf(contactTotal);

						// only contacts and messages were restored
						sendRestoreResult(serviceContext, "true", duplicate1, null, messageResult, strType1, "true", duplicate2, null, contactResult, strType2, null, null, null, null, null);

						// Counters are zeroed after the report, whose callback already holds its
						// own copies.
						duplicateContactCount = 0;
						contactTotal = 0;

						duplicateMessageCount = 0;
						messageTotal = 0;

						BackupRestoreService.getInstance().stopRunning();

						// Equal values of 100 select the finished notification text.
						updateRestoreProgress(3, 100, 100);

						// Re-sends the final contact and message states on later ticks of
						// TimeoutHandler.
						runDelayedTask(11);
					} else if (type == 4) {
						int duplicateCount;
						// A reserved value other than -1 is subtracted as well; for example, a
						// total of 80, 70 written and reserved 5 gives 5 duplicates.
						if (reserved != -1) {
							duplicateCount = (total - progress - reserved);
						} else {
							duplicateCount = (total - progress);
						}
						String strType = Util.getFormattedDecimalString(progress);
						String strTotal = Util.getFormattedDecimalString(total);

						int pervious = 100;
						String duplicate = String.valueOf(duplicateCount);

						sendProgressCallback("restore", "restore_calllog_status", strTotal, strType, String.valueOf(pervious), duplicate);
						sendProgressCallback("restore", "set_restoreAll_btn_display", "0");
						sendProgressCallback("restore", "set_addr_btn_display", "0");
						sendProgressCallback("restore", "set_sms_btn_display", "0");
						sendProgressCallback("restore", "set_calllog_btn_display", "0");

						// Call logs are the last kind here, so the notice and the report cover all
						// three.
						if (duplicateContactCount > 0 || duplicateMessageCount > 0 || duplicateCount > 0) {
							String groupOption = CommonPreference.getPreferenceString(serviceContext, "restore_group_option", "0");
							if ("0".equalsIgnoreCase(groupOption)) {
								sendProgressCallback("restore", "restore_duplicate_removed", String.valueOf(duplicateContactCount), String.valueOf(duplicateMessageCount), duplicate, "false");
							} else {
								sendProgressCallback("restore", "restore_duplicate_removed", String.valueOf(duplicateContactCount), String.valueOf(duplicateMessageCount), duplicate, "true");
							}
						}

						String duplicate1 = String.valueOf(duplicateMessageCount);
						String strType1 = String.valueOf(messageTotal);

						String duplicate2 = String.valueOf(duplicateContactCount);
						String strType2 = String.valueOf(contactTotal);

						String calllogIsSuccess = "true";
						String calllogFailCode = null;
						String strTotal3 = String.valueOf(total);

						sendRestoreResult(serviceContext, "true", duplicate1, null, messageResult, strType1, "true", duplicate2, null, contactResult, strType2, calllogIsSuccess, duplicate, calllogFailCode, calllogResult, strTotal3);

						duplicateContactCount = 0;
						contactTotal = 0;

						duplicateMessageCount = 0;
						messageTotal = 0;

						duplicateCalllogCount = 0;
						calllogCompleted = 0;

						BackupRestoreService.getInstance().stopRunning();

						updateRestoreProgress(4, 100, 100);

						runDelayedTask(11);
					}
				} else {
					// Single-kind restore. Each completion is final, so it hides the buttons,
					// reports that one kind to the server and ends the run.
					if (type == 2) {
						int duplicateCount = (total - progress);

						String strType = Util.getFormattedDecimalString(progress);
						String strTotal = Util.getFormattedDecimalString(total);
						int pervious = 100;
						String duplicate = String.valueOf(duplicateCount);

						sendProgressCallback("restore", "restore_contact_status", strTotal, strType, String.valueOf(pervious), duplicate);
						sendProgressCallback("restore", "set_restoreAll_btn_display", "0");
						sendProgressCallback("restore", "set_addr_btn_display", "0");
						sendProgressCallback("restore", "set_sms_btn_display", "0");
						sendProgressCallback("restore", "set_calllog_btn_display", "0");

						if (duplicateCount > 0) {
							String groupOption = CommonPreference.getPreferenceString(serviceContext, "restore_group_option", "0");
							if ("0".equalsIgnoreCase(groupOption)) {
								sendProgressCallback("restore", "restore_duplicate_removed", duplicate, "0", "0", "false");
							} else {
								sendProgressCallback("restore", "restore_duplicate_removed", duplicate, "0", "0", "true");
							}
						}

						// The record count sent is the reported total, not the written count.
						String strType1 = String.valueOf(total);

						String sms_is_success = null;
					    String sms_duplicated_cnt = null;
					    String sms_fail_code = null;
					    String sms_file_size = null;
					    String sms_record_cnt = null;

					    String calllog_is_success = null;
					    String calllog_duplicated_cnt = null;
					    String calllog_fail_code = null;
					    String calllog_file_size = null;
					    String calllog_record_cnt = null;

						sendRestoreResult(serviceContext, sms_is_success, sms_duplicated_cnt, sms_fail_code, sms_file_size, sms_record_cnt, "true", duplicate, null, contactResult, strType1, calllog_is_success, calllog_duplicated_cnt, calllog_fail_code, calllog_file_size, calllog_record_cnt);

						BackupRestoreService.getInstance().stopRunning();

						updateRestoreProgress(2, 100, 100);

						runDelayedTask(11);

					} else if (type == 8) {
						messageBackupCount = progress;
						break;
					} else if (type == 9) {
						// Duplicates subtract both passes; for example, 500 total with 300 and
						// then 180 gives 20.
						int diff = total - progress - messageBackupCount;

						String mms = String.valueOf(diff);
						String strType = Util.getFormattedDecimalString(messageBackupCount + progress);
						String strTotal = Util.getFormattedDecimalString(total);
						int pervious = 100;

						sendProgressCallback("restore", "restore_message_status", strTotal, strType, String.valueOf(pervious), mms);
						sendProgressCallback("restore", "set_restoreAll_btn_display", "0");
						sendProgressCallback("restore", "set_addr_btn_display", "0");
						sendProgressCallback("restore", "set_sms_btn_display", "0");
						sendProgressCallback("restore", "set_calllog_btn_display", "0");

						// The message-only notice always sends "false" as its last flag, without
						// reading restore_group_option.
						if (diff > 0) {
							sendProgressCallback("restore", "restore_duplicate_removed", "0", mms, "0", "false");
						}

						String strType1 = String.valueOf(total);
						String sms_is_success = "true";
						String sms_duplicated_cnt = mms;
					    String sms_fail_code = null;
					    String sms_file_size = messageResult;
					    String sms_record_cnt = strType1;

					    String addr_is_success = null;
					    String addr_duplicated_cnt = null;
					    String addr_fail_code = null;
					    String addr_file_size = null;
					    String addr_record_cnt = null;

					    String calllog_is_success = null;
					    String calllog_duplicated_cnt = null;
					    String calllog_fail_code = null;
					    String calllog_file_size = null;
					    String calllog_record_cnt = null;

						sendRestoreResult(serviceContext, sms_is_success, sms_duplicated_cnt, sms_fail_code, sms_file_size, sms_record_cnt, addr_is_success, addr_duplicated_cnt, addr_fail_code, addr_file_size, addr_record_cnt, calllog_is_success, calllog_duplicated_cnt, calllog_fail_code, calllog_file_size, calllog_record_cnt);

						BackupRestoreService.getInstance().stopRunning();

						updateRestoreProgress(3, 100, 100);

						runDelayedTask(11);

					} else if (type == 4) {
						int duplicateCount;
						if (reserved != -1) {
							duplicateCount = (total - progress - reserved);
						} else {
							duplicateCount = (total - progress);
						}
						String strType = Util.getFormattedDecimalString(progress);
						String strTotal = Util.getFormattedDecimalString(total);

						int pervious = 100;
						String duplicate = String.valueOf(duplicateCount);

						sendProgressCallback("restore", "restore_calllog_status", strTotal, strType, String.valueOf(pervious), duplicate);
						sendProgressCallback("restore", "set_restoreAll_btn_display", "0");
						sendProgressCallback("restore", "set_addr_btn_display", "0");
						sendProgressCallback("restore", "set_sms_btn_display", "0");
						sendProgressCallback("restore", "set_calllog_btn_display", "0");

						if (duplicateCount > 0) {
							String groupOption = CommonPreference.getPreferenceString(serviceContext, "restore_group_option", "0");
							if ("0".equalsIgnoreCase(groupOption)) {
								sendProgressCallback("restore", "restore_duplicate_removed", "0", "0", duplicate, "false");
							} else {
								sendProgressCallback("restore", "restore_duplicate_removed", "0", "0", duplicate, "true");
							}
						}

						String sms_is_success = null;
					    String sms_duplicated_cnt = null;
					    String sms_fail_code = null;
					    String sms_file_size = null;
					    String sms_record_cnt = null;

					    String addr_is_success = null;
					    String addr_duplicated_cnt = null;
					    String addr_fail_code = null;
					    String addr_file_size = null;
					    String addr_record_cnt = null;

						String calllogIsSuccess = "true";
						String calllogFailCode = null;
						String strTotal3 = String.valueOf(total);

						sendRestoreResult(serviceContext, sms_is_success, sms_duplicated_cnt, sms_fail_code, sms_file_size, sms_record_cnt, addr_is_success, addr_duplicated_cnt, addr_fail_code, addr_file_size, addr_record_cnt, calllogIsSuccess, duplicate, calllogFailCode, calllogResult, strTotal3);

						BackupRestoreService.getInstance().stopRunning();

						updateRestoreProgress(4, 100, 100);

						runDelayedTask(11);
					}
				}

				// Reached after the final kind of a restore; the breaks above skip it for
				// intermediate kinds.
				Log.e(logTag, "delete database file!!!");
				FileUtil.clearDatabaseDir();
			}
			break;
			default :
				break;
			}
		} else {
			// Failure codes. Auto backups show a temporary-error notification whose popup code
			// follows the kind: RS501 for type 2, RS502 for either message pass and RS603 for type
			// 4. Any other type leaves the code null.
			if (backupMode == 12) {
				String autobackupNotiState = CommonPreference.getPreferenceString(serviceContext, "auto_backup_noti", "1");
				if (serviceContext != null && autobackupNotiState.equalsIgnoreCase("1")) {
					String errorCode = null;
					int title = BaseResourceUtil.getResourceId(serviceContext, "noti_title_backup", "string");
					int contentId = BaseResourceUtil.getResourceId(serviceContext, "noti_text_temporary_backup_error", "string");

					Intent intent = new Intent();
					intent.setAction("intent.action.autobackupfinish");
					if (type == 2) {
						errorCode = "RS501";
					} else if (type == 8 || type == 9) {
						errorCode = "RS502";
					} else if (type == 4) {
						errorCode = "RS603";
					}
					String urlParam = Util.getURL("backup", "error", errorCode);
					intent.putExtra("show_popup", urlParam);
					PendingIntent pIntent = PendingIntent.getBroadcast(serviceContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

					showAutoBackupNotification(serviceContext, pIntent, title, contentId);
				}
			} else {
				// Non-auto failures. A backup shows the code on the page; a restore reports the
				// failed kind with its code, and onCommError follows only if that report itself
				// fails.
				if (mode == 10) {
					sendProgressCallback("backup", "error", code);
				} else if (mode == 11) {
					if (type == 2) {
						String isSucess = "false";
						String smsIsSuccess = null;
						String smsDuplicatedCnt = null;
						String smsFailCode = null;
						String smsFileSize = null;
						String smsRecodeCnt = null;
						String addrIsSuccess = isSucess;
						String addrDuplicatedCnt = null;
						String addrFailCode = code;
						String addrFileSize = contactResult;
						String addrRecodeCnt = String.valueOf(total);
						String callLogIsSuccess = null;
						String callLogDuplicatedCnt = null;
						String callLogFailCode = null;
						String callLogFileSize = null;
						String callLogRecodeCnt = null;

						sendRestoreResultForMode(serviceContext, smsIsSuccess, smsDuplicatedCnt, smsFailCode, smsFileSize, smsRecodeCnt, addrIsSuccess, addrDuplicatedCnt, addrFailCode, addrFileSize, addrRecodeCnt, callLogIsSuccess, callLogDuplicatedCnt, callLogFailCode, callLogFileSize, callLogRecodeCnt, type);
					} else if (type == 8 || type == 9) {
						String smsIsSuccess = "false";
						String smsDuplicatedCnt = null;
						String smsFailCode = code;
						String smsFileSize = messageResult;
						String smsRecodeCnt = String.valueOf(total);
						String addrIsSuccess = null;
						String addrDuplicatedCnt = null;
						String addrFailCode = null;
						String addrFileSize = null;
						String addrRecodeCnt = null;
						String callLogIsSuccess = null;
						String callLogDuplicatedCnt = null;
						String callLogFailCode = null;
						String callLogFileSize = null;
						String callLogRecodeCnt = null;

						sendRestoreResultForMode(serviceContext, smsIsSuccess, smsDuplicatedCnt, smsFailCode, smsFileSize, smsRecodeCnt, addrIsSuccess, addrDuplicatedCnt, addrFailCode, addrFileSize, addrRecodeCnt, callLogIsSuccess, callLogDuplicatedCnt, callLogFailCode, callLogFileSize, callLogRecodeCnt, type);
					} else if (type == 4) {
						String smsIsSuccess = null;
						String smsDuplicatedCnt = null;
						String smsFailCode = null;
						String smsFileSize = null;
						String smsRecodeCnt = null;
						String addrIsSuccess = null;
						String addrDuplicatedCnt = null;
						String addrFailCode = null;
						String addrFileSize = null;
						String addrRecodeCnt = null;
						String callLogIsSuccess = "false";
						String callLogDuplicatedCnt = null;
						String callLogFailCode = code;
						String callLogFileSize = calllogResult;
						String callLogRecodeCnt = String.valueOf(total);

						sendRestoreResultForMode(serviceContext, smsIsSuccess, smsDuplicatedCnt, smsFailCode, smsFileSize, smsRecodeCnt, addrIsSuccess, addrDuplicatedCnt, addrFailCode, addrFileSize, addrRecodeCnt, callLogIsSuccess, callLogDuplicatedCnt, callLogFailCode, callLogFileSize, callLogRecodeCnt, type);
					}
				}
				cancelProgressNotification();
			}

			// Every failure code ends the run and signals the page with
			// sendAndroidBridgeHandlerMsg(true).
			BackupRestoreService.getInstance().stopRunning();
			if (webViewListener != null) {
				webViewListener.sendAndroidBridgeHandlerMsg(true);
			}
		}
	}

	@Override
	public void onStartRunning(int mode) {
		// The page gets the mode number on start and 0 on stop (see onStopRunning).
		sendProgressCallback("common","progress", String.valueOf(mode));
	}

	/**
	 * Converts in-progress counts into page callbacks and notification positions. Mode 16 events
	 * are taken whatever their code, since the code carries the value to store; every other mode
	 * is ignored unless the code is "0".
	 */
	@Override
	public void onStatus(int type, int mode, int progress, int total, String code) {
		String strLog = "onStatus = type : "+type+" mode : "+mode+" progress : "+progress+" total : "+total+" code : "+code;
		Log.d(logTag, strLog);
		try {
			// Log-file failures are swallowed so they cannot stop the update.
			ErrorManager.writeLog(strLog);
		} catch (Exception e) {}

		if (mode == 16 || code.equalsIgnoreCase("0")) {
			if (mode == 10) {
				// Auto backups send no page or notification progress.
				if (backupMode != 12) {
					if (type == 2) {
						String strType = Util.getFormattedDecimalString(progress);
						totalCount = total;
						String strTotal = Util.getFormattedDecimalString(total);
						int pervious = 0;

						if (totalCount != 0) {
							// Backup progress is scaled to at most 95%; for example, 50 of 200
							// gives 50*95/200 = 23.
							pervious = progress * 95 / totalCount;
						}

						sendProgressCallback("backup", "get_run_info", strTotal, strType, "ADDR", String.valueOf(pervious));
						sendProgressCallback("backup", "set_btn_display", "1");

					} else if (type == 8) {
						// Both message passes measure against the device's total message count,
						// not the reported total.
						totalCount = Util.getTotalMessageCount(serviceContext);
						String strType = Util.getFormattedDecimalString(progress);
						String strTotal = "";
						int pervious = 0;

						if (totalCount != 0) {
							pervious = progress * 95 / totalCount;
							prevSmsProgress = progress;
						}

						// With no messages on the device, no update is sent.
						if (totalCount != 0) {
							strTotal = Util.getFormattedDecimalString(totalCount);
							sendProgressCallback("backup", "get_run_info", strTotal, strType, "SMS", String.valueOf(pervious));
							sendProgressCallback("backup", "set_btn_display", "1");
						}

					} else if (type == 9) {
						totalCount = Util.getTotalMessageCount(serviceContext);

						int pervious = 0;
						if (totalCount != 0) {
							pervious = ((prevSmsProgress + progress) * 95 / totalCount);
						}

						String strTotal = Util.getFormattedDecimalString(totalCount);
						// The shown count adds progress to the device SMS count, while the
						// percentage adds it to prevSmsProgress.
						String strType = Util.getFormattedDecimalString(Util.getSmsCount(serviceContext) + progress);
						sendProgressCallback("backup", "get_run_info", strTotal, strType, "SMS", String.valueOf(pervious));
						sendProgressCallback("backup", "set_btn_display", "1");

					} else if (type == 4) {
						String strType = Util.getFormattedDecimalString(progress);
						totalCount = total;
						String strTotal = Util.getFormattedDecimalString(total);
						int pervious = 0;

						if (totalCount != 0) {
							pervious = progress * 95 / totalCount;
						}

						sendProgressCallback("backup", "get_run_info", strTotal, strType, "CALLLOG", String.valueOf(pervious));
						sendProgressCallback("backup", "set_btn_display", "1");
					}

					updateProgressNotification(type, progress, total);
				}
			} else if (mode == 11) {
				if (dataType == 1) {
					if (type == 2) {
						int pervious = 5;

						//5~100%로 표시
						if (total != 0) {
							// For example, 50 of 100 gives 47, and the 5 added next makes 52; a
							// finished kind reaches 95 + 5 = 100.
							pervious = progress * 95 / total;
						}
						pervious = pervious+5;
						String strType = Util.getFormattedDecimalString(progress);
						String strTotal = Util.getFormattedDecimalString(total);
						sendProgressCallback("restore", "restore_contact_status", strTotal, strType, String.valueOf(pervious));
						// In a full restore the notification splits 0-100 in halves: contacts and
						// call logs map to 0-50 and messages to 50-100, with values of 10 and over
						// halved. For example, 52 shows as 26 for contacts and 76 for messages,
						// while 5 stays 5 or becomes 55.
						updateRestoreProgress(2, 100, (pervious >= 10 ? (pervious/2) : (pervious)));
					} else if (type == 8) {
						int pervious = 5;
						if (total != 0) {
							pervious = progress * 95 / total;
							prevSmsProgress = progress;
						}

						pervious = pervious+5;
						String strTotal = Util.getFormattedDecimalString(total);
						String strType = Util.getFormattedDecimalString(progress);

						sendProgressCallback("restore", "restore_message_status", strTotal, strType, String.valueOf(pervious));
						updateRestoreProgress(3, 100, (pervious >= 10 ? ((pervious/2) + 50) : (pervious+50)));
					} else if (type == 9) {
						int pervious = 5;

						if (total != 0) {
							// Adds the first pass; for example, 300 + 50 of 400 gives 83, shown as
							// 88.
							pervious = ((prevSmsProgress + progress) * 95) / total;
						}

						pervious = pervious+5;
						String strTotal = Util.getFormattedDecimalString(total);
						String strType = Util.getFormattedDecimalString((prevSmsProgress + progress));

						sendProgressCallback("restore", "restore_message_status", strTotal, strType, String.valueOf(pervious));
						updateRestoreProgress(3, 100, (pervious >= 10 ? ((pervious/2) + 50) : (pervious+50)));
					} else if (type == 4) {
						int pervious = 5;
						if (total != 0) {
							pervious = progress * 95 / total;
						}

						pervious = pervious+5;
						String strType = Util.getFormattedDecimalString(progress);
						String strTotal = Util.getFormattedDecimalString(total);

						sendProgressCallback("restore", "restore_calllog_status", strTotal, strType, String.valueOf(pervious));
						updateRestoreProgress(4, 100, (pervious >= 10 ? (pervious/2) : (pervious)));
					}
				} else {
					if (type == 2) {
						int pervious = 5;

						//5~100%로 표시
						if (total != 0) {
							pervious = progress * 95 / total;
						}
						pervious = pervious+5;
						String strType = Util.getFormattedDecimalString(progress);
						String strTotal = Util.getFormattedDecimalString(total);
						sendProgressCallback("restore", "restore_contact_status", strTotal, strType, String.valueOf(pervious));
						// Single-kind restores use the 5-100 value directly.
						updateRestoreProgress(2, 100, pervious);
					} else if (type == 8) {
						Log.e(logTag, "SMS prevSMS : "+prevSmsProgress+"  , progress : "+progress);
						int pervious = 5;
						if (total != 0) {
							pervious = progress * 95 / total;
							prevSmsProgress = progress;
						}

						pervious = pervious+5;
						String strTotal = Util.getFormattedDecimalString(total);
						String strType = Util.getFormattedDecimalString(progress);

						sendProgressCallback("restore", "restore_message_status", strTotal, strType, String.valueOf(pervious));
						updateRestoreProgress(3, 100, pervious);
					} else if (type == 9) {
						int pervious = 5;

						if (total != 0) {
							Log.e(logTag, "prevSMS : "+prevSmsProgress+"  , progress : "+progress);
							pervious = ((prevSmsProgress + progress) * 95) / total;
						}

						pervious = pervious+5;
						String strTotal = Util.getFormattedDecimalString(total);
						String strType = Util.getFormattedDecimalString(prevSmsProgress + progress);

						sendProgressCallback("restore", "restore_message_status", strTotal, strType, String.valueOf(pervious));
						updateRestoreProgress(3, 100, pervious);
					} else if (type == 4) {
						int pervious = 5;
						if (total != 0) {
							pervious = progress * 95 / total;
						}

						pervious = pervious+5;
						String strType = Util.getFormattedDecimalString(progress);
						String strTotal = Util.getFormattedDecimalString(total);

						sendProgressCallback("restore", "restore_calllog_status", strTotal, strType, String.valueOf(pervious));
						updateRestoreProgress(4, 100, pervious);
					}
				}
			} else if (mode == 15) {
				// Mode 15 derives the percentage from progress alone, dividing by 20 whenever
				// total is non-zero; for example, progress 1000 gives 50. total only guards
				// against 0.
				int pervious = 0;
				if (total != 0) {
					pervious = progress / 20;
				}

				// Full restores branch on type, with messages as type 3 here and placed at +50;
				// single-kind runs branch on dataType instead.
				if (dataType == 1) {
					if (type == 2) {
						String strType = Util.getFormattedDecimalString(progress);
						String strTotal = Util.getFormattedDecimalString(total);

						sendProgressCallback("restore", "restore_contact_status", strTotal, strType, String.valueOf(pervious));
						updateRestoreProgress(2, 100, pervious);
					} else if (type == 3) {
						String strType = Util.getFormattedDecimalString(progress);
						String strTotal = Util.getFormattedDecimalString(total);

						sendProgressCallback("restore", "restore_message_status", strTotal, strType, String.valueOf(pervious));
						updateRestoreProgress(3, 100, pervious+50);
					} else if (type == 4) {
						String strType = Util.getFormattedDecimalString(progress);
						String strTotal = Util.getFormattedDecimalString(total);

						sendProgressCallback("restore", "restore_calllog_status", strTotal, strType, String.valueOf(pervious));
						updateRestoreProgress(4, 100, pervious);
					}
				} else {
					if (dataType == 2) {
						String strType = Util.getFormattedDecimalString(progress);
						String strTotal = Util.getFormattedDecimalString(total);

						sendProgressCallback("restore", "restore_contact_status", strTotal, strType, String.valueOf(pervious));
						updateRestoreProgress(2, 100, pervious);
					} else if (dataType == 3) {
						String strType = Util.getFormattedDecimalString(progress);
						String strTotal = Util.getFormattedDecimalString(total);

						sendProgressCallback("restore", "restore_message_status", strTotal, strType, String.valueOf(pervious));
						updateRestoreProgress(3, 100, pervious);
					} else if (dataType == 4) {
						String strType = Util.getFormattedDecimalString(progress);
						String strTotal = Util.getFormattedDecimalString(total);

						sendProgressCallback("restore", "restore_calllog_status", strTotal, strType, String.valueOf(pervious));
						updateRestoreProgress(4, 100, pervious);
					}
				}
			} else if (mode == 16) {
				if (type == 2) {
					// These strings fill the FileSize fields sent by sendRestoreResult and
					// sendRestoreResultForMode.
					contactResult = code;
				} else if (type == 3) {
					messageResult = code;
				} else if (type == 4) {
					calllogResult = code;
				}
			} else if (mode == 14) {
				// Mode 14 only cancels the notification.
				if (notificationManager != null) {
					notificationManager.cancel();
				}
			}
		}
	}

	@Override
	public void onStopRunning() {
		sendProgressCallback("common", "progress", String.valueOf(0)); 
	}

	/**
	 * The arguments are turned into a URL by Util.getURL and handed to the page listener; with no
	 * listener set, the update is dropped.
	 */
	private void sendProgressCallback(String... tCommandParam) {
		if (webViewListener != null) {
			String fullUrl = Util.getURL(tCommandParam);
			webViewListener.onProgressCallback(fullUrl);
		}
	}

	/**
	 * Callers pass 100 as progress and the percentage as total, so setProgress receives (max,
	 * current) in the same order as in updateProgressNotification. The finished text appears only
	 * when the percentage reaches 100.
	 */
	private void updateRestoreProgress(int type, int progress, int total) {
		if (notificationManager != null) {
			Context context = serviceContext;
			int resourceId = 0;

			if (progress == total) {
				resourceId = BaseResourceUtil.getResourceId(context, "noti_text_restore_is_finished", "string");
			} else {
				resourceId = BaseResourceUtil.getResourceId(context, "noti_text_restore_is_ongoing", "string");
			}

			notificationManager.setProgress(resourceId, progress, total);
		}
	}

	@Override
	public void sendServiceContext(Context context) {
		this.serviceContext = context;
	}

	/**
	 * Called for each run with the mode and kind. The notification is created only on the first
	 * mode 10 or 11 call and keeps the content intent built for that mode, so later runs reuse it.
	 * It needs serviceContext set first.
	 */
	public void setState(int mode, int type) {
		backupMode = mode;
		dataType = type;

		if (backupMode == 10 || backupMode == 11) {
			if (notificationManager == null) {
				notificationManager = new ProgressNotificationManager(serviceContext);
				PendingIntent pIntent = null;
				pIntent = Util.getActivityPendingIntent(serviceContext, backupMode);
				notificationManager.setContentIntent(pIntent);
			}
		}
	}

	/**
	 * Reply to the meta request. RS000 resets retryUploadCount and uploads. A non-RS000 code or
	 * unreadable JSON reports "-1" with isTemp false, a request error passes its message with
	 * isTemp true, and a cancel is treated like a bad reply.
	 */
	class CreateFileMetaCallback implements ResponseListener {
		private Context context;
		private File file;
		private String backupType;
		private String fileType;

		public CreateFileMetaCallback(Context context, File file, String backupType, String fileType) {
			this.context = context;
			this.file = file;
			this.backupType = backupType;
			this.fileType = fileType;
		}

		@Override
		public void onRequestSuccess(String tResultStrMsg, String tResultStrData) {
			Log.d(logTag, "CreateFileMetaCallback - onRequestSuccess : "+tResultStrMsg +" "+" Data : "+tResultStrData);
			boolean errorExist = false;
			try {
				JSONObject response = new JSONObject(tResultStrData);
				JSONObject header = new JSONObject(response.get("header").toString());
				JSONObject body = null;

				String resultCode = header.getString("resultCode");
				String resultMessage = header.getString("resultMessage");

				if (!resultCode.equalsIgnoreCase("RS000")) {
					errorExist = true;
				} else {
					retryUploadCount = 0;
					body = new JSONObject(response.get("body").toString());
					String fileId = body.getString("fileId");
					// This fileType from the reply hides the field, so the upload uses the
					// server's value while error handling uses the one passed in.
					String fileType = body.getString("fileType");
					String fileSize = body.getString("fileSize");

					ErrorManager.writeLog("resultCode : " + resultCode);
					ErrorManager.writeLog("resultMessage : " + resultMessage);
					ErrorManager.writeLog("fileId : " + fileId);
					ErrorManager.writeLog("fileType : " + fileType);
					ErrorManager.writeLog("fileSize : " + fileSize);

					uploadFile(context, backupType, fileId, fileType, file);
				}

			} catch (JSONException e) {
				errorExist = true;
			}

			if (errorExist) {
				// backupType ("A" or "M") is passed as the action.
				handleCreateFileMetaError(context, fileType, file, "-1", backupType, false);
			}
		}

		@Override
		public void onRequestCancel() {
			Log.d(logTag, "CreateFileMetaCallback - onRequestCancel");
			handleCreateFileMetaError(context, fileType, file, "-1", backupType, false);
		}

		@Override
		public void onRequestError(String tTempResultMsg, String tTempResultStrData) {
			Log.e(logTag, "CreateFileMetaCallback - onRequestError |"+tTempResultMsg+"|");
			Log.e(logTag, "CreateFileMetaCallback - onRequestError |"+tTempResultStrData+"|");

			handleCreateFileMetaError(context, fileType, file, tTempResultMsg, backupType, true);
		}
	}

	/**
	 * Reply to device authentication. Every reply that reaches onRequestSuccess continues to
	 * requestBackupDelay whatever its resultCode; a JSON error skips storing the token but
	 * continues the same way. Cancels and request errors go to handleAuthFailure.
	 */
	class AuthCallback implements ResponseListener {
		private Context context;
		private File file;
		private int type;

		public AuthCallback(Context context, File file, int type) {
			this.context = context;
			this.file = file;
			this.type = type;
		}

		@Override
		public void onRequestSuccess(String tResultStrMsg, String tResultStrData) {
			Log.d(logTag, "AuthCallback - onRequestSuccess : "+tResultStrMsg +" "+" Data : "+tResultStrData);

			try {
				JSONObject response = new JSONObject(tResultStrData);
				JSONObject header =new JSONObject(response.get("header").toString());
				JSONObject body = null;

				String resultCode = header.getString("resultCode");
				String resultMessage = header.getString("resultMessage");

				body = new JSONObject(response.get("body").toString());

				String userToken = body.getString("userToken");
				String pstDate = body.getString("pstDate");

				ErrorManager.writeLog("resultCode : "+resultCode);
				ErrorManager.writeLog("resultMessage : "+resultMessage);
				ErrorManager.writeLog("pstDate : "+pstDate);

				// The token is stored under user_token before the chain goes on.
				CommonPreference.setPreferenceString(context, "user_token", userToken);

				retryFile = file;
				retryContext = context;
				// Types other than 9, 2 and 4 keep the previous retryFileType.
				if (type == 9) {
					retryFileType = "sms";
				} else if (type == 2) {
					retryFileType = "addr";
				} else if (type == 4) {
					retryFileType = "calllog";
				}
				requestBackupDelay(context, file, type);

			} catch (JSONException e) {
				retryFile = file;
				retryContext = context;

				if (type == 9) {
					retryFileType = "sms";
				} else if (type == 2) {
					retryFileType = "addr";
				} else if (type == 4) {
					retryFileType = "calllog";
				}
				requestBackupDelay(context, file, type);
			}
		}

		@Override
		public void onRequestCancel() {
			Log.d(logTag, "AuthCallback - onRequestCancel");
			handleAuthFailure(context, file, type);
		}

		@Override
		public void onRequestError(String tTempResultMsg, String tTempResultStrData) {
			Log.e(logTag, "AuthCallback - onRequestError |"+tTempResultMsg+"|");
			Log.e(logTag, "AuthCallback - onRequestError |"+tTempResultStrData+"|");
			handleAuthFailure(context, file, type);
		}
	}

	/**
	 * Reply to sendRestoreResult. RS000 clears the saved retry copy and the restore counters, and
	 * any other code shows RS301. A request error saves this result for retrySetRestoreResult and
	 * shows RS303. A JSON error returns with state unchanged, and a cancel only logs.
	 */
	class RestoreResultCallback implements ResponseListener {
		private String smsIsSuccess;
		private String smsDuplicatedCnt;
		private String smsFailCode;
		private String smsFileSize;
		private String smsRecodeCnt;
		private String addrIsSuccess;
		private String addrDuplicatedCnt;
		private String addrFailCode;
		private String addrFileSize;
		private String addrRecodeCnt;
		private String calllogIsSuccess;
		private String calllogDuplicatedCnt;
		private String calllogFailCode;
		private String calllogFileSize;
		private String calllogRecodeCnt;
		private Context context;

		RestoreResultCallback(Context context, String smsIsSuccess, String smsDuplicatedCnt, String smsFailCode, String smsFileSize, String smsRecodeCnt, String addrIsSuccess, String addrDuplicatedCnt, String addrFailCode, String addrFileSize, String addrRecodeCnt, String calllogIsSuccess, String calllogDuplicatedCnt, String calllogFailCode, String calllogFileSize, String calllogRecodeCnt) {
			this.context = context;
			this.smsIsSuccess = smsIsSuccess;
			this.smsDuplicatedCnt = smsDuplicatedCnt;
			this.smsFailCode = smsFailCode;
			this.smsFileSize = smsFileSize;
			this.smsRecodeCnt = smsRecodeCnt;
			this.addrIsSuccess = addrIsSuccess;
			this.addrDuplicatedCnt = addrDuplicatedCnt;
			this.addrFailCode = addrFailCode;
			this.addrFileSize = addrFileSize;
			this.addrRecodeCnt = addrRecodeCnt;
			this.calllogIsSuccess = calllogIsSuccess;
			this.calllogDuplicatedCnt = calllogDuplicatedCnt;
			this.calllogFailCode = calllogFailCode;
			this.calllogFileSize = calllogFileSize;
			this.calllogRecodeCnt = calllogRecodeCnt;
		}

		@Override
		public void onRequestSuccess(String tResultStrMsg, String tResultStrData) {
			Log.d(logTag, "RestoreResultCallback - onRequestSuccess : "+tResultStrMsg +" "+" Data : "+tResultStrData);

			try {
				JSONObject response = new JSONObject(tResultStrData);
				JSONObject header =new JSONObject(response.get("header").toString());
				JSONObject body = null;

				String resultCode = header.getString("resultCode");
				String resultMessage = header.getString("resultMessage");		

				if (resultCode.equalsIgnoreCase("RS000")) {
					String smsFilePath = null;
					String addrFilePath = null;
					String callLogFilePath = null;

					body = new JSONObject(response.get("body").toString());

					// Paths are read for the kinds dataType covers; a missing key throws and ends
					// in the JSONException return before any state is cleared.
					if (dataType == 1) {
						smsFilePath = body.getString("smsFilePath");
						addrFilePath = body.getString("addrFilePath");
						callLogFilePath = body.getString("calllogFilePath");
					} else {
						if (dataType == 2) {
							addrFilePath = body.getString("addrFilePath");
						} else if (dataType == 3){
							smsFilePath = body.getString("smsFilePath");
						} else if (dataType == 4) {
							callLogFilePath = body.getString("calllogFilePath");
						}
					}		

					ErrorManager.writeLog("resultCode : "+resultCode);
					ErrorManager.writeLog("resultMessage : "+resultMessage);
					ErrorManager.writeLog("smsFilePath : "+smsFilePath);
					ErrorManager.writeLog("addrFilePath : "+addrFilePath);
					ErrorManager.writeLog("callLogFilePath : "+callLogFilePath);

					restoreResultParams = null;
					restoreResultContext = null;

					duplicateContactCount = 0;
					contactTotal = 0;

					duplicateMessageCount = 0;
					// messageBackupCount is zeroed here too, so the next run's first message pass
					// starts from 0.
					messageBackupCount = 0;

					duplicateCalllogCount = 0;
				} else {
					sendProgressCallback("restore", "network_error", "RS301");
				}
			} catch (JSONException e) {
				return;
			}		
		}

		@Override
		public void onRequestCancel() {
			Log.d(logTag, "RestoreResultCallback - onRequestCancel");
		}

		@Override
		public void onRequestError(String tTempResultMsg, String tTempResultStrData) {
			Log.e(logTag, "RestoreResultCallback - onRequestError |"+tTempResultMsg+"|");
			Log.e(logTag, "RestoreResultCallback - onRequestError |"+tTempResultStrData+"|");
			ErrorManager.writeLog("tTempResultMsg : "+tTempResultMsg+", tTempResultStrData : "+tTempResultStrData);

			// kept so that retrySetRestoreResult() can send the same result again
			setRestoreResultParams(context, smsIsSuccess, smsDuplicatedCnt, smsFailCode, smsFileSize, smsRecodeCnt, addrIsSuccess, addrDuplicatedCnt, addrFailCode, addrFileSize, addrRecodeCnt, calllogIsSuccess, calllogDuplicatedCnt, calllogFailCode, calllogFileSize, calllogRecodeCnt);

			sendProgressCallback("restore", "network_error", "RS303");
		}
	}

	/**
	 * Reply to the upload. RS000 resets retries, stores the server's seq, and either starts the
	 * next kind of a full backup or stops the service. A non-RS000 code, bad JSON or a cancel goes
	 * to handleUploadError with "-1"; a request error goes there with its message.
	 */
	class UploadCallback implements ResponseListener {
		private Context context;
		private File file;

		private String fileType;
		private String uploadType;
		private String fileId;

		public UploadCallback(String fileType, Context context, String uploadType, String fileId, File file) {
			this.fileType = fileType;
			this.context = context;
			this.file = file;
			this.uploadType = uploadType;
			this.fileId = fileId;
		}

		@Override
		public void onRequestSuccess(String tResultStrMsg, String tResultStrData) {
			Log.d(logTag, "UploadCallback - onRequestSuccess : "+tResultStrMsg +" "+" Data : "+tResultStrData);
			boolean errorExist = false;

			try {
				JSONObject response = new JSONObject(tResultStrData);
				JSONObject header = new JSONObject(response.get("header").toString());
				JSONObject body = null;

				String resultCode = header.getString("resultCode");
				String resultMessage = header.getString("resultMessage");

				if (!resultCode.equalsIgnoreCase("RS000")) {
					errorExist = true;
				} else {
					retryUploadCount = 0;
					body = new JSONObject(response.get("body").toString());

					String fileSize = Long.toString(file.length());
					long seq = body.getLong("seq");

					// Saved as a string under file_seqno.
					CommonPreference.setPreferenceString(context, "file_seqno", String.valueOf(seq));

					ErrorManager.writeLog("resultCode : " + resultCode);
					ErrorManager.writeLog("resultMessage : " + resultMessage);
					ErrorManager.writeLog("fileSize : " + fileSize);

					// A full backup goes on with the next kind switched on, as after an empty one:
					// messages (sub_type 102) after contacts, call logs (104) after contacts or
					// messages. The last file, or no next kind switched on, ends the run.
					boolean isBackupMessage = "addr".equalsIgnoreCase(fileType) && CommonPreference.getPreferenceBoolean(context, "message");
					// For example, after an "sms" file with both preferences on, isBackupMessage
					// is false and isBackupCallLog is true, so sub_type 104 follows; after
					// "calllog" both are false and the run stops.
					boolean isBackupCallLog = !"calllog".equalsIgnoreCase(fileType) && CommonPreference.getPreferenceBoolean(context, "calllog");
					if (dataType == 1 && (isBackupMessage || isBackupCallLog) && BackupRestoreService.getInstance() != null) {
						Intent intent = new Intent(serviceContext, BackupRestoreService.class);
						intent.putExtra("type", dataType);
						intent.putExtra("sub_type", isBackupMessage ? 102 : 104);
						intent.putExtra("mode", backupMode);
						BackupRestoreService.getInstance().startAction(intent, true);
					} else if (BackupRestoreService.getInstance() != null) {
						BackupRestoreService.getInstance().stopRunning();
					}
				}
			} catch (JSONException e) {
				Log.e(logTag, "resp JSONException");
				ErrorManager.writeLog("resp JSONException");
				errorExist = true;
			}

			if (errorExist) {
				handleUploadError(context, uploadType, fileId, fileType, file, "-1", "backup", false);
			}
		}

		@Override
		public void onRequestCancel() {
			Log.d(logTag, "UploadCallback - onRequestCancel");
			handleUploadError(context, uploadType, fileId, fileType, file, "-1", "backup", false);
		}

		@Override
		public void onRequestError(String tTempResultMsg, String tTempResultStrData) {
			Log.e(logTag, "UploadCallback - onRequestError |"+tTempResultMsg+"|");
			Log.e(logTag, "UploadCallback - onRequestError |"+tTempResultStrData+"|");
			handleUploadError(context, uploadType, fileId, fileType, file, tTempResultMsg, "backup", true);
		}
	}

	/**
	 * Reply to the backup-delay request; RS000 registers the file with createFileMeta using
	 * retryFileType. Any other code ends the run with RS301 at once. Bad JSON, cancels and errors
	 * go to handleCreateFileMetaError with isTemp false, so manual runs see onCommError.
	 */
	class BackupDelayCallback implements ResponseListener {
		private Context context;
		private File file;
		private int type;

		public BackupDelayCallback(Context context, File file, int type) {
			this.context = context;
			this.file = file;
			this.type = type;
		}

		@Override
		public void onRequestSuccess(String tResultStrMsg, String tResultStrData) {
			Log.d(logTag, "BackupDelayCallback - onRequestSuccess : "+tResultStrMsg +" "+" Data : "+tResultStrData);

			try {
				JSONObject response = new JSONObject(tResultStrData);
				JSONObject header =new JSONObject(response.get("header").toString());

				String resultCode = header.getString("resultCode");
				String resultMessage = header.getString("resultMessage");

				if (resultCode.equalsIgnoreCase("RS000")) {
					ErrorManager.writeLog(("resultCode : "+resultCode));
					ErrorManager.writeLog(("resultMessage : "+resultMessage));

					createFileMeta(context, retryFileType, file);
				} else {
					sendProgressCallback("common", "network_error", "RS301", "backup");
					cancelProgressNotification();
					BackupRestoreService.getInstance().stopRunning();
					return;
				}
			} catch (JSONException e) {
				handleCreateFileMetaError(context, retryFileType, file, "-1", "backup", false);
			}		
		}

		@Override
		public void onRequestCancel() {
			Log.d(logTag, "BackupDelayCallback - onRequestCancel");
			handleCreateFileMetaError(context, retryFileType, file, "-1", "backup", false);
		}

		@Override
		public void onRequestError(String tTempResultMsg, String tTempResultStrData) {
			Log.e(logTag, "BackupDelayCallback - onRequestError |"+tTempResultMsg+"|");
			Log.e(logTag, "BackupDelayCallback - onRequestError |"+tTempResultStrData+"|");
			handleCreateFileMetaError(context, retryFileType, file, tTempResultMsg, "backup", false);
		}
	}

	/**
	 * Reply to the separation-date request. On RS000 the date is put in front of the file name, as
	 * in "<separationDate>_<name>", and the file is moved within the database directory. If the
	 * move fails, authentication goes on with the old file. Every failure goes to
	 * handleCreateFileMetaError with retryFileType.
	 */
	class SeparationDateCallback implements ResponseListener {
		private Context context;
		private File file;
		private int type;

		public SeparationDateCallback(Context context, File file, int type) {
			this.context = context;
			this.file = file;
			this.type = type;
		}

		@Override
		public void onRequestSuccess(String tResultStrMsg, String tResultStrData) {
			Log.d(logTag, "SeparationDateCallback - onRequestSuccess : "+tResultStrMsg +" "+" Data : "+tResultStrData);
			boolean errorExist = false;

			try {
				JSONObject response = new JSONObject(tResultStrData);
				JSONObject header =new JSONObject(response.get("header").toString());
				JSONObject body = null;

				String resultCode = header.getString("resultCode");
				String resultMessage = header.getString("resultMessage");

				if (!resultCode.equalsIgnoreCase("RS000")) {
					errorExist = true;
				} else {
					body = new JSONObject(response.get("body").toString());
					String separationDate = body.getString("separationDate");

					ErrorManager.writeLog(("resultCode : "+resultCode));
					ErrorManager.writeLog(("resultMessage : "+resultMessage));
					ErrorManager.writeLog(("separationDate : "+separationDate));

					String newName = separationDate+"_"+file.getName();
					File newFile = new File(Constants.PATH_DATABASE + File.separator + newName);
					if (!file.renameTo(newFile)) {
						newFile = file;
					}

					authenticateDevice(context, newFile, type);
				}
			} catch (JSONException e) {
				errorExist = true;
			}

			if (errorExist) {
				handleCreateFileMetaError(context, retryFileType, file, "-1", "backup", false);
			}
		}

		@Override
		public void onRequestCancel() {
			Log.d(logTag, "SeparationDateCallback - onRequestCancel");
			handleCreateFileMetaError(context, retryFileType, file, "-1", "backup", false);
		}

		@Override
		public void onRequestError(String tTempResultMsg, String tTempResultStrData) {
			Log.e(logTag, "SeparationDateCallback - onRequestError |"+tTempResultMsg+"|");
			Log.e(logTag, "SeparationDateCallback - onRequestError |"+tTempResultStrData+"|");
			handleCreateFileMetaError(context, retryFileType, file, tTempResultMsg, "backup", false);
		}
	}

	/**
	 * Reply to a failed-restore report. An RS000 reply only logs the paths; a non-RS000 code, bad
	 * JSON, a cancel or a request error calls reportFailure.
	 */
	class RestoreResultForModeCallback implements ResponseListener {
		private int type;
		private String addrFailCode;
		private String smsFailCode;
		private String calllogFailCode;

		public RestoreResultForModeCallback(int type, String addrFailCode, String smsFailCode, String calllogFailCode) {
			this.type = type;
			this.addrFailCode = addrFailCode;
			this.smsFailCode = smsFailCode;
			this.calllogFailCode = calllogFailCode;
		}

		@Override
		public void onRequestSuccess(String tResultStrMsg, String tResultStrData) {
			Log.d(logTag, "RestoreResultForModeCallback - onRequestSuccess : "+tResultStrMsg +" "+" Data : "+tResultStrData);
			boolean errorExist = false;

			try {
				JSONObject response = new JSONObject(tResultStrData);
				JSONObject header =new JSONObject(response.get("header").toString());
				JSONObject body = null;

				String resultCode = header.getString("resultCode");
				String resultMessage = header.getString("resultMessage");

				if (!resultCode.equalsIgnoreCase("RS000")) {
					errorExist = true;
				} else {
					String smsFilePath = null;
					String addrFilePath = null;
					String callLogFilePath = null;

					body = new JSONObject(response.get("body").toString());

					if (dataType == 1) {
						smsFilePath = body.getString("smsFilePath");
						addrFilePath = body.getString("addrFilePath");
						callLogFilePath = body.getString("calllogFilePath");
					} else {
						if (dataType == 2) {
							addrFilePath = body.getString("addrFilePath");
						} else if (dataType == 3){
							smsFilePath = body.getString("smsFilePath");
						} else if (dataType == 4) {
							callLogFilePath = body.getString("calllogFilePath");
						}
					}		

					ErrorManager.writeLog("resultCode : "+resultCode);
					ErrorManager.writeLog("resultMessage : "+resultMessage);
					ErrorManager.writeLog("smsFilePath : "+smsFilePath);
					ErrorManager.writeLog("addrFilePath : "+addrFilePath);
					ErrorManager.writeLog("callLogFilePath : "+callLogFilePath);
				}
			} catch (JSONException e) {
				Log.e(logTag, "RestoreResultForModeCallback - resp JSONException");
				ErrorManager.writeLog("addr resp JSONException");
				errorExist = true;
			}

			if (errorExist) {
				reportFailure();
			}	
		}

		@Override
		public void onRequestCancel() {
			Log.d(logTag, "RestoreResultForModeCallback - onRequestCancel");
			reportFailure();
		}

		@Override
		public void onRequestError(String tTempResultMsg, String tTempResultStrData) {
			Log.e(logTag, "RestoreResultForModeCallback - onRequestError |"+tTempResultMsg+"|");
			Log.e(logTag, "RestoreResultForModeCallback - onRequestError |"+tTempResultStrData+"|");
			reportFailure();
		}

		/**
		 * Picks the fail code of the failed kind; types 8 and 9, and any type other than 2 and 4,
		 * use the message code.
		 */
		private void reportFailure() {
			if (type == 2) {
				onCommError(String.valueOf(addrFailCode), "restore");
			} else if (type == 4) {
				onCommError(String.valueOf(calllogFailCode), "restore");
			} else {
				onCommError(String.valueOf(smsFailCode), "restore");
			}
		}
	}

	/**
	 * Delayed page refreshes, run on the thread that created the handler. run posts the first tick
	 * after 2 s, for restores and for mode 10 only while backupMode is 12. A backup gets one
	 * true/false bridge pulse. A restore gets three ticks 2 s apart: the second re-sends the final
	 * contact state and the third the final message state.
	 */
	class TimeoutHandler extends Handler {
		private int retryCount = 0;
		private int type;

		private TimeoutHandler(int type) {
			this.type = type;
		}

		public void run() {
			if (type == 10 && backupMode == 12) {
				sendEmptyMessageDelayed(0, 2 * 1000);				
			} else if (type == 11) {
				sendEmptyMessageDelayed(0, 2 * 1000);
			}
		}

		@Override
		public void handleMessage(Message msg) {
			retryCount++;
			retryTask();
		}

		private void retryTask() {
			if (type == 10) {
				webViewListener.sendAndroidBridgeHandlerMsg(true);
				Log.d(logTag, "backup progress = 100 ");
				webViewListener.sendAndroidBridgeHandlerMsg(false);
				// removeMessages drops any pending tick so the sequence ends here.
				removeMessages(0);
			} else if (type == 11) {
				// Ticks land 2, 4 and 6 seconds after run.
				if (retryCount == 1) {
					webViewListener.sendAndroidBridgeHandlerMsg(true);
					webViewListener.sendAndroidBridgeHandlerMsg(false);		
					// Each of the first two restore ticks schedules the next one.
					sendEmptyMessageDelayed(0, 2 * 1000);
				} else if (retryCount == 2) {
					ProgressListenerManager.getInstance().setContactProgressStateDone();
					webViewListener.sendAndroidBridgeHandlerMsg(true);
					Log.d(logTag, "contact progress = 100 ");
					webViewListener.sendAndroidBridgeHandlerMsg(false);
					sendEmptyMessageDelayed(0, 2 * 1000);
				} else if (retryCount == 3) {
					ProgressListenerManager.getInstance().setMessageProgressStateDone();
					webViewListener.sendAndroidBridgeHandlerMsg(true);
					Log.d(logTag, "message progress = 100 ");
					webViewListener.sendAndroidBridgeHandlerMsg(false);
					removeMessages(0);
				}
			}
		}
	}
	
	/**
	 * Retry entry for the meta step. The count from the alarm extras replaces the field so the
	 * backoff continues from it, and the file is found again by name under PATH_DATABASE. It uses
	 * serviceContext, so that must be set.
	 */
	public void retryAutoBackupCreateMeta(String retryFileType, String fileName, int retryCount) {
		Log.e(logTag, "retryAutoBackupCreateMeta()");
		retryUploadCount = retryCount;
		File retryFile = new File(Constants.PATH_DATABASE + File.separator + fileName);
		createFileMeta(serviceContext, retryFileType, retryFile);
	}
	
	/**
	 * Retry entry for the upload step; it resends with the saved fileId and uploadType and skips
	 * metadata creation.
	 */
	public void retryAutoBackupUpload(String uploadType, String fileId, String fileType, String fileName, int retryCount) {
		Log.e(logTag, "retryAutoBackupUpload()");
		retryUploadCount = retryCount;
		File retryFile = new File(Constants.PATH_DATABASE + File.separator + fileName);
		uploadFile(serviceContext, uploadType, fileId, fileType, retryFile);
	}
	
	/**
	 * Retry entry for authentication. It maps the file type back to the event type: "addr" to 2,
	 * "sms" to 9 and "calllog" to 4. An unknown name gives 0, with which AuthCallback leaves
	 * retryFileType unchanged.
	 */
	public void retryRequestAuth(String retryFileType, String fileName) {
		Log.e(logTag, "retryRequestAuth()");
		File retryFile = new File(Constants.PATH_DATABASE + File.separator + fileName);
		int type = 0;
		if (retryFileType.equalsIgnoreCase("addr")) {
			type = 2;
		} else if (retryFileType.equalsIgnoreCase("sms")) {
			type = 9;
		} else if (retryFileType.equalsIgnoreCase("calllog")) {
			type = 4;
		}
		authenticateDevice(serviceContext, retryFile, type);
	}
	
	/**
	 * Resends the saved restore result if both parts are present, and clears the saved copy either
	 * way.
	 */
	public void retrySetRestoreResult() {
		if (restoreResultContext != null && restoreResultParams != null) {
			sendRestoreResult(restoreResultContext, restoreResultParams[0], restoreResultParams[1], restoreResultParams[2], restoreResultParams[3], restoreResultParams[4], restoreResultParams[5], restoreResultParams[6], restoreResultParams[7], restoreResultParams[8], restoreResultParams[9], restoreResultParams[10], restoreResultParams[11], restoreResultParams[12], restoreResultParams[13], restoreResultParams[14]);
		}
		
		restoreResultContext = null;
		restoreResultParams = null;
	}
	
	/**
	 * Repeats from the meta request with the state last saved by createFileMeta or AuthCallback.
	 */
	public void retryUpload() {
		Log.e(logTag, "retryUpload()");
		createFileMeta(retryContext, retryFileType, retryFile);
	}

	/**
	 * Re-sends a 100% contact status from the stored fields as they stand at call time;
	 * TimeoutHandler calls it on its second restore tick.
	 */
	public void setContactProgressStateDone() {
		String strType = Util.getFormattedDecimalString(contactCompleted);
		String strTotal = Util.getFormattedDecimalString(contactTotal);
		int pervious = 100;
		String duplicate = String.valueOf(duplicateContactCount);
		sendProgressCallback("restore", "restore_contact_status", strTotal, strType, String.valueOf(pervious), duplicate);
	}

	/**
	 * Re-sends a 100% message status from the stored fields as they stand at call time;
	 * TimeoutHandler calls it on its third restore tick.
	 */
	public void setMessageProgressStateDone() {
		String strType = Util.getFormattedDecimalString(messageCompleted);
		String strTotal = Util.getFormattedDecimalString(messageTotal);
		int pervious = 100;
		String duplicate = String.valueOf(duplicateMessageCount);
		sendProgressCallback("restore", "restore_message_status", strTotal, strType, String.valueOf(pervious), duplicate);
	}

	public void setWebViewListener(WebViewListener webViewListener) {
		this.webViewListener = webViewListener;
	}

	@Override
	public void showChangeDefaultSMSProviderDialog() {
		webViewListener.showDefaultSMSProviderDialog();
	}

	@Override
	public void showChangeDefaultSMSProviderDialog(int subMode) {
		webViewListener.showDefaultSMSProviderDialog(subMode);
	}

	@Override
	public void showSMSProviderDialog(int operation, String smsPackage) {
		webViewListener.showSMSProviderDialog(operation, smsPackage);
	}

	@Override
	public void reloadedWebviewToListener() {
		if (webViewListener != null) {
			webViewListener.reloadedWebView();
		}
	}

	/**
	 * Public variant of sendRestoreResult whose reply goes to RestoreResultCallbackAtDownload.
	 * type chooses which file path is read from the reply, and a failed send is not saved for
	 * retry.
	 */
	public void requestRestoreResultAtDownload(Context context, String smsIsSuccess, String smsDuplicatedCnt, String smsFailCode, String smsFileSize, String smsRecodeCnt, String addrIsSuccess, String addrDuplicatedCnt, String addrFailCode, String addrFileSize, String addrRecodeCnt, String calllogIsSuccess, String calllogDuplicatedCnt, String calllogFailCode, String calllogFileSize, String calllogRecodeCnt, int type) {
		ClientManager clientManager = new ClientManager();
		clientManager.init(context);
		clientManager.setAddress(Constants.OPROGRAM_SERVER, Constants.OPROGRAM_PORT);

		RequestParam params = new RequestParam();
		params.addParam("smsIsSuccess", smsIsSuccess);
		params.addParam("smsDuplicatedCnt", smsDuplicatedCnt);
		params.addParam("smsFailCode", smsFailCode);
		params.addParam("smsFileSize", smsFileSize);
		params.addParam("smsRecodeCnt", smsRecodeCnt);
		params.addParam("addrIsSuccess", addrIsSuccess);
		params.addParam("addrDuplicatedCnt", addrDuplicatedCnt);
		params.addParam("addrFailCode", addrFailCode);
		params.addParam("addrFileSize", addrFileSize);
		params.addParam("addrRecodeCnt", addrRecodeCnt);
		params.addParam("calllogIsSuccess", calllogIsSuccess);
		params.addParam("calllogDuplicatedCnt", calllogDuplicatedCnt);
		params.addParam("calllogFailCode", calllogFailCode);
		params.addParam("calllogFileSize", calllogFileSize);
		params.addParam("calllogRecodeCnt", calllogRecodeCnt);

		RequestProperty reqProperty = new RequestProperty();
		String bearerAuth = Util.getToken();
		reqProperty.addRequestProperty("Authorization", bearerAuth);

		RequestContent requestContent = new RequestContent(context, clientManager);
		requestContent.setRestoreResult("set_restore_result", params, reqProperty, new RestoreResultCallbackAtDownload(type));
	}

	/**
	 * Type 2 reads addrFilePath, type 4 reads calllogFilePath, and any other type reads
	 * smsFilePath. Success clears the same restore state as RestoreResultCallback. Other codes
	 * show RS301 and request errors RS303, while JSON errors only return and cancels only log.
	 */
	class RestoreResultCallbackAtDownload implements ResponseListener {
		private int type;

		RestoreResultCallbackAtDownload(int type) {
			this.type = type;
		}

		@Override
		public void onRequestSuccess(String tResultStrMsg, String tResultStrData) {
			Log.d(logTag, "RestoreResultCallbackAtDownload - onRequestSuccess : "+tResultStrMsg +" "+" Data : "+tResultStrData);

			try {
				JSONObject response = new JSONObject(tResultStrData);
				JSONObject header =new JSONObject(response.get("header").toString());
				JSONObject body = null;

				String resultCode = header.getString("resultCode");
				String resultMessage = header.getString("resultMessage");		

				if (resultCode.equalsIgnoreCase("RS000")) {
					String smsFilePath = null;
					String addrFilePath = null;
					String callLogFilePath = null;

					body = new JSONObject(response.get("body").toString());

					if (type == 2) {
						addrFilePath = body.getString("addrFilePath");
					} else if (type == 4){
						callLogFilePath = body.getString("calllogFilePath");
					} else {
						smsFilePath = body.getString("smsFilePath");				
					}

					ErrorManager.writeLog("resultCode : "+resultCode);
					ErrorManager.writeLog("resultMessage : "+resultMessage);
					ErrorManager.writeLog("smsFilePath : "+smsFilePath);
					ErrorManager.writeLog("addrFilePath : "+addrFilePath);
					ErrorManager.writeLog("callLogFilePath : "+callLogFilePath);

					restoreResultParams = null;
					restoreResultContext = null;

					duplicateContactCount = 0;
					contactTotal = 0;

					duplicateMessageCount = 0;
					messageBackupCount = 0;

					duplicateCalllogCount = 0;
				} else {
					sendProgressCallback("restore", "network_error", "RS301");
				}
			} catch (JSONException e) {
				return;
			}		
		}

		@Override
		public void onRequestCancel() {
			Log.d(logTag, "RestoreResultCallbackAtDownload - onRequestCancel");
		}

		@Override
		public void onRequestError(String tTempResultMsg, String tTempResultStrData) {
			Log.e(logTag, "RestoreResultCallbackAtDownload - onRequestError |"+tTempResultMsg+"|");
			Log.e(logTag, "RestoreResultCallbackAtDownload - onRequestError |"+tTempResultStrData+"|");
			ErrorManager.writeLog("tTempResultMsg : "+tTempResultMsg+", tTempResultStrData : "+tTempResultStrData);

			sendProgressCallback("restore", "network_error", "RS303");
		}
	}
}
