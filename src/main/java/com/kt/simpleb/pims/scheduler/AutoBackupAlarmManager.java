package com.kt.simpleb.pims.scheduler;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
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
* 자동 백업을 위한 AlarmManager를 제어하는 클래스
*/
@SuppressLint("NewApi")
public class AutoBackupAlarmManager{
	private static final String TAG = AutoBackupAlarmManager.class.getSimpleName();
	private static final long MINUTE_MILLIS = 60 * 1000l;
	private static final long DAY_MILLIS = 60 * 60 * 24 * 1000l;


	/**
	 * Returns an integer from min to max inclusive. Math.round gives each end half the chance of
	 * an inner value, so (0, 59) yields 0..59 with 0 and 59 rarer.
	 */
	private int randomInRange(int min, int max) {
        return min + (int) Math.round(Math.random() * (max-min));
    }

	/**
 * service 실행 알람을 해제하고, 해제된 경우 다음 백업 일자를 interval 만큼 미룬다.
 *
 * @param context
 */
	public void cancelServiceRunAlarm(Context context){
		Log.e("tester", "cancelServiceRunAlarm");

		Intent intent = new Intent("android.action.scheduler.backuprestoreservice").setPackage(context.getPackageName());
		// FLAG_NO_CREATE only looks up an existing matching PendingIntent and returns null if
		// there is none, so nothing new is registered here.
		PendingIntent sender = PendingIntent.getService(context, 2, intent
		        , PendingIntent.FLAG_NO_CREATE);
		
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);	

