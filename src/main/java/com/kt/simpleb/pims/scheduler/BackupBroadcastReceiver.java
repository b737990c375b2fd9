/*
 * Handles the timer broadcast that AutoBackupAlarmManager.setBackupAlarm registers (action
 * backupalarm, request code 1). For a user who is not the device owner, it cancels both the
 * service alarm and the timer through AutoBackupAlarmManager. Otherwise it fires the backup
 * service at once and re-arms the timer for the first interval slot after now. Both this class and
 * the manager read and write "next_backup_date" in preferences.
 */
package com.kt.simpleb.pims.scheduler;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.kt.simpleb.utils.CommonPreference;
import com.kt.simpleb.utils.ErrorManager;
import com.kt.simpleb.utils.Util;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Describe : Backup Alarm 을 전달하는 Receiver Class.
 */
@SuppressLint("NewApi")
public class BackupBroadcastReceiver extends BroadcastReceiver {

	private static final String TAG = BackupBroadcastReceiver.class.getSimpleName();
	private static final long MINUTE_MILLIS = 60 * 1000L;

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(TAG, "onReceive");

		if(Util.getContext()==null)
			Util.setContext(context);
		// guest mode
		if (Util.isCurrentUserOwner(context) == false) {
			// The service alarm is cancelled first. It may push "next_backup_date" forward by one
			// interval, but cancelBackupAlarm then sets it to -1, so with this order the stored
			// date always ends up as -1.
			new AutoBackupAlarmManager().cancelServiceRunAlarm(context);
			new AutoBackupAlarmManager().cancelBackupAlarm(context);

			Log.d(TAG, "BackupBroadcastReceiver - onReceive - isCurrentUserOwner returns false");
			ErrorManager.writeLog("BackupBroadcastReceiver - onReceive - isCurrentUserOwner returns false.");
		}
		else {
			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

			Intent serviceIntent = new Intent("android.action.scheduler.backuprestoreservice").setPackage(context.getPackageName());
			serviceIntent.putExtra("mode", 12);
			// Request code 0 with this action is the service PendingIntent that checkBackupAlarm
			// looks up. FLAG_ONE_SHOT means it can be sent only once.
			PendingIntent pintent = PendingIntent.getService(context, 0, serviceIntent, PendingIntent.FLAG_ONE_SHOT);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
				am.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), pintent);
			else 
				am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), pintent);

	        // FLAG_CANCEL_CURRENT drops any existing request-code-1 timer PendingIntent before
	        // making a new one. It has the same identity setBackupAlarm uses, so cancelBackupAlarm
	        // can still find it.
	        PendingIntent timerSender = PendingIntent.getBroadcast(context, 1, new Intent(
	                "android.action.scheduler.backupalarm").setPackage(context.getPackageName()), PendingIntent.FLAG_CANCEL_CURRENT);

	        int autoBackupInterval = CommonPreference.getPreferenceInt(context, "interval");
	        long nextBackupDate = CommonPreference.getPreferenceLong(context, "next_backup_date");
	        Calendar calendar = Calendar.getInstance();

	        long currentTime = System.currentTimeMillis();

	        // Because the date is stored before it is advanced, the preference keeps the last slot
	        // at or before now. Example: stored 09:00, interval 60, now 10:30. The loop stores
	        // 09:00, then stores 10:00, then stops at 11:00. The preference holds 10:00 and the
	        // alarm is set for 11:00.
	        do {
	            CommonPreference.setPreferenceLong(context, "next_backup_date", nextBackupDate);
	            nextBackupDate = nextBackupDate + (autoBackupInterval * MINUTE_MILLIS);
	        } while(nextBackupDate <= currentTime);
	        
	        calendar.setTimeInMillis(nextBackupDate);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
	        	am.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), timerSender);
			else
	        	am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), timerSender);

	        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	        Log.d(TAG, "The auto backup is scheduled to run at " + formatter.format(calendar.getTime()));
	        ErrorManager.writeLog("다음 자동백업 일자는 " + formatter.format(calendar.getTime()) + " 입니다.");
	        Log.d(TAG, "Auto backup interval : " + autoBackupInterval + " minutes");

		}

	}
}
