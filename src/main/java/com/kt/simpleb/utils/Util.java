/*
 * Static helpers for a backup and restore app. They cover device and SIM identity lookups,
 * content-provider counts of contacts, SMS, MMS and call-log rows, storage sizing, date and size
 * formatting, and a history of javascript:callJS URLs. Identity getters return values from
 * Constants.settings whenever getSettingsIfExists has loaded it, so that method must run first for
 * engineering overrides to apply. The static mContext, set by the constructor or setContext, must
 * be set before getCallLogCount, getRecentCallLogBackupDate or getRecentMessageBackupDate, because
 * these read it instead of their parameter. generateHistory fills historyScripts only while
 * BackupRestoreService reports a running job, and it parses URLs in the exact shape getURL builds.
 */
package com.kt.simpleb.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.UserManager;
import android.provider.CallLog;
import android.provider.ContactsContract.RawContacts;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.gson.Gson;
import com.kt.simpleb.OprogramBaseActivity;
import com.kt.simpleb.net.client.ResponseSerializerObject;
import com.kt.simpleb.net.client.response.ResponseCheckDeviceInfo;
import android.provider.Telephony;
import com.kt.simpleb.pims.object.settings.Settings;
import com.kt.simpleb.pims.scheduler.BackupRestoreService;
import com.kt.simpleb.webview.WebViewActivity;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class Util {
	private static final String TAG = Util.class.getSimpleName();
	/**
	 * Shared static map from a callJS command key to the full script last recorded for it; filled
	 * and cleared only through generateHistory and the accessor methods below.
	 */
	private static HashMap<String, String> historyScripts = new HashMap<String, String>();
	private static String serverToken;
	/**
	 * Both fields are computed once during class initialization from Build.MANUFACTURER and the
	 * model, so later changes to Constants.settings do not update them.
	 */
	public static String accountName = getDefaultAccountName();
	public static String accountType = getDefaultAccountType();
	
	// context
	private static Context mContext;

	private Util(){}
	
	/**
	 * Instances hold no state; this constructor only replaces the static context shared by all
	 * callers.
	 */
	public Util(Context context){
		mContext = context;
	}
	
	/**
	 * Each byte is masked to 0..255 and printed as two lowercase hex digits, e.g. {0x0A,
	 * (byte)0xFF} gives "0aff"; an empty array gives "".
	 */
	public static String byteArrayToHex(byte[] a) {
	   StringBuilder sb = new StringBuilder();
	   for(byte b: a)
	      sb.append(String.format("%02x", b & 0xff));
	   return sb.toString();
	}
	
	
	public static void clearHistoyScript() {
		Log.e(TAG, "clear history");
		historyScripts.clear();
	}

	/**
	 * 백업/복원 진행 중 실행된 javascript 를 기록한다.
	 * @param 	scripts	javascript code.
	 */
	public static void generateHistory(String scripts) {
		try {
			// Permission-query scripts are never recorded, even during a running job.
			if (scripts.contains("get_permission_granted")) {
				return;
			}
			// Only scripts mentioning backup or restore anywhere are kept, and page_move
			// navigation is excluded even then.
			if (	!(scripts.contains("backup") ||
					scripts.contains("restore")) ||
					(scripts.contains("page_move"))) {
				return;
			}
		
			// History is valid only inside a running job; once the service is gone or idle, the
			// map is emptied so stale entries cannot be replayed.
			if (BackupRestoreService.getInstance() == null || BackupRestoreService.getInstance().getRunning() == 0) {
				clearHistoyScript();
				return;
			}		
			
			// Strips the "javascript:callJS(" prefix and the trailing ")" and splits on ", ",
			// matching getURL's output. For example, getURL("cb", "get_run_info", "x", "y",
			// "ADDR") yields arr[1] = "\"get_run_info\"" and arr[4] = "\"ADDR\"", with the quotes
			// kept. Too few arguments throws an index exception, which the catch turns into a full
			// clear. A null script does the same.
			String arr[] = scripts.substring("javascript:callJS(".length(), scripts.length()-1).split(", ");
			if (arr[1].equalsIgnoreCase("\"get_backup_page\"")
				|| arr[1].equalsIgnoreCase("\"get_restore_page\"")) {
				return;
			} else if (arr[1].equalsIgnoreCase("\"get_run_info\"")) {
				// Run-info updates are keyed per data type, so contact, SMS and call-log progress
				// each keep their own latest script, e.g. key "\"get_run_info\"ADDR".
				if (arr[4].equalsIgnoreCase("\"ADDR\"")) {
					String key = arr[1] + "ADDR";
					// Removing before put leaves one entry per key, exactly as put alone would;
					// the only added effect is logging the replaced value.
					if (isContainHistoryScripts(key)) {
						Log.d(TAG, "remove key : " + key );
						Log.d(TAG, "remove value : " + removeHistoryScripts(key));
					}
					setHistoryScript(key, scripts);
				} else if (arr[4].equalsIgnoreCase("\"SMS\"")) {
					String key = arr[1] + "SMS";
					if (isContainHistoryScripts(key)) {
						Log.d(TAG, "remove key : " + key );
						Log.d(TAG, "remove value : " + removeHistoryScripts(key));
					}
					setHistoryScript(key, scripts);
				} else if (arr[4].equalsIgnoreCase("\"CALLLOG\"")) {
					String key = arr[1] + "CALLLOG";
					if (isContainHistoryScripts(key)) {
						Log.d(TAG, "remove key : " + key );
						Log.d(TAG, "remove value : " + removeHistoryScripts(key));
					}
					setHistoryScript(key, scripts);
				}
			} else if (arr[1].equalsIgnoreCase("\"restore_contact_status\"") ||
						arr[1].equalsIgnoreCase("\"restore_message_status\"") ||
						arr[1].equalsIgnoreCase("\"restore_calllog_status\"")) {
				String key = arr[1];
				if (isContainHistoryScripts(key)) {
					Log.d(TAG, "remove key : " + key );
					Log.d(TAG, "remove value : " + removeHistoryScripts(key));
				}
				setHistoryScript(key, scripts);
			} else if (	arr[1].equalsIgnoreCase("\"backup_now\"") ||
						arr[1].equalsIgnoreCase("\"restore_contact\"") ||
						arr[1].equalsIgnoreCase("\"restore_message\"") ||
						arr[1].equalsIgnoreCase("\"restore_calllog\"") ||
						arr[1].equalsIgnoreCase("\"restore_all\"")) {
				// Starting a new backup or restore empties the map, so entries from an earlier run
				// are never mixed with the new one.
				clearHistoyScript();
			}else {
				// Any other command keeps only its most recent script, keyed by the quoted command
				// name.
				setHistoryScript(arr[1], scripts);
			}
		} catch (Exception e) {
			// Any parse failure, including a null script, discards the whole history rather than
			// keeping a partial record.
			clearHistoyScript();
		}
	}
	
	/**
	 * SHA-256으로 해쉬코드를 생성한다.
	 * @param 		raw		해쉬코드를 생성할 문자열
	 * @return		String, 생성된 해쉬코드
	 */
	public static String generateSHA256Hash(String raw) {
		if (raw == null) return null;
		String HEX = "";
		String hash = "";
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
			// Uses the platform default charset, so the same text can hash differently on
			// platforms with different defaults.
			messageDigest.update(raw.getBytes());
			byte[] mdbytes = messageDigest.digest();
			StringBuffer hexString = new StringBuffer();
			for (int i=0;i<mdbytes.length;i++) {
				// Adding 0x100 forces three hex digits, and substring(1) keeps the last two for
				// zero padding, e.g. byte 0x0a gives 266, then "10a", then "0a". A 32-byte digest
				// becomes 64 characters.
				hexString.append(Integer.toString((mdbytes[i] & 0xff) + 0x100, 16).substring(1));
			}
			HEX = hexString.toString();
			hash = HEX;
		} catch (NoSuchAlgorithmException e) {
			Log.e(TAG, e.toString(), e);
		}
		// Returns "" when SHA-256 is unavailable and null only for null input.
		return hash ;
	}

	public static PendingIntent getActivityPendingIntent(Context context, int mode) {
        if (context == null) return null;

        Intent intent = new Intent(context, WebViewActivity.class);
        // SINGLE_TOP with CLEAR_TOP brings an existing WebViewActivity to the front and delivers
        // the intent to it instead of stacking a new instance.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP );
        intent.setAction("intent.action.isrunning");
		intent.putExtra("mode", mode);
		// Request code 0 with FLAG_UPDATE_CURRENT makes every call return the same PendingIntent,
		// with its "mode" extra overwritten by the latest value.
		return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
	
	/**
	 * 단말내 available size를 반환한다.
	 * @return	long 형태의 storage available size
	 */
	@SuppressWarnings("deprecation")
    public static long getAvailableInternalStorageSize() {
		// Measures the external storage directory. getTotalInternalStorageSize does the same, so
		// getUsedInternalStorageSize stays consistent with both.
		File path = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		// The int block count is widened to long when multiplied by blockSize, e.g. 1,000,000
		// blocks × 4096 bytes = 4,096,000,000 without overflow.
		return stat.getAvailableBlocks() * blockSize;
	}
	
	/**
	 * Checks call-log count from system database.
	 * @return the call-log count.
	 */
	@SuppressWarnings("deprecation")
	public static int getCallLogCount(Context context) {
		Cursor callLog = null;
		int count = 0;
		Uri calllog = CallLog.Calls.CONTENT_URI;
		if (Util.getDeviceManufacturer().equalsIgnoreCase("samsung")
				&& Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			calllog = Uri.parse("content://logs/call");
		}
		
		try {
			// Queries through the static mContext, not the context argument, so setContext or the
			// constructor must have run; otherwise the resulting exception is logged and 0 is
			// returned.
			callLog = mContext.getContentResolver().query(calllog, null, null, null, null);
			if (callLog != null) {
				count = callLog.getCount();
			}
		} catch (Exception e) {
			ErrorManager.writeLog(e);
		} finally {
			if (callLog != null) callLog.close();
		}
		return count;
	}
	
	/**
	 * Checks contact count from system database.
	 * @param account, the account name for contacts.
	 * @return the number of contacts.
	 */
	public static int getContactCount(Context context, String account) {
		final String[] PROJECTION = {
			RawContacts._ID,
			RawContacts.ACCOUNT_NAME
		};
		
		Cursor rawContacts = null;
		int count = 0;
		String[] selectionArgs = null;
		StringBuilder sb = new StringBuilder();
		// With an account given, the selection becomes "account_name=? AND deleted=0 AND _id IN
		// (...)", and the account is bound as the argument.
		if (!Util.isEmptyString(account)) {
			sb.append(RawContacts.ACCOUNT_NAME);
			sb.append("=?");
			sb.append(" AND ");
			selectionArgs = new String[] { account };
		} else {
			String manufacturer = Util.getDeviceManufacturer();
			// Because && binds tighter than ||, the NOT NULL filter is skipped only for PANTECH
			// devices and for KTTech devices other than IM_A910K; every other device counts only
			// raw contacts that have an account name.
			if (!(manufacturer.equalsIgnoreCase("PANTECH") ||
					manufacturer.equalsIgnoreCase("KTTech") && 
					!getDeviceModel().equalsIgnoreCase(Constants.MODEL.IM_A910K))) {
				sb.append(RawContacts.ACCOUNT_NAME + " IS NOT NULL");
				sb.append(" AND ");
			}
		}
		
		sb.append(RawContacts.DELETED);
		sb.append("=");
		sb.append(0);
		// only raw contacts that have data of mimetype 1, 5 or 7
		sb.append(" AND ");
		// The subquery reads the provider's own data table by raw mimetype ids, so it depends on
		// that internal schema being visible to the selection.
		sb.append(RawContacts._ID + " IN (SELECT raw_contact_id FROM data WHERE mimetype_id IN('1','5','7'))");
		
		try {
			rawContacts = context.getContentResolver().query(RawContacts.CONTENT_URI, 
					PROJECTION, sb.toString(), selectionArgs, null);
			if (rawContacts != null) {
				// The count is the number of matching raw contacts, not aggregated contacts; any
				// query failure leaves it at 0.
				count = rawContacts.getCount();
			}
		} catch (Exception e) {
			ErrorManager.writeLog(e);
		} finally {
			if (rawContacts != null) {
				rawContacts.close();
			}
		}
		return count;
	}
	
	/**
	 * 어플리케이션 Context 를 반환한다.
	 * @return	Context 객체
	 */
	public static Context getContext() {
		return mContext;
	}
	
	public static int getCountInFileName(String fileName) {
		int count = 0;
		// The delimiter is a regex, and the name must split into exactly four parts; the third is
		// the count, e.g. "a_b_25_c" gives 25. Any other part count gives 0, and a non-numeric
		// third part is logged and also gives 0.
		String [] arr = Util.getParsedString(fileName, "_");
		try {
			if (arr != null && arr.length == 4) {
				count = Integer.valueOf(arr[2]);
			}
		} catch (NumberFormatException e) {
			ErrorManager.writeLog(e);
		}
		return count;
	}
	
	/**
	 * 전화번호를 반환한다.
	 * @param context	android.content.Context 객체
	 * @return	SIM 카드에 저장된 전화번호
	 */
	public static String getCtn(Context context) {
		// Engineering mode
		if (Constants.settings != null) {
			// In engineering mode, the configured number is returned even when it is null.
			return Constants.settings.ctn;
		}
		
		String ctn = null;
		TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(
        		Context.TELEPHONY_SERVICE);
		try {
			// Every "+82" is replaced with "0", so a "+8210..." number becomes "010...". A null
			// line number stays null.
			ctn = telephonyManager.getLine1Number() != null ? 
            		telephonyManager.getLine1Number().replace("+82", "0") : null;
		} catch(Exception e) {
			ErrorManager.writeLog(e);
		}
		return ctn;
	}
	
	public static String getCurrentNetwork(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        if(netInfo != null)
        {
            // The LTE subtype is checked before the type, so LTE wins. Wi-Fi comes next, and every
            // other active network, including other mobile subtypes, is reported as "3G". Null
            // means no active network.
            if(netInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_LTE)
                return "LTE";
            else if (netInfo.getType() == ConnectivityManager.TYPE_WIFI)
                return "WIFI";
            else
                return "3G";
        }
        return null;
	}
	
	/**
	 * ACCOUNT NAME을 반환한다.
	 */	
	public static String getDefaultAccountName() {
		String accountName = null;
		// Case-sensitive comparison, unlike the equalsIgnoreCase checks elsewhere. Returns null
		// for other manufacturers, for PANTECH models other than IM_A910K, and for KTTech.
		if (getDeviceManufacturer().equals("samsung")) {
			accountName = "vnd.sec.contact.phone";
		} else if (getDeviceManufacturer().equals("LGE")) {
			accountName = "Phone";
		} else if (getDeviceManufacturer().equals("PANTECH")) {
			if (getDeviceModel().equalsIgnoreCase(Constants.MODEL.IM_A910K)) {
				accountName = "phone";
			}
		} else if (getDeviceManufacturer().equals("KTTech")) {
			// add codes for KTTech devices.
		}	
		return accountName;
	}

	/**
	 * ACCOUNT TYPE을 반환한다.
	 */	
	public static String getDefaultAccountType() {
		String accountName = null;

		// Despite the local name, this holds an account type. PANTECH models other than IM_A910K
		// and all KTTech devices get "". Unlisted manufacturers get null.
		if (getDeviceManufacturer().equals("samsung")) {
			accountName = "vnd.sec.contact.phone";
		} else if (getDeviceManufacturer().equals("LGE")) {
			accountName = "com.lge.sync";
		} else if (getDeviceManufacturer().equals("PANTECH")) {
			if (getDeviceModel().equalsIgnoreCase(Constants.MODEL.IM_A910K)) {
				accountName = "com.pantech.phone";
			} else {
				accountName = "";
			}
		} else if (getDeviceManufacturer().equals("KTTech")) {
			accountName = "";
		}	
		return accountName;
	}

	public static String getDefaultAccountType(String type) 
	{
		String typeName;
		if(type != null)
		{
			// The escaped literal is mapped to this device's default contact account type,
			// "Google" to "com.google", and any other label is passed through unchanged.
			if(type.equals("\ud734\ub300\ud3f0"))
			{
				typeName = getDefaultAccountType();
			}
			else if( type.equals("Google") )
			{
				typeName = "com.google";
			}
			else
			{
				typeName = type;
			}
		}
		else
		{
			typeName = null;
		}
		
		return typeName;
	}
	
	/**
	 * 단말기 일련번호(IMEI)를 반환한다.
	 * @param context	android.content.Context 객체
	 * @return	IMEI 일련번호
	 */
	public static String getDeviceId(Context context) {
		// Engineering mode
		if (Constants.settings != null) {
			return Constants.settings.imei;
		}
		
		String imei = null;
		TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(
        		Context.TELEPHONY_SERVICE);
		try {
			imei = telephonyManager.getDeviceId();
		} catch(Exception e) {
			ErrorManager.writeLog(e);
		}
		return imei;
	}
	
	/**
	 * 제조사를 반환한다.
	 * @return	단말기 제조사명
	 */
	public static String getDeviceManufacturer() {
		return Build.MANUFACTURER;
	}
	
	/**
	 * 단말기 모델명을 반환한다.
	 * @return	단말기 모델명
	 */
	public static String getDeviceModel() {
		// An engineering-mode model overrides Build.MODEL here. getMmsCount and getSmsCount still
		// read Build.MODEL directly.
		return Constants.settings != null ? Constants.settings.model : Build.MODEL;
	}
	
	/**
	 * HTTP 헤더 정보를 분석하여 파일 이름을 반환한다.
	 * @param list	HTTP 헤더 정보
	 * @return	파일 이름
	 */
	public static String getDownFileInfo(List <String>list){
        String [] txt_arr = new String[0];
        try {
            // For a first header like attachment; filename="backup.zip", the split on ';' gives
            // the filename part, the split on '"' gives backup.zip, and the split on a literal dot
            // returns "backup". Parse exceptions are swallowed.
            String [] MIME = list.get(0).split(";");
            String [] quoted = MIME[1].trim().split("\"");
            txt_arr = quoted[1].split("\\.");
        } catch (Exception e) {
        }
        String filename =txt_arr[0];  
        return filename;
    }
	
	/**
	 * 단말에 등록된 첫번째 Google 계정명을 반환한다.
	 * @param context	android.content.Context 객체
	 * @return	Google 계정명
	 */
	public static String getFirstGoogleAccountName(Context context) {
		String accountName = null;
		
		Account[] accounts = AccountManager.get(context).getAccounts();
		// Takes the first com.google account in AccountManager order; returns null when there is
		// none.
		for (Account account : accounts) {
			if (account.type.equals("com.google")) {
				accountName = account.name;
				break;
			}
		}
		return accountName;
	}
	
	/**
	 * 지정된 날짜 포맷으로 현재 시간을 반환한다.
	 * @param format	날짜 형식
	 * @return	포맷이 적용된 현재 시간 정보
	 */
	public static String getFormattedCurrentTime(String format) {
		if (Util.isEmptyString(format)) {
			return null;
		}

		// Uses the default locale and time zone; an invalid pattern makes SimpleDateFormat throw
		// IllegalArgumentException to the caller.
		SimpleDateFormat formatter = new SimpleDateFormat(format);
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		return formatter.format(cal.getTime());
	}
	
	/**
	 * 입력된 시간 정보(millicecond)를 날짜 형식으로 변환하여 반환한다.
	 * @param dateInMilis	시간 정보
	 * @return	yyyy.MM.dd 형태로 변환된 날짜
	 */
	public static String getFormattedDate(long dateInMilis) {
		// Zero or negative times return the "-1" sentinel that the getRecent*BackupDate methods
		// also use for "never".
		if (dateInMilis <= 0) {
			return "-1";
		}
		
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(dateInMilis);
		return formatter.format(cal.getTime());
	}
	
	/**
	 * 입력된 정수값을 ','로 구분된 문자열로 변환하여 반환한다.
	 * @param number	변환할 정수값
	 * @return	','로 구분된 문자열
	 */
	public static String getFormattedDecimalString(int number) {
		// Grouping follows the default locale, e.g. 1234567 gives "1,234,567" in an English
		// locale.
		DecimalFormat decimalFormatter = new DecimalFormat("#,###");
		return decimalFormatter.format(number);
	}
	
	/**
	 * 입력된 파일 크기를 적절한 단위의 형태로 변환하여 반환한다.
	 * @param sizeInByte	파일 크기 (Byte)
	 * @return	적절한 단위의 형태로 변환된 파일 크기
	 * 			ex) 2222222 -> 2.1 MB
	 */
	public static String getFormattedFileSize(long sizeInByte) {
		if (sizeInByte <= 0) {
			return "0 KB";
		}
		
		String[] suffixes = {"B", "KB", "MB", "GB", "TB"};
		int base = 1024;
		int k = 1024;
		// digitGroup is floor(log base 1024 of the size). For 2222222, log10 is 6.347, divided by
		// 3.010 gives 2.108, so group 2 ("MB"). Then 2222222 / 1048576 = 2.119, formatted as "2.1
		// MB". A size of 1023 gives group 0 and "1,023 B".
		int digitGroup = (int)(Math.log10(sizeInByte) / Math.log10(base));
		// Set precision to 1 decimal point in the UI.
		DecimalFormat decimalFormatter = new DecimalFormat("#,##0.#");
		return decimalFormatter.format(sizeInByte/(Math.pow(k, digitGroup))) + " " + suffixes[digitGroup];
	}
	
	public static HashMap<String, String> getHistoryScripts() {
		// Returns the live map, not a copy, so changes made by the caller alter the recorded
		// history.
		return historyScripts;
	}
	
	/**
	 * 어플리케이션의 Launch Intent를 반환한다.
	 * @return	Launch Intent
	 */
	public static Intent getLaunchIntent(Context context) {
		String packageName = context.getPackageName();
		// Null when the package has no launcher activity.
		return context.getPackageManager().getLaunchIntentForPackage(packageName);
	}
	
	/**
	 * yyyy.MM.dd 형식의 날짜 문자열을 시간 정보(millisecond)로 변환한다.
	 * @param dateString	날짜 문자열
	 * @return	millisecond 형태의 시간
	 */
	public static long getMillisFromDate(String dateString) {
		long millis = 0;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd");
		try {
			// Parsed in the default time zone, giving local midnight. A ParseException is logged
			// and yields 0, while other exceptions reach the caller.
			Date date = formatter.parse(dateString);
			millis = date.getTime();
		} catch(ParseException e) {
			ErrorManager.writeLog(e);
		}		
		return millis;
	}
	
	/**
	 * yyyyMMdd 형식의 날짜 문자열을 시간 정보(millisecond)로 변환한다.
	 * @param dateString	날짜 문자열
	 * @return	millisecond 형태의 시간
	 */
	public static long getMillisFromDateEx(String dateString) {
		long millis = 0;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		try {
			Date date = formatter.parse(dateString);
			millis = date.getTime();
		} catch(ParseException e) {
			ErrorManager.writeLog(e);
		}		
		return millis;
	}
	
	/**
	 * Checks MMS(MultiMedia Message Service) count from system database.
	 * @return the MMS count.
	 */
	public static int getMmsCount(Context context) {
		final String[] PROJECTION = {
			"_id"
		};
		
		Cursor mms = null;
		int mmsCount = 0;
		// msg_box 1 and 2 are the inbox and sent boxes, so drafts and outbox messages are
		// excluded.
		String selection = "thread_id IS NOT NULL AND tr_id IS NOT NULL AND (msg_box=1 OR msg_box=2)";
		
		String manufacturer = getDeviceManufacturer();
		if (manufacturer.equalsIgnoreCase("samsung")) {
			// Samsung models other than the three listed also require reserved=0.
			if (!(Build.MODEL.equalsIgnoreCase(Constants.MODEL.SHW_M250K) || 
					Build.MODEL.equalsIgnoreCase(Constants.MODEL.SHV_E120K) || 
					Build.MODEL.equalsIgnoreCase(Constants.MODEL.SHV_E160K)) ) {
				selection += " AND reserved=0";
			}
		} else if (manufacturer.equalsIgnoreCase("LGE")) {
			// no extra condition
		} else if (manufacturer.equalsIgnoreCase("PANTECH")) {
			// PANTECH devices additionally restrict to the listed x_extra_boxtype values; the
			// clause is wrapped in parentheses so the ORs stay inside the AND.
			selection += " AND (x_extra_boxtype=1";
			selection += " OR x_extra_boxtype=2";
			selection += " OR x_extra_boxtype=102)";
		} else if (manufacturer.equalsIgnoreCase("KTTech")) {
			// no extra condition
		}

		try {
			mms = context.getContentResolver().query(Telephony.Mms.CONTENT_URI, 
					PROJECTION, selection, null, null);
			if (mms != null) {
				mmsCount = mms.getCount();
			}
		} catch (Exception e) {
			ErrorManager.writeLog(e);
		} finally {
			if (mms != null) {
				mms.close();
			}
		}
		return mmsCount;
	}
	
	public static String getNetworkOperatorName(Context context) {
		String operatorName = null;
		if (context != null) {
	        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(
	                Context.TELEPHONY_SERVICE);
	        // getNetworkOperator returns the numeric MCC+MNC string, which isEnableUSIM compares
	        // to a fixed code; null without a context or telephony service.
	        operatorName = telephonyManager != null ? telephonyManager.getNetworkOperator() : null;
		}
        return operatorName;
	}
	
	/**
	 * 주어진 문자열을 구분자로 분할하여 반환한다.
	 * @param source	문자열
	 * @param delimiter	분할 구분자
	 * @return 분할된 문자열
	 */
	public static String[] getParsedString(String source, String delimiter) {
		if (isEmptyString(source) || isEmptyString(delimiter)) {
			return null;
		} else {
			// The delimiter is a regex, and trailing empty parts are dropped, e.g. "a_b_" split on
			// "_" gives ["a", "b"]. Returns null for empty or null input.
			return source.split(delimiter);
		}
	}
	
	public static long getRecentBackupDate(Context context) {
		long maxDate = -1;
		
		maxDate = CommonPreference.getPreferenceLong(context, "contact_recent_backup", -1);
		// compare with the message backup date.
		if (maxDate <= CommonPreference.getPreferenceLong(context, "message_recent_backup", -1)) {
			maxDate = CommonPreference.getPreferenceLong(context, "message_recent_backup", -1);
		}
		
		// compare with the call-log backup date.
		if (maxDate <= CommonPreference.getPreferenceLong(context, "calllog_recent_backup", -1)) {
			maxDate = CommonPreference.getPreferenceLong(context, "calllog_recent_backup", -1);
		}
		return maxDate;
	}
	
	/**
	 * 마지막으로 실행된 통화기록 백업 시간을 반환한다.
	 * @return	yyyy.MM.dd 형식의 날짜 문자열
	 */
	public static String getRecentCallLogBackupDate(Context context) {
		// Reads preferences through the static context, not the parameter.
		long backupDate = CommonPreference.getPreferenceLong(Util.getContext(),
				"calllog_recent_backup", -1);
		return backupDate != -1 ? getFormattedDate(backupDate) : "-1";
	}
	
	/**
	 * 마지막으로 실행된 연락처 백업 시간을 반환한다.
	 * @return	yyyy.MM.dd 형식의 날짜 문자열
	 */
	public static String getRecentContactBackupDate(Context context) {
		long backupDate = CommonPreference.getPreferenceLong(context, 
				"contact_recent_backup", -1);
		return backupDate != -1 ? getFormattedDate(backupDate) : "-1";
	}
	
	/**
	 * 마지막으로 실행된 메시지 백업 시간을 반환한다.
	 * @return	yyyy.MM.dd 형식의 날짜 문자열
	 */
	public static String getRecentMessageBackupDate(Context context) {
		long backupDate = CommonPreference.getPreferenceLong(Util.getContext(),
				"message_recent_backup", -1);
		return backupDate != -1 ? getFormattedDate(backupDate) : "-1";
	}	

	/**
	 * 엔지니어링 모드에서 설정 파일이 있으면 읽어서 Constants.settings 에 반영한다.
	 */
	public static void getSettingsIfExists(){
		// Outside engineering mode, overrides are always cleared, so identity getters use real
		// device values.
		if(!Constants.isEngineering){
			Constants.settings = null;			
			return;
		}
		
		File settingsFile = new File(Constants.PATH_SETTINGS);
		if(settingsFile.exists()) {
			try {
				FileInputStream fIn = new FileInputStream(Constants.PATH_SETTINGS);
				StringBuffer dataBuffer = new StringBuffer();
				byte[] buffer = new byte[10];
				int readsize = 0;
				// Reads the whole file in 10-byte chunks, decoding each chunk with the default
				// charset before appending.
				while ((readsize = fIn.read(buffer)) != -1 ){
					dataBuffer.append(new String(buffer, 0, readsize));
				}
				fIn.close();
				Settings settings = new Gson().fromJson(dataBuffer.toString(), Settings.getType());
				if (settings != null) {
					Constants.settings = settings;
					// Staging "Y" selects setServerConfig(false); any other value, or no value,
					// selects true.
					if(settings.staging != null && settings.staging.equalsIgnoreCase("Y")){
						Constants.setServerConfig(false);
					}else{
						Constants.setServerConfig(true);
					}
				} else{
					Constants.settings = null;
				}
			} catch (Exception e) {
				// Any read or JSON failure discards all overrides rather than keeping a partial
				// configuration.
				Constants.settings = null;
				ErrorManager.writeLog(e);
			}
		}else{
			Constants.settings = null;
		}
	}
	
	/**
	 * <uses-permission android:name="android.permission.READ_PHONE_STATE" /> 오류 발생 방지
	 */
	public static String getSimSerialNumber(Context context) {
		// Engineering mode
		if (Constants.settings != null) {
			// Engineering mode returns the configured ICCID; otherwise, exceptions such as a
			// missing phone-state permission are logged and null is returned.
			return Constants.settings.iccid;
		}
		
		String simSerialNo = null;
		TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(
        		Context.TELEPHONY_SERVICE);
		try {
			simSerialNo = telephonyManager.getSimSerialNumber();
		} catch(Exception e) {
			ErrorManager.writeLog(e);
		}
		return simSerialNo;
	}
	
	/**
	 * Checks SMS(Short Message Service) count from system database.
	 * @return the SMS count.
	 */
	public static int getSmsCount(Context context) {
		// DISTINCT date means the count is the number of distinct timestamps, not rows, so
		// messages sharing a date are counted once.
		String[] projection = {
			"DISTINCT date"
		};
		
		Cursor sms = null;
		int smsCount = 0;
		String selection = "thread_id IS NOT NULL AND (type=1 OR type=2)";
		
		String manufacturer = getDeviceManufacturer();
		if (manufacturer.equalsIgnoreCase("samsung")) {
			if (!(Build.MODEL.equalsIgnoreCase(Constants.MODEL.SHW_M250K) || 
					Build.MODEL.equalsIgnoreCase(Constants.MODEL.SHV_E120K) || 
					Build.MODEL.equalsIgnoreCase(Constants.MODEL.SHV_E160K)) ) {
				selection += " AND reserved=0";
			}

			// On Samsung devices at JELLY_BEAN_MR2 or later, rows with the same group_id count
			// once, and ungrouped rows fall back to their date. For example, three rows in group 7
			// plus two ungrouped rows with different dates count as 3.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				// count rows sharing a group_id only once.
				projection = new String[] {
					"DISTINCT IFNULL(group_id, date)"
				};
			}
		} else if (manufacturer.equalsIgnoreCase("LGE")) {
			// no extra condition
		} else if (manufacturer.equalsIgnoreCase("PANTECH")) {
			selection += " AND (x_extra_boxtype=1";
			selection += " OR x_extra_boxtype=2";
			selection += " OR x_extra_boxtype=102)";
		} else if (manufacturer.equalsIgnoreCase("KTTech")) {
			// no extra condition
		}

		try {
			sms = context.getContentResolver().query(Telephony.Sms.CONTENT_URI, 
					projection, selection, null, null);
			if(sms != null) {
				smsCount = sms.getCount();
			}
		} catch (Exception e) {
			ErrorManager.writeLog(e);
		} finally {
			if(sms != null) {
				sms.close();
			}
		}
		return smsCount;
	}

	public static String getSubscriberId(Context context) {
		
		// Engineering mode
		if (Constants.settings != null) {
			// Engineering mode returns the configured IMSI without touching TelephonyManager.
			return Constants.settings.imsi;
		}
		
        String subscriberId = null;
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(
                Context.TELEPHONY_SERVICE);
        try {
            subscriberId = telephonyManager.getSubscriberId();
        } catch(Exception e) {
            ErrorManager.writeLog(e);
        }
        return subscriberId;
    }

	public static String getToken() {
		return serverToken;
	}
	
	@SuppressWarnings("deprecation")
	public static long getTotalInternalStorageSize() {
		File path = Environment.getExternalStorageDirectory();
                
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		// Same directory as getAvailableInternalStorageSize, so used size is total minus available
		// for one volume.
		return stat.getBlockCount() * blockSize;
	}
	
	/**
	 * Checks total message count from system database.
	 * @return the total count of SMS and MMS messages.
	 */
	public static int getTotalMessageCount(Context context) {
		// Sum of the distinct-date SMS count and the MMS row count; each query failing
		// independently contributes 0.
		return getSmsCount(context) + getMmsCount(context);
	}
	
	public static String getURL(String...params ) {		
		try {
			// At least two parameters are required. Each one is wrapped in double quotes without
			// escaping, so values containing quotes or ", " shift the indexes generateHistory
			// parses.
			if ( params ==null || params.length <= 1 ) {
				return null;
			}
			StringBuilder value = new StringBuilder();
			// getURL("a", "b") returns javascript:callJS("a", "b").
			value.append("\"" + params[0] + "\"");
			for (int i = 1; i < params.length; i++) {
				value.append(", ").append("\"" + params[i] + "\"");
			}			
			return "javascript:callJS(" + value.toString() + ")";		
		} catch(Exception e) {
			return null;
		}
	}
	
	public static long getUsedInternalStorageSize() {
		// Two separate StatFs reads, so the difference reflects any change in free space between
		// them.
		long usedSize = getTotalInternalStorageSize() - getAvailableInternalStorageSize();
		return usedSize;
	}
	
	public static String getVersionName(Context context) {
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			ErrorManager.writeLog(e);
		}
		return packageInfo != null ? packageInfo.versionName : null;
	}

	public static String getVersionRelease() {
		String version = Build.VERSION.RELEASE;
		// Pads two-part versions to three parts, e.g. "4.4" becomes "4.4.0". "10" and "4.4.2" are
		// returned unchanged.
		if (version != null && version.length() == 3) {
			version += ".0";
		}
		return version;
	}

	/**
	 * 300 × 1024 × 1024 = 314572800 bytes of free space on the external storage directory.
	 */
	public static boolean hasEnoughStorage() {
		// 300 MB
		return getAvailableInternalStorageSize() >= 314572800L;
	}
	
	public static byte[] hex2byte(String hex) {
		byte[] ret = null;;
		if ( hex == null ) {
			return ret;
		}
		
		int len = hex.length();
		// Odd lengths return null, because every byte needs two hex digits.
		if(len % 2 == 1){
		    return ret;
		}
		
		ret = new byte[len / 2];

		for (int i = 0; i != len / 2; i++) {
			// Each pair is parsed as 0..255 and narrowed to a signed byte, e.g. "0aff" gives {10,
			// -1}. Non-hex characters make parseInt throw NumberFormatException to the caller.
			ret[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		return ret;
	}
	
	public static boolean isContainHistoryScripts(String key) {
		return historyScripts.containsKey(key);
	}
	
	@SuppressLint("NewApi")
	public static boolean isCurrentUserOwner(Context context) {
		// Before multi-user support, the single user is always treated as the owner.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			return true;
		}
		try {
			// UserManager.getUserHandle is invoked by reflection. User id 0 is the primary user;
			// any reflection failure is logged and reported as not owner.
			Method getUserHandleMethod = UserManager.class.getMethod("getUserHandle");
			int userId = (Integer)getUserHandleMethod.invoke(context.getSystemService(
					Context.USER_SERVICE));
			return userId == 0;
		} catch (Exception e) {
            Log.e(TAG, "isCurrentUserOwner exception occured!");
            ErrorManager.writeLog(e);
		}
		return false;
	}
	
	public static boolean isEmptyString(String s) {
		return (s == null || s.isEmpty());
	}
	
	public static boolean isEnableUSIM(Context context) {
		// Engineering mode
		if (Constants.settings != null && Constants.settings.ctn != null) {
			return true;
		}
		
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(
                Context.TELEPHONY_SERVICE);
        try {
        	if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_ABSENT) {
        		return false;
        	} else if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY) {
                // A ready SIM counts only when the network operator equals the fixed code and the
                // number, after getCtn's "+82" replacement, is at most 11 characters. States other
                // than absent and ready fall through to false.
                if ( "45008".equalsIgnoreCase(Util.getNetworkOperatorName(context))
                		&& Util.getCtn(context) != null
                		 && Util.getCtn(context).length() <= 11) {
                    return true;
                } else{
                    return false;
                }
            }
        } catch(Exception e) {
        	ErrorManager.writeLog(e);
        }
        return false;
    }
	
	public static boolean isOnline(Context context) {
		// The activity's context is preferred, and the parameter is used only when that is null;
		// false when both are null.
		Context ctx = OprogramBaseActivity.getContext();
		try {
	        if( ctx == null && context == null ) {
	            return false;
	        } else if ( ctx == null) {
	            ctx =  context;
	        }

	        ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo[] networkInfos = connectivityManager.getAllNetworkInfo();
	        NetworkInfo.State mobileState = null;
	        NetworkInfo.State wifiState = null;

	        // If several networks share a type, the last one listed decides that type's state.
	        for (int i = 0; i < networkInfos.length; i++) {
	            NetworkInfo networkInfo = networkInfos[i];
	            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
	                mobileState = networkInfo.getState();
	            } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
	                wifiState = networkInfo.getState();
	            }

	        }

	        // CONNECTING counts as online, so true can be returned before a connection is usable.
	        if ((mobileState == NetworkInfo.State.CONNECTED
	                || mobileState == NetworkInfo.State.CONNECTING)
	                || (wifiState == NetworkInfo.State.CONNECTED || wifiState == NetworkInfo.State.CONNECTING)) {
	            return true;
	        }
		} catch(Exception e) {
			ErrorManager.writeLog(e);
			return false;
		}
		
        return false;
    }

	public static String notiTimeFormatter(Long long_time) {
        String msg = "";
        try {
            Date date = new Date(long_time.longValue());
            // The Korean-locale AM/PM marker is followed by the 12-hour time. A null argument
            // throws inside the try and yields "".
            SimpleDateFormat sdf = new SimpleDateFormat("a h:mm", Locale.KOREA);
            msg = sdf.format(date);
            return msg;
        } catch (Exception e) {
            return msg;
        }
    }
	
	public static ResponseSerializerObject parseOPGResponse(String response) {
		ResponseCheckDeviceInfo result = new ResponseCheckDeviceInfo();
		try {			
			// Expects "RESULT=<code>MSG=<message>", e.g. "RESULT=0000MSG=OK" gives code "0000" and
			// message "OK". Without "MSG=", indexOf returns -1, the substring throws, and the
			// fields are left unset.
			int idxStart = response.indexOf("MSG=");
			result.resultCode = response.substring("RESULT=".length(), idxStart);
			result.resultMsg = response.substring(idxStart + "MSG=".length(), response.length());
		} catch (Exception e) {			
			
		}
		return result;
	}
	
	public static boolean printFormattedJsonStr(Object obj) {
		JSONObject json = null;
		try {
			// A non-JSONObject argument fails the cast; the failure is logged, and the next block
			// tries to parse it as a String.
			json = (JSONObject)obj;
		} catch (Exception e) {
			ErrorManager.writeLog(e);
		}
		if (json == null) {
			try {
				// A non-String argument fails this cast too, leaving json null.
				json = new JSONObject((String)obj);
			} catch (Exception e) {
				ErrorManager.writeLog(e);
			}
		}
		if(json != null) {
			//response를 formatting
			return printFormattedJsonStr(json);			
		} else {
			// Text that is not JSON is still logged raw and counts as success; any other type
			// returns false.
			if(obj instanceof String) {
				String jsonStr = (String) obj;
				printLog(TAG, String.format("printFormattedJsonStr:%s",jsonStr));
				return true;
			}else {
				Log.d(TAG, String.format("printFormattedJsonStr() but not json object!"));
				return false;
			}		
		}
		
	}
	
	public static boolean printFormattedJsonStr(JSONObject json) {
		boolean retVal = false;
		String logHeader = "printFormattedJsonStr() : ";
		try {
			// The JSON is indented by 4 spaces, so each key lands on its own line for printLog's
			// newline-based chunking.
			String jsonStr = json.toString(4);
			Log.v(TAG, logHeader + "start of jsonStr ==================================================================\n");
			printLog(TAG, jsonStr);
			Log.v(TAG, logHeader + "end of jsonStr ####################################################################");
			retVal = true;
		} catch (Exception ex) {
			ErrorManager.writeLog(ex);
			Log.e(TAG, logHeader + "Exception : " + ex.toString());
		}
		return retVal;
	}
	
	public static void printLog(String tag, String log) {
		if(log == null || (log != null && log.length() <= 0)) {
			return;
		}
		
		// Output is split into chunks of at most 1000 characters.
		final int MAX_LOG_SIZE = 1000;
		int start = 0;
		int limit = 0;
		String sub = "";
		int len = log.length();
		do {
			limit = start + MAX_LOG_SIZE > len ? len : start + MAX_LOG_SIZE;
			sub = log.substring(start, limit);
			// Each chunk is cut after its last newline so lines are not split. A newline at index
			// 600 gives a 601-character chunk, and text with no newlines goes out in full
			// 1000-character chunks, e.g. 2500 characters become 1000, 1000 and 500. Each chunk
			// has at least one character, so the loop always advances.
			int nIndex = sub.lastIndexOf("\n");
			if(nIndex != -1 && (nIndex + 1) <= sub.length()) {
				sub = sub.substring(0, nIndex + 1);
			}
			Log.d(tag, sub);
			start += sub.length();
		} while(start < len);
	}
	
	public static String removeHistoryScripts(String key) {
		// Returns the removed script, or null when the key was absent.
		return historyScripts.remove(key);
	}
	
	/**
	 * 어플리케이션 Context 를 설정한다.
	 */
	public static void setContext(Context context) {
		mContext = context;
	}
	
	public static void setHistoryScript(String key, String value) {
		historyScripts.put(key, value);
	}
	
	public static void setSyncAutomatically(Account account, boolean sync) {
		// A null account toggles the global master sync switch; otherwise only contacts sync for
		// that account changes.
		if (account == null) {
			ContentResolver.setMasterSyncAutomatically(sync);
		} else {
			ContentResolver.setSyncAutomatically(account, "com.android.contacts", sync);
		}
	}
	
	public static void setToken(String token) {
		serverToken = token;
	}
	
	/**
	 * Maps samsung, LGE, PANTECH and KTTech, case-insensitively, to 1 through 4; every other
	 * manufacturer maps to 0.
	 */
	public static int switchManufacturerNametoIndex(){
		int result = 0;
		String name = getDeviceManufacturer();
		if(name.equalsIgnoreCase("samsung")){
			result = 1;
		}else if(name.equalsIgnoreCase("LGE")){
			result = 2;
		}else if(name.equalsIgnoreCase("PANTECH")){
			result = 3;
		}else if(name.equalsIgnoreCase("KTTech")){
			result = 4;
		}
		return result;
	}
	
	public static boolean ynToBoolean(String input)
	{
		// Case-insensitive, so "y" is true; a null input throws NullPointerException.
		return input.equalsIgnoreCase("Y");
	}
}