		if (sender != null) {
			am.cancel(sender);
			sender.cancel();
			Log.e(TAG, " ServiceAlarm is canceled!");

            // The saved date is pushed back by one interval only when an alarm was found and
            // cancelled. With interval 1440 this adds 86,400,000 ms.
            CommonPreference.setPreferenceLong(context, "next_backup_date", CommonPreference.getPreferenceLong(context, "next_backup_date")
							+ CommonPreference.getPreferenceInt(context, "interval") * MINUTE_MILLIS);
		}
	}
	
	/**
	 * 자동 백업을 해제할 때 설정해 둔 AlarmManager를 해제하며
	 * 다음 백업 일자를 초기화한다.
	 * @param context Context
	 * @see #setBackupAlarm(Context, int)
	 */
	public void cancelBackupAlarm(Context context){
		Log.e(TAG, "cancelBackupAlarm!");
		ErrorManager.writeLog("cancelBackupAlarm!");

		// 자동백업 설정을 비활성화 시킨다.
		Intent backupIntent = new Intent("android.action.scheduler.backupalarm").setPackage(context.getPackageName());
		// Action and request code 1 must match those in setBackupAlarm, or the lookup finds
		// nothing to cancel.
		PendingIntent sender = PendingIntent.getBroadcast(context, 1, backupIntent
					, PendingIntent.FLAG_NO_CREATE);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	
		if (sender != null) {
			am.cancel(sender);
			sender.cancel();
			Log.e(TAG, " BackupAlarm is canceled!");
		}
		
		// 알람이 해제되었으므로 백업 관련 preference 처리함.
		CommonPreference.setPreferenceBoolean(context, "auto_backup_already_set", true);
		// -1 makes setBackupAlarm treat the start date as unset and compute a fresh one.
		CommonPreference.setPreferenceLong(context, "next_backup_date", -1L);
		
	}
	





	/**
	 * 등록된 자동백업 알람 PendingIntent의 유무를 확인한다.
	 * @return boolean
	 */
	public boolean checkBackupAlarm(Context context){
		
		boolean bReule = false;
		PendingIntent registedBackupRestoreService;	// 자동백업 시각에 실제로 실행되는 서비스
		PendingIntent registedAutobackupTimer;			// 자동백업 타이머 알람
		
		Intent timerIntent = new Intent("android.action.scheduler.backupalarm").setPackage(context.getPackageName());
		registedAutobackupTimer = PendingIntent.getBroadcast(context, 1, timerIntent
					, PendingIntent.FLAG_NO_CREATE);
		
		Intent serviceIntent = new Intent("android.action.scheduler.backuprestoreservice").setPackage(context.getPackageName());
		registedBackupRestoreService = PendingIntent.getService(context, 0, serviceIntent
				, PendingIntent.FLAG_NO_CREATE);
		
		
		// Reports an alarm as present when either the timer broadcast or the service PendingIntent
		// exists.
		if(registedBackupRestoreService == null && registedAutobackupTimer == null){
			Log.i(TAG, "registedBackupAlarm is empty!");
			bReule = false;
		}else{
			Log.i(TAG, "registedBackupAlarm is exist!");
			bReule = true;
		}

		return bReule;
	}	
	

	/**
	 * 자동백업 설정을 활성화 시키고 설정한 Interval 시각마다 자동 백업을 하는
	 * AlarmManager를 등록한다.
	 * @param context Context
	 * @param intervalMinute int(in minute)
	 * @see #cancelBackupAlarm(Context)
	 */
	public void setBackupAlarm(Context context, int intervalMinute){ 
        ErrorManager.writeLog("setBackupAlarm - interval is "+intervalMinute+" minute");

		Log.e(TAG, "setBackupAlarm!"
				+"\ninterval: "+intervalMinute);
		Intent backupIntent = new Intent("android.action.scheduler.backupalarm").setPackage(context.getPackageName());
		// FLAG_UPDATE_CURRENT keeps one PendingIntent for this action and code, so setting again
		// replaces the earlier alarm instead of adding one.
		PendingIntent sender = PendingIntent.getBroadcast(context, 1, backupIntent
					, PendingIntent.FLAG_UPDATE_CURRENT);

        //backup start 일자를 구해서 alarm set
        Calendar calendar = Calendar.getInstance();

        long nextBackupDate = CommonPreference.getPreferenceLong(context, "next_backup_date");

        // Zero or negative, including the -1 written by cancelBackupAlarm, means no start date is
        // stored.
        if (nextBackupDate <= 0) {
            //backup start day is not set
            Log.e(TAG, "nextBackupDate is empty!");
            long currentTime = System.currentTimeMillis();

            // Offset 계산 - 03시 ~ 06시
            int offsetMaxTime = 3*3600;         // 03~06시 max offset (10800)
            // offsetMaxTime/60 is 180, so the offset is the last four CTN digits mod 180. For
            // example, 1234 gives 154 minutes, a start of 05:34 plus random seconds.
            int offsetTime = 0;                 // 전체 offset (0~179분)

            String ctn = Util.getCtn(context);

            // With fewer than 11 CTN characters no alarm is set and nothing is saved. Non-digit
            // last characters make Integer.valueOf throw NumberFormatException.
            if(ctn == null || ctn.length() < 11){
                ErrorManager.writeLog("setBackupAlarm - Ctn == null or ctn.length < 11");
                return;
            }

            // 시간 분산을 위해 CTN 마지막 4자리를 이용하여 0~179 사이의 시간 offset을 뽑아낸다
            offsetTime = Integer.valueOf(ctn.substring(ctn.length()-4, ctn.length())) % (offsetMaxTime/60);

            // For intervals under a day, the first run is one interval from now, with no 03:00
            // window and no offset.
            if(intervalMinute < 1440){
                // 하루 미만의 interval 인 경우
                nextBackupDate = currentTime + (intervalMinute * MINUTE_MILLIS);
                calendar.setTimeInMillis(nextBackupDate);
            }else{
                // Normal case (interval : 1440(1day) 이상)
                nextBackupDate = currentTime + DAY_MILLIS;

                // Moves to tomorrow at 03:00 local time, then adds the offset and a random second.
                // Offset 154 gives 05:34:ss.
                calendar.setTimeInMillis(nextBackupDate);
                calendar.set(Calendar.HOUR_OF_DAY, 3);
                calendar.set(Calendar.MINUTE, 0);
                // offset 적용
                calendar.setTimeInMillis(calendar.getTimeInMillis() + (offsetTime*MINUTE_MILLIS));
                // 0~59sec 사이의 random한 seconds
                calendar.set(Calendar.SECOND, randomInRange(0,59));
                calendar.set(Calendar.MILLISECOND, 0);
            }
        }else{
            // 저장된 next backup time 적용
            long currentTime = System.currentTimeMillis();
            // A past date is advanced by whole intervals, which keeps the time of day for
            // multiples of 1440. intervalMinute must be positive or the loop never ends.
            if (nextBackupDate < currentTime) {
                // 이미 지난 경우
                Log.e(TAG, "nextBackupDate is already gone!");

                // 백업 시각이 현재시간(currentTime)보다 이후가 될때까지 루프
                while(nextBackupDate <= currentTime) {
                    // MINUTE_MILLIS is long, so the product is computed in long and does not
                    // overflow int.
                    nextBackupDate += intervalMinute * MINUTE_MILLIS;
                }

                calendar.setTimeInMillis(nextBackupDate);
            } else {
                // 정상적인 경우
                Log.e(TAG, "nextBackupDate is not come yet!");

                calendar.setTimeInMillis(nextBackupDate);
            }
        }

		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

		// From KitKat on, set() may be deferred and batched, so setExact is used to fire at the
		// computed time.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)		
        	am.setExact(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);				
		else  
        	am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);

		// BackupBroadcastReceiver advances this stored date after each run, and
		// cancelServiceRunAlarm pushes it back.
		CommonPreference.setPreferenceLong(context, "next_backup_date", calendar.getTimeInMillis());

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		Log.d(TAG, "The auto backup is scheduled to run at " + formatter.format(calendar.getTime()));

        ErrorManager.writeLog("Next autoBackup date is " + formatter.format(calendar.getTime()));

		CommonPreference.setPreferenceBoolean(context, "auto_backup_already_set", true);

    	Log.d(TAG, "Auto backup interval : " + intervalMinute + " minutes");
    	
	}

}
