/*
 * Keeps the app's settings, widget usage figures, login credentials, line list and lock-screen
 * state in one private SharedPreferences file named CS_pref, through a process-wide singleton that
 * callers create with getInstance before anything uses peekInstance. Most setters go through one
 * of four private put helpers, and each helper opens its own editor and commits synchronously,
 * returning the commit result; getters read through matching helpers with a fixed default per key.
 * User id, password, phone numbers, the line list, the widget number and the SIM serial pass
 * through AesUtil before they are stored and after they are read. Several getters move values from
 * legacy keys into the newer encrypted or prefixed form the first time they are read. The static
 * usimSerial field is state shared by the whole process and is filled by saveUsimSerial or
 * loadUsimSerial.
 */
package com.jalrolix.cs.manager.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jalrolix.cs.R;
import com.jalrolix.cs.common.LockState;
import com.jalrolix.cs.manager.datamanager.network.parser.model.CtnData;
import com.jalrolix.cs.manager.dto.DashboardDto;
import com.jalrolix.cs.util.AesUtil;
import com.jalrolix.cs.util.Base64Util;
import com.jalrolix.cs.util.CsLog;
import com.jalrolix.cs.util.PhoneUtil;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class PrefStore {
	public static final String TAG = PrefStore.class.getSimpleName();
	/**
	 * Created lazily inside the class lock in getInstance; until that first call, peekInstance
	 * returns null.
	 */
	private static PrefStore instance = null;
	/**
	 * Captured once by the first getInstance call and used for every later preference access;
	 * contexts passed to later getInstance calls are ignored.
	 */
	private Context context = null;
	/**
	 * Plain-text copy of the SIM serial for the whole process, empty until saveUsimSerial or
	 * loadUsimSerial assigns it.
	 */
	public static String usimSerial = "";

	private PrefStore(Context ctx) {
		this.context = ctx;
	}

	/**
	 * Never creates the store, so code that may run before any getInstance call must handle a null
	 * result.
	 */
	public static PrefStore peekInstance() {
		return instance;
	}

	public static PrefStore getInstance(Context ctx) {
		// The check and the creation happen together under the class lock, so two threads racing
		// on the first call still end up sharing one instance.
		synchronized (PrefStore.class) {
			if (instance == null) {
				instance = new PrefStore(ctx);
			}
		}
		return instance;
	}

	/**
	 * Commits synchronously and returns whether the write reached storage. Each call opens a fresh
	 * editor, so a multi-key save such as saveWidgetData issues one commit per key rather than one
	 * atomic write.
	 */
	private boolean putInt(String prefName, String key, int value) {
		SharedPreferences.Editor prefEditor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
		prefEditor.putInt(key, value);
		
		return prefEditor.commit();
	}

	private boolean putLong(String prefName, String key, long value) {
		SharedPreferences.Editor prefEditor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
		prefEditor.putLong(key, value);
		
		return prefEditor.commit();
	}

	private boolean putString(String prefName, String key, String value) {
		SharedPreferences.Editor prefEditor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
		prefEditor.putString(key, value);
		
		return prefEditor.commit();
	}

	private boolean putBoolean(String prefName, String key, boolean value) {
		SharedPreferences.Editor prefEditor = context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
		prefEditor.putBoolean(key, value);
		
		return prefEditor.commit();
	}
	
	/**
	 * The get helpers return defValue only when the key is absent; reading a key that was stored
	 * with another type makes SharedPreferences throw ClassCastException.
	 */
	private int getInt2(String prefName, String key, int defValue) {
		SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		return pref.getInt(key, defValue);
	}
	
	private long getLong2(String prefName, String key, long defValue) {
		SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		return pref.getLong(key, defValue);
	}
	
	/**
	 * Shorthand that supplies the empty string as the default.
	 */
	private String getString3(String prefName, String key) {
		return getString2(prefName, key, "");
	}
	
	private String getString2(String prefName, String key, String defValue) {
		SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		return pref.getString(key, defValue);
	}
	
	private boolean getBoolean2(String prefName, String key, boolean defValue) {
		SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		return pref.getBoolean(key, defValue);
	}

	/**
	 * Number and day are two separate commits; getBarcodeNum and getBarcodeToday read them back,
	 * each defaulting to the empty string.
	 */
	public void saveBarcode(String barcodeNum, String today) {
		putString("CS_pref", "CS_barcode_num", barcodeNum);
		putString("CS_pref", "CS_barcode_today", today);
	}
	
	/**
	 * Writes each widget figure under its own key with one commit per key, so a reader running at
	 * the same time can see a mix of old and new values. The getWidgetGeneral and getWidgetWibro
	 * getters read them back with empty-string, zero or false defaults.
	 */
	public void saveWidgetData(
			String feeType,
			boolean isVocLimit,
			boolean isSmsLimit,
			boolean isDataLimit,
			String vocUse,
			String smsUse,
			String dataUse,
			String vocRemain,
			String smsRemain,
			String dataRemain,
			String dataUseUnit,
			int vocPct,
			int smsPct,
			int dataPct,
			String vocTotal,
			String smsTotal,
			String dataTotal,
			boolean isDataCharge,
			String dataChargeLink,
			int rBaseR,
			int rDataR,
			int rSmsR,
			int wibroDataPct,
			String wibroDataUnit,
			String wibroDataTotal,
			String wibroDataUse,
			String wibroDataRemain) {
		putString("CS_pref", "CS_WIDGET_FEE_TYPE", feeType);
		
		putBoolean("CS_pref", "CS_WIDGET_GENERAL_VOC_LIMIT", isVocLimit);
		putBoolean("CS_pref", "CS_WIDGET_GENERAL_SMS_LIMIT", isSmsLimit);
		putBoolean("CS_pref", "CS_WIDGET_GENERAL_DATA_LIMIT", isDataLimit);
		
		putString("CS_pref", "CS_WIDGET_GENERAL_VOC_USE", vocUse);
		putString("CS_pref", "CS_WIDGET_GENERAL_SMS_USE", smsUse);
		putString("CS_pref", "CS_WIDGET_GENERAL_DATA_USE", dataUse);
		putString("CS_pref", "CS_WIDGET_GENERAL_VOC_REMAIN", vocRemain);
		putString("CS_pref", "CS_WIDGET_GENERAL_SMS_REMAIN", smsRemain);
		putString("CS_pref", "CS_WIDGET_GENERAL_DATA_REMAIN", dataRemain);
		putString("CS_pref", "CS_WIDGET_GENERAL_DATA_USEUNIT", dataUseUnit);

		putInt("CS_pref", "CS_WIDGET_GENERAL_VOC_PCT", vocPct);
		putInt("CS_pref", "CS_WIDGET_GENERAL_SMS_PCT", smsPct);
		putInt("CS_pref", "CS_WIDGET_GENERAL_DATA_PCT", dataPct);

		putString("CS_pref", "CS_WIDGET_GENERAL_VOC_TOTAL", vocTotal);
		putString("CS_pref", "CS_WIDGET_GENERAL_SMS_TOTAL", smsTotal);
		putString("CS_pref", "CS_WIDGET_GENERAL_DATA_TOTAL", dataTotal);

		putInt("CS_pref", "CS_WIDGET_R_BASE_R", rBaseR);
		putInt("CS_pref", "CS_WIDGET_R_DATA_R", rDataR);
		putInt("CS_pref", "CS_WIDGET_R_SMS_R", rSmsR);
		
		putInt("CS_pref", "CS_WIDGET_WIBRO_DATA_PCT", wibroDataPct);
		
		putString("CS_pref", "CS_WIDGET_WIBRO_DATA_UNIT", wibroDataUnit);
		putString("CS_pref", "CS_WIDGET_WIBRO_DATA_TOTAL", wibroDataTotal);
		putString("CS_pref", "CS_WIDGET_WIBRO_DATA_USE", wibroDataUse);
		putString("CS_pref", "CS_WIDGET_WIBRO_DATA_REMAIN", wibroDataRemain);

		putBoolean("CS_pref", "CS_WIDGET_GENERAL_DATA_CHARGE_YN", isDataCharge);
		putString("CS_pref", "CS_WIDGET_GENERAL_DATA_CHARGE_LINK", dataChargeLink);
	}
	
	/**
	 * The flag written here is the single key that both isWidgetRefreshLimitSet and
	 * isWidgetRefreshLimited read, and the minute value is what getWidgetRefreshLimitMinute
	 * returns instead of its default of 120.
	 */
	public void saveWidgetRefreshLimit(
			boolean statusYN, 
			int refreshLimitMin,
			int refreshLimitCnt,
			String refreshLimitText,
			String refreshLimitBttnTxt, String refreshLimitBttnTxtAlt) {
		putBoolean("CS_pref", "CS_WIDGET_REFRESH_LIMIT", statusYN);
		putInt("CS_pref", "CS_WIDGET_REFRESH_LIMIT_MINUTE", refreshLimitMin);
		putInt("CS_pref", "CS_WIDGET_REFRESH_LIMIT_MAX", refreshLimitCnt);
		putString("CS_pref", "CS_WIDGET_REFRESH_LIMIT_TEXT", refreshLimitText);
		putString("CS_pref", "CS_WIDGET_REFRESH_LIMIT_BTTN_TXT", refreshLimitBttnTxt);
		putString("CS_pref", "CS_WIDGET_REFRESH_LIMIT_BTTN_TXT_ALT", refreshLimitBttnTxtAlt);
	}

	public boolean setOngoingNotiTime(long millisTime) {
		return putLong("CS_pref", "CS_ONGOING_NOTI_TIME", millisTime);
	}

	public boolean setWidgetEventTime(long millisTime) {
		return putLong("CS_pref", "CS_WIDGET_EVENT_TIME", millisTime);
	}
	
	public boolean setWidgetRefreshTime(long millisTime) {
		return putLong("CS_pref", "CS_WIDGET_REFRESH_TIME", millisTime);
	}

	// index 1~6번까지
	public boolean setWidgetFontColor(int idx, int value) {
		// Only indexes 1 to 6 map to a key; any other index writes nothing and the method returns
		// false. getWidgetFontColor, by contrast, falls back to slot 1.
		boolean result = false;
		switch (idx) {
		case 1:
			result = putInt("CS_pref", "CS_WIDGET_FONT_COLOR1", value);
			break;
		case 2:
			result = putInt("CS_pref", "CS_WIDGET_FONT_COLOR2", value);
			break;
		case 3:
			result = putInt("CS_pref", "CS_WIDGET_FONT_COLOR3", value);
			break;
		case 4:
			result = putInt("CS_pref", "CS_WIDGET_FONT_COLOR4", value);
			break;
		case 5:
			result = putInt("CS_pref", "CS_WIDGET_FONT_COLOR5", value);
			break;
		case 6:
			result = putInt("CS_pref", "CS_WIDGET_FONT_COLOR6", value);
			break;
		}
		return result;
	}

	// index 1~6번까지
	public boolean setWidgetBgTransparency(int idx, int value) {
		// Same index rule as setWidgetFontColor: outside 1 to 6 nothing is written and false is
		// returned.
		boolean result = false;
		switch (idx) {
		case 1:
			result = putInt("CS_pref", "CS_WIDGET_BG_TRANSPARENCY1", value);
			break;
		case 2:
			result = putInt("CS_pref", "CS_WIDGET_BG_TRANSPARENCY2", value);
			break;
		case 3:
			result = putInt("CS_pref", "CS_WIDGET_BG_TRANSPARENCY3", value);
			break;
		case 4:
			result = putInt("CS_pref", "CS_WIDGET_BG_TRANSPARENCY4", value);
			break;
		case 5:
			result = putInt("CS_pref", "CS_WIDGET_BG_TRANSPARENCY5", value);
			break;
		case 6:
			result = putInt("CS_pref", "CS_WIDGET_BG_TRANSPARENCY6", value);
			break;
		}
		return result;
	}

	// index 1~6번까지
	public boolean setWidgetBgColor(int idx, int value) {
		// Same index rule as setWidgetFontColor: outside 1 to 6 nothing is written and false is
		// returned.
		boolean result = false;
		switch (idx) {
		case 1:
			result = putInt("CS_pref", "CS_WIDGET_BG_COLOR1", value);
			break;
		case 2:
			result = putInt("CS_pref", "CS_WIDGET_BG_COLOR2", value);
			break;
		case 3:
			result = putInt("CS_pref", "CS_WIDGET_BG_COLOR3", value);
			break;
		case 4:
			result = putInt("CS_pref", "CS_WIDGET_BG_COLOR4", value);
			break;
		case 5:
			result = putInt("CS_pref", "CS_WIDGET_BG_COLOR5", value);
			break;
		case 6:
			result = putInt("CS_pref", "CS_WIDGET_BG_COLOR6", value);
			break;
		}
		return result;
	}

	public boolean setCurrentNotice(boolean flag) {
		return putBoolean("CS_pref", "CS_current_notice", flag);
	}
	
	public boolean setDisableNotice(String noticeNo) {
		return putString("CS_pref", "CS_disable_notice", noticeNo);
	}

	public boolean setFirstEnterVersion5() {
		// Stores false, so from now on isFirstEnterVersion5 reports false instead of its default
		// of true.
		return putBoolean("CS_pref", "CS_FIRST_ENTER_VERSION_5.0", false);
	}

	public boolean setFirstMarketingPushAgree() {
		// Stores true, so isFirstMarketingPushAgree stops returning its default of false.
		return putBoolean("CS_pref", "PREF_KEY_FIRST_MARKETING_PUSH_AGREE", true);
	}

	// *** plus search - start ***
	public boolean setPortraitKeyboardHeight(int height) {
		return putInt("CS_pref", "CS_PLUS_SEARCH_PORTRAIT_KEYBOARD_HEIGHT", height);
	}

	public boolean setLandscapeKeyboardHeight(int height) {
		return putInt("CS_pref", "CS_PLUS_SEARCH_LANDSCAPE_KEYBOARD_HEIGHT", height);
	}

	public int getPortraitKeyboardHeight(Context context) {
		// With no saved height, the default is the keyboard_height dimension in pixels, truncated
		// by the int cast; for example, 245.7 becomes 245.
		return getInt2("CS_pref", "CS_PLUS_SEARCH_PORTRAIT_KEYBOARD_HEIGHT",
				(int)context.getResources().getDimension(R.dimen.keyboard_height));
	}

	public int getLandscapeKeyboardHeight(Context context) {
		// Uses the same dimension default as the portrait getter, so the two orientations agree
		// until one of them is saved.
		return getInt2("CS_pref", "CS_PLUS_SEARCH_LANDSCAPE_KEYBOARD_HEIGHT",
				(int)context.getResources().getDimension(R.dimen.keyboard_height));
	}
	// *** plus search - stop ***

	@Deprecated
	public boolean setUserName(String userName) {
		return putString("CS_pref", "CS_USER_NAME", userName);
	}

	public boolean setUserId(String userId) {
		// The id is Base64url-encoded and the result is encrypted before storage under
		// CS_ENCODED_ID. A null or empty id writes nothing and returns false, while an exception
		// during encoding or encryption blanks the key instead.
		boolean result = false;

		try {
			if (TextUtils.isEmpty(userId) == false) {
				result = putString("CS_pref", "CS_ENCODED_ID",
						AesUtil.encryptWithSecretKey(Base64Util.encodeBase64Url(userId)));
			}
		} catch (Exception e) {
			CsLog.logException(TAG, "[setUserID] Exception : ", e);
			result = putString("CS_pref", "CS_ENCODED_ID", "");
		}
		return result;
	}

	public boolean setUserPw(String userPw) {
		// Same encoding, encryption and failure rules as setUserId, applied to CS_ENCODED_PW.
		boolean result = false;

		try {
			if (TextUtils.isEmpty(userPw) == false) {
				result = putString("CS_pref", "CS_ENCODED_PW", 
						AesUtil.encryptWithSecretKey(Base64Util.encodeBase64Url(userPw)));
			}
		} catch (Exception e) {
			CsLog.logException(TAG, "[setUserPW] Exception : ", e);
			result = putString("CS_pref", "CS_ENCODED_PW", "");
		}
		return result;
	}

	public boolean setUserAppUseNum(String ctn) {
		// Unlike setUserId, this has no emptiness check and no Base64 step: the number is
		// encrypted as given, so getUserAppUseNum only needs to decrypt it. On failure the key is
		// blanked.
		boolean result = false;

		try {
			result = putString("CS_pref", "CS_APP_USE_CTN_ENCODED",
					AesUtil.encryptWithSecretKey(ctn));
		} catch (Exception e) {
			CsLog.logException(TAG, "[setUserAppUseNum] Exception : ", e);
			result = putString("CS_pref", "CS_APP_USE_CTN_ENCODED", "");
		}
		return result;
	}

	public boolean setUserKeyNum(String ctn) {
		// Encrypted as given, like setUserAppUseNum. On failure the key is blanked, and
		// getUserKeyNum then gets the empty string back.
		boolean result = false;
		
		try {
			result = putString("CS_pref", "CS_APP_KEY_CTN_ENCODED", 
					AesUtil.encryptWithSecretKey(ctn));
		} catch (Exception e) {
			CsLog.logException(TAG, "[setUserKeyNum] Exception : ", e);
			result = putString("CS_pref", "CS_APP_KEY_CTN_ENCODED", "");
		}
		return result;
	}
	
	public boolean setCtnList(String ctnList) {
		// getCtnList later decrypts this text and parses it as a JSON array of objects with ctn
		// and feeTypeCd fields; text in any other shape reads back as an empty list.
		boolean result = false;
		
		try {
			result = putString("CS_pref", "CS_APP_CTN_LIST", 
					AesUtil.encryptWithSecretKey(ctnList));
		} catch (Exception e) {
			CsLog.logException(TAG, "[setCtnList] Exception : ", e);
			result = putString("CS_pref", "CS_APP_CTN_LIST", "");
		}
		return result;
	}
	
	public boolean setAutoLogin(boolean value) {
		return putBoolean("CS_pref", "CS_auto_login", value);
	}

	public boolean setEasyLogin(boolean value) {
		return putBoolean("CS_pref", "CS_easy_login", value);
	}
	
	public boolean saveUsimSerial() {
		// The shared usimSerial field is updated from the device before encryption. If encryption
		// throws, the empty string is stored while usimSerial keeps the plain serial for the rest
		// of the process.
		usimSerial = PhoneUtil.getSimSerial(context);
		String encodedSerial = "";
		try {
			encodedSerial = AesUtil.encryptWithSecretKey(usimSerial);
		} catch (Exception e) {
			CsLog.logException(TAG, "[saveUsimSerial] Exception : ", e);
		}
		
		return putString("CS_pref", "CS_usim_serial", encodedSerial);
	}
	
	public boolean setNotiTablet(boolean value) {
		return putBoolean("CS_pref", "CS_NOTI_TABLET", value);
	}

	@Deprecated
	public boolean setSharedCtnEncList(String value) {
		return putString("CS_pref", "CS_SHARED_CTN_ENC_LIST", value);
	}

	@Deprecated
	public boolean setSharedCtnEncKey(String value) {
		return putString("CS_pref", "CS_SHARED_CTN_ENC_KEY", value);
	}
	
	public boolean setNotiKtToken(String value) {
		return putString("CS_pref", "CS_NOTI_KT_TOKEN", value);
	}

	public boolean setNotiSimpleAuthToken(String value) {
		return putString("CS_pref", "CS_NOTI_SIMPLE_AUTH_TOKEN", value);
	}

	public boolean setNotiSimpleAuthImeiCheck(boolean value) {
		return putBoolean("CS_pref", "CS_NOTI_SIMPLE_AUTH_IMEI_CHECK", value);
	}

	public boolean setPlusSearchUsernameToken(String plusUsernameToken) {
		return putString("CS_pref", "CS_PLUSSEARCH_USERNAME_TOKEN", plusUsernameToken);
	}

	public boolean setMainGuidePopupDoNotSee(boolean value) {
		return putBoolean("CS_pref", "CS_MAIN_GUIDE_POPUP_DO_NOT_SEE", value);
	}

	public boolean setSettingUpdatePopupDate(String date) {
		return putString("CS_pref", "CS_SETTING_UPDATE_POPUP_DATE", date);
	}

	public boolean setSimpleLookupAuto(boolean value) {
		return putBoolean("CS_pref", "CS_SIMPLE_LOOKUP_AUTO", value);
	}

	public boolean setSimpleLookupDoNotSee(boolean value) {
		return putBoolean("CS_pref", "CS_SIMPLE_LOOKUP_DO_NOT_SEE", value);
	}

	public boolean setOngoingNoti(boolean value) {
		return putBoolean("CS_pref", "CS_ONGOING_NOTI", value);
	}

	public boolean setOngoingNotiModel(boolean value) {
		return putBoolean("CS_pref", "CS_ONGOING_NOTI_MODEL", value);
	}

	public boolean setOngoingNotiCtnEncoded(String value) {
		return putString("CS_pref", "CS_ONGOING_NOTI_CTN_ENCODED", value);
	}

	public boolean setOngoingNotiUrl(String value) {
		return putString("CS_pref", "CS_ONGOING_NOTI_URL", value);
	}
	
	public boolean setNotiDataUrl(String value) {
		return putString("CS_pref", "CS_NOTI_DATA_URL", value);
	}
	
	public boolean setWidgetNumber(String widgetNumber) {
		// On encryption failure nothing is written and false is returned, so any earlier value
		// stays in place. The other encrypted setters blank their key in that case.
		boolean result = false;
		try {
			result = putString("CS_pref", "CS_WIDGET_NUMBER", AesUtil.encryptWithSecretKey(widgetNumber));
		} catch (Exception e) {
			CsLog.logException(TAG, "[setWidgetNumber] Exception : ", e);
			e.printStackTrace();
		}

		return result;
	}

	public boolean setNotiDataSavedTime(long millisTime) {
		return putLong("CS_pref", "CS_NOTI_DATA_SAVED_TIME", millisTime);
	}

	public boolean setNotiBgColor(int value) {
		return putInt("CS_pref", "CS_NOTI_BG_COLOR", value);
	}

	@Deprecated
	public String getUserName() {
		return getString3("CS_pref", "CS_USER_NAME");
	}

	public boolean setWidgetMenuVer(String value) {
		return putString("CS_pref", "CS_WIDGET_MENU_VER", value);
	}

	public String getWidgetFeeType() {
		return getString3("CS_pref", "CS_WIDGET_FEE_TYPE");
	}
	
	/**
	 * The return type is boxed Integer, but getInt2 yields a primitive, so the result is never
	 * null.
	 */
	public Integer getWidgetGeneralVocPct() {
		return getInt2("CS_pref", "CS_WIDGET_GENERAL_VOC_PCT", 0);
	}

	public Integer getWidgetGeneralSmsPct() {
		return getInt2("CS_pref", "CS_WIDGET_GENERAL_SMS_PCT", 0);
	}

	public Integer getWidgetGeneralDataPct() {
		return getInt2("CS_pref", "CS_WIDGET_GENERAL_DATA_PCT", 0);
	}

	public String getWidgetGeneralVocTotal() {
		return getString2("CS_pref", "CS_WIDGET_GENERAL_VOC_TOTAL", "");
	}

	public String getWidgetGeneralSmsTotal() {
		return getString2("CS_pref", "CS_WIDGET_GENERAL_SMS_TOTAL", "");
	}

	public String getWidgetGeneralDataTotal() {
		return getString2("CS_pref", "CS_WIDGET_GENERAL_DATA_TOTAL", "");
	}
	
	public boolean getWidgetGeneralDataChargeYn() {
		return getBoolean2("CS_pref", "CS_WIDGET_GENERAL_DATA_CHARGE_YN", false);
	}

	public String getWidgetGeneralDataChargeLink() {
		return getString2("CS_pref", "CS_WIDGET_GENERAL_DATA_CHARGE_LINK", "");
	}

	public Boolean getWidgetGeneralVocLimit() {
		return getBoolean2("CS_pref", "CS_WIDGET_GENERAL_VOC_LIMIT", false);
	}

	public Boolean getWidgetGeneralSmsLimit() {
		return getBoolean2("CS_pref", "CS_WIDGET_GENERAL_SMS_LIMIT", false);
	}

	public Boolean getWidgetGeneralDataLimit() {
		return getBoolean2("CS_pref", "CS_WIDGET_GENERAL_DATA_LIMIT", false);
	}

	public String getWidgetGeneralVocUse() {
		return getString2("CS_pref", "CS_WIDGET_GENERAL_VOC_USE", "");
	}

	public String getWidgetGeneralSmsUse() {
		return getString2("CS_pref", "CS_WIDGET_GENERAL_SMS_USE", "");
	}

	public String getWidgetGeneralDataUse() {
		return getString2("CS_pref", "CS_WIDGET_GENERAL_DATA_USE", "");
	}

	public String getWidgetGeneralVocRemain() {
		return getString2("CS_pref", "CS_WIDGET_GENERAL_VOC_REMAIN", "");
	}

	public String getWidgetGeneralSmsRemain() {
		return getString2("CS_pref", "CS_WIDGET_GENERAL_SMS_REMAIN", "");
	}

	public String getWidgetGeneralDataRemain() {
		return getString2("CS_pref", "CS_WIDGET_GENERAL_DATA_REMAIN", "");
	}

	public String getWidgetGeneralDataUseUnit() {
		return getString2("CS_pref", "CS_WIDGET_GENERAL_DATA_USEUNIT", "");
	}
	
	public int getWidgetRBaseR() {
		return getInt2("CS_pref", "CS_WIDGET_R_BASE_R", 0);
	}

	public int getWidgetRDataR() {
		return getInt2("CS_pref", "CS_WIDGET_R_DATA_R", 0);
	}

	public int getWidgetRSmsR() {
		return getInt2("CS_pref", "CS_WIDGET_R_SMS_R", 0);
	}
	
	public int getWidgetWibroDataPct() {
		return getInt2("CS_pref", "CS_WIDGET_WIBRO_DATA_PCT", 0);
	}

	public String getWidgetWibroDataUnit() {
		return getString2("CS_pref", "CS_WIDGET_WIBRO_DATA_UNIT", "");
	}

	public String getWidgetWibroDataTotal() {
		return getString2("CS_pref", "CS_WIDGET_WIBRO_DATA_TOTAL", "");
	}

	public String getWidgetWibroDataUse() {
		return getString2("CS_pref", "CS_WIDGET_WIBRO_DATA_USE", "");
	}

	public String getWidgetWibroDataRemain() {
		return getString2("CS_pref", "CS_WIDGET_WIBRO_DATA_REMAIN", "");
	}

	public String getBarcodeNum() {
		return getString2("CS_pref", "CS_barcode_num", "");
	}

	public String getBarcodeToday() {
		return getString2("CS_pref", "CS_barcode_today", "");
	}

	public int getNotiBgColor() {
		// This default applies until setNotiBgColor stores a value.
		return getInt2("CS_pref", "CS_NOTI_BG_COLOR", 0xFFFFFFFF);
	}

	public long getNotiDataSavedTime() {
		// Zero means no save time has been stored yet.
		return getLong2("CS_pref", "CS_NOTI_DATA_SAVED_TIME", 0);
	}

	public String getWidgetNumber() {
		String result;
		try {
			// The stored text is decrypted as read. Any exception during decryption yields the
			// empty string instead of propagating.
			result = AesUtil.decryptWithSecretKey(getString2("CS_pref", "CS_WIDGET_NUMBER", ""));
		} catch (Exception e) {
			CsLog.logException(TAG, "[getWidgetNumber] Exception : ", e);
			result = "";
		}
		return result;
	}

	public long getWidgetEventTime() {
		return getLong2("CS_pref", "CS_WIDGET_EVENT_TIME", 0);
	}
	
	public long getWidgetRefreshTime() {
		return getLong2("CS_pref", "CS_WIDGET_REFRESH_TIME", 0);
	}

	public String getWidgetMenuVer() {
		return getString2("CS_pref", "CS_WIDGET_MENU_VER", "");
	}

	public String getWidgetRefreshLimitText() {
		// The built-in message is shown until saveWidgetRefreshLimit stores its own text.
		return getString2("CS_pref", "CS_WIDGET_REFRESH_LIMIT_TEXT", "새로고침은 2시간동안 20회로 제한하고 있습니다.\n잠시후 다시 이용해주세요.");
	}

	public String getWidgetRefreshLimitBttnTxt() {
		return getString2("CS_pref", "CS_WIDGET_REFRESH_LIMIT_BTTN_TXT", "");
	}

	public String getWidgetRefreshLimitBttnTxtAlt() {
		return getString2("CS_pref", "CS_WIDGET_REFRESH_LIMIT_BTTN_TXT_ALT", "");
	}

	public int getWidgetRefreshLimitMinute() {
		return getInt2("CS_pref", "CS_WIDGET_REFRESH_LIMIT_MINUTE", 120);
	}

	public boolean isWidgetRefreshLimitSet() {
		// Reads the same CS_WIDGET_REFRESH_LIMIT key as isWidgetRefreshLimited but defaults to
		// true, so the two give different answers only while the key has never been written.
		return getBoolean2("CS_pref", "CS_WIDGET_REFRESH_LIMIT", true);
	}

	public boolean isWidgetRefreshLimited() {
		return getBoolean2("CS_pref", "CS_WIDGET_REFRESH_LIMIT", false);
	}

	public boolean isCurrentNotice() {
		return getBoolean2("CS_pref", "CS_current_notice", false);
	}

	// index 1~6번까지
	public int getWidgetFontColor(int idx) {
		int result;
		// An index outside 1 to 6 reads slot 1 rather than failing, so a caller always gets a
		// colour even where the matching setter refused to write.
		switch (idx) {
		case 1:
			result = getInt2("CS_pref", "CS_WIDGET_FONT_COLOR1", 0xFFFFFFFF);
			break;
		case 2:
			result = getInt2("CS_pref", "CS_WIDGET_FONT_COLOR2", 0xFFFFFFFF);
			break;
		case 3:
			result = getInt2("CS_pref", "CS_WIDGET_FONT_COLOR3", 0xFFFFFFFF);
			break;
		case 4:
			result = getInt2("CS_pref", "CS_WIDGET_FONT_COLOR4", 0xFFFFFFFF);
			break;
		case 5:
			result = getInt2("CS_pref", "CS_WIDGET_FONT_COLOR5", 0xFFFFFFFF);
			break;
		case 6:
			result = getInt2("CS_pref", "CS_WIDGET_FONT_COLOR6", 0xFFFFFFFF);
			break;
		default:
			result = getInt2("CS_pref", "CS_WIDGET_FONT_COLOR1", 0xFFFFFFFF);
			break;
		}
		return result;
	}

	// index 1~6번까지
	public int getWidgetBgTransparency(int idx) {
		int result;
		// An index outside 1 to 6 reads slot 1; a slot that has never been written reads as 1.
		switch (idx) {
		case 1:
			result = getInt2("CS_pref", "CS_WIDGET_BG_TRANSPARENCY1", 1);
			break;
		case 2:
			result = getInt2("CS_pref", "CS_WIDGET_BG_TRANSPARENCY2", 1);
			break;
		case 3:
			result = getInt2("CS_pref", "CS_WIDGET_BG_TRANSPARENCY3", 1);
			break;
		case 4:
			result = getInt2("CS_pref", "CS_WIDGET_BG_TRANSPARENCY4", 1);
			break;
		case 5:
			result = getInt2("CS_pref", "CS_WIDGET_BG_TRANSPARENCY5", 1);
			break;
		case 6:
			result = getInt2("CS_pref", "CS_WIDGET_BG_TRANSPARENCY6", 1);
			break;
		default:
			result = getInt2("CS_pref", "CS_WIDGET_BG_TRANSPARENCY1", 1);
			break;
		}
		return result;
	}

	// index 1~6번까지
	public int getWidgetBgColor(int idx) {
		int result;
		// An index outside 1 to 6 reads slot 1; a slot that has never been written reads as zero.
		switch (idx) {
		case 1:
			result = getInt2("CS_pref", "CS_WIDGET_BG_COLOR1", 0x00000000);
			break;
		case 2:
			result = getInt2("CS_pref", "CS_WIDGET_BG_COLOR2", 0x00000000);
			break;
		case 3:
			result = getInt2("CS_pref", "CS_WIDGET_BG_COLOR3", 0x00000000);
			break;
		case 4:
			result = getInt2("CS_pref", "CS_WIDGET_BG_COLOR4", 0x00000000);
			break;
		case 5:
			result = getInt2("CS_pref", "CS_WIDGET_BG_COLOR5", 0x00000000);
			break;
		case 6:
			result = getInt2("CS_pref", "CS_WIDGET_BG_COLOR6", 0x00000000);
			break;
		default:
			result = getInt2("CS_pref", "CS_WIDGET_BG_COLOR1", 0x00000000);
			break;
		}
		return result;
	}

	public String getAppLastVer() {
		return getString3("CS_pref", "PREF_KEY_APP_LAST_VER");
	}

	public boolean setAppLastVer(String value) {
		return putString("CS_pref", "PREF_KEY_APP_LAST_VER", value);
	}

	public DashboardDto getDashboard() {
		// Reads the JSON written by saveDashboard. With nothing stored, Gson parses the empty
		// default to null, so callers receive null rather than an empty DashboardDto.
		SharedPreferences pref = context.getSharedPreferences("CS_pref", Context.MODE_PRIVATE);
		
		Gson gson = new Gson();
		return gson.fromJson(pref.getString("NOTI_GSON", ""), DashboardDto.class);
	}

	public boolean saveDashboard(DashboardDto notiObj) {
		// Uses its own editor rather than putString, so the whole DTO is serialized by Gson into
		// NOTI_GSON in a single commit.
		SharedPreferences.Editor prefEditor = context.getSharedPreferences("CS_pref", Context.MODE_PRIVATE).edit();

		Gson gson = new Gson();
		prefEditor.putString("NOTI_GSON", gson.toJson(notiObj));
		
		return prefEditor.commit();
	}

	public boolean isFirstEnterVersion5() {
		return getBoolean2("CS_pref", "CS_FIRST_ENTER_VERSION_5.0", true);
	}

	public boolean isFirstMarketingPushAgree() {
		return getBoolean2("CS_pref", "PREF_KEY_FIRST_MARKETING_PUSH_AGREE", false);
	}

	public String getDisableNotice() {
		return getString2("CS_pref", "CS_disable_notice", "");
	}
	
	public void clearUserData() {
		// Blanks both the legacy plain keys and the encrypted keys, so getUserId and getUserPw
		// find nothing on either path. The plus-search token is replaced with a new value from
		// AesUtil.generateMd5Token rather than cleared. Each write is its own commit.
		putString("CS_pref", "CS_user_id", "");
		putString("CS_pref", "CS_user_pw", "");
		putString("CS_pref", "CS_ENCODED_ID", "");
		putString("CS_pref", "CS_ENCODED_PW", "");
		putString("CS_pref", "CS_NOTI_KT_TOKEN", "");
		putString("CS_pref", "CS_APP_USE_CTN_ENCODED", "");
		putString("CS_pref", "CS_APP_CTN_LIST", "");
		putString("CS_pref", "CS_APP_KEY_CTN_ENCODED", "");
		putString("CS_pref", "CS_ONGOING_NOTI_CTN_ENCODED", "");
		putString("CS_pref", "CS_WIDGET_NUMBER", "");
		putString("CS_pref", "CS_PLUSSEARCH_USERNAME_TOKEN", AesUtil.generateMd5Token());
	}

	public void clearSimpleAuth() {
		// Resets both simple-auth values to the defaults their getters use when nothing is stored.
		putString("CS_pref", "CS_NOTI_SIMPLE_AUTH_TOKEN", "");
		putBoolean("CS_pref", "CS_NOTI_SIMPLE_AUTH_IMEI_CHECK", false);
	}

	//////////////////////////////////////////////////////////////
	// 로그인 설정 - start //
	//////////////////////////////////////////////////////////////
	public String getUserPw() {
		// When CS_ENCODED_PW is set, its decryption is returned, which is the Base64url form that
		// setUserPw encrypted. Otherwise a legacy CS_user_pw value is decrypted, moved to the new
		// key through setUserPw, and returned encoded with Base64Util.encodeBase64. An empty store
		// or any exception gives the empty string.
		String decodedPw;
		
		try {
			String encodedPw = getString2("CS_pref", "CS_ENCODED_PW", "");
			if (TextUtils.isEmpty(encodedPw) == false) {
				decodedPw = AesUtil.decryptWithSecretKey(encodedPw);
			} else {
				encodedPw = getString2("CS_pref", "CS_user_pw", "");
				if (TextUtils.isEmpty(encodedPw) == false) {
					decodedPw = AesUtil.decryptWithSecretKey(encodedPw);
					// This migration write makes later calls take the CS_ENCODED_PW branch; the
					// legacy key itself is left as it was.
					setUserPw(decodedPw);
					decodedPw = Base64Util.encodeBase64(decodedPw);
				} else {
					decodedPw = "";
				}
			}
		} catch (Exception e) {
			CsLog.logException(TAG, "[getUserPW] Exception : ", e);
			decodedPw = "";
		}
		return decodedPw;
	}

	public String getUserId() {
		// Uses the same two-path lookup and legacy migration as getUserPw, with CS_ENCODED_ID and
		// CS_user_id in place of the password keys.
		String decodedId;
		
		try {
			String encodedId = getString2("CS_pref", "CS_ENCODED_ID", "");
			if (TextUtils.isEmpty(encodedId) == false) {
				decodedId = AesUtil.decryptWithSecretKey(encodedId);
			} else {
				encodedId = getString2("CS_pref", "CS_user_id", "");
				if (TextUtils.isEmpty(encodedId) == false) {
					decodedId = AesUtil.decryptWithSecretKey(encodedId);
					// After this write, later calls read CS_ENCODED_ID directly; CS_user_id is
					// left in place until clearUserData blanks it.
					setUserId(decodedId);
					decodedId = Base64Util.encodeBase64(decodedId);
				} else {
					decodedId = "";
				}
			}
		} catch (Exception e) {
			CsLog.logException(TAG, "[getUserID] Exception : ", e);
			decodedId = "";
		}
		return decodedId;
	}

	public String getUserAppUseNum() {
		String result;
		
		try {
			// The stored value is decrypted as read, with no emptiness check first; any exception
			// gives the empty string.
			String encodedAppUseNum = getString2("CS_pref", "CS_APP_USE_CTN_ENCODED", "");
			result = AesUtil.decryptWithSecretKey(encodedAppUseNum);
		} catch (Exception e) {
			CsLog.logException(TAG, "[getUserAppUseNum] Exception : ", e);
			result = "";
		}
		return result;
	}

	public String getUserKeyNum() {
		String result;

		try {
			// Mirrors getUserAppUseNum for the key number written by setUserKeyNum.
			String encodedKeyNum = getString2("CS_pref", "CS_APP_KEY_CTN_ENCODED", "");
			result = AesUtil.decryptWithSecretKey(encodedKeyNum);
		} catch (Exception e) {
			CsLog.logException(TAG, "[getUserKeyNum] Exception : ", e);
			result = "";
		}
		return result;
	}
	
	public ArrayList<CtnData> getCtnList() {
		// Never returns null. The list is empty when nothing is stored, when decryption fails, or
		// when the decrypted text is not a JSON array.
		ArrayList<CtnData> ctnList = new ArrayList<CtnData>();
		
		try {
			String encodedCtnList = getString2("CS_pref", "CS_APP_CTN_LIST", "");
			if (encodedCtnList == null || TextUtils.isEmpty(encodedCtnList)) {
				return ctnList;
			}
			
			String decryptedCtnList;
			decryptedCtnList = AesUtil.decryptWithSecretKey(encodedCtnList);
			
			if (decryptedCtnList != null && TextUtils.isEmpty(decryptedCtnList) == false) {
				JSONArray jsonArray = new JSONArray(decryptedCtnList);
				for (int i = 0; i < jsonArray.length(); i++) {
					try {
						// Each entry is handled in its own try block. An element that is not an
						// object, or that lacks feeTypeCd, is logged and skipped while the rest
						// still load; entries whose ctn is missing or JSON null are skipped
						// without logging.
						JSONObject ctnObj = (JSONObject) jsonArray.get(i);
						if (ctnObj.isNull("ctn") == false) {
							CtnData ctnData = new CtnData();
							ctnData.setCtn(ctnObj.getString("ctn"));
							ctnData.setFeeTypeCd(ctnObj.getString("feeTypeCd"));
							
							ctnList.add(ctnData);
						}
					} catch (Exception e) {
						CsLog.logException(TAG, "[getCtnList] Exception : ", e);
					}
				}
			}
		} catch (Exception e) {
			CsLog.logException(TAG, "[getCtnList] Exception : ", e);
		}
		return ctnList;
	}

	// 저장된 회선 목록에서 ctn 에 해당하는 요금 유형 코드를 찾음
	public String getFeeTypeCd(String ctn) {
		// Decrypts and parses the whole stored list on every call and returns the fee type of the
		// first entry whose ctn matches ignoring case. It returns null when nothing matches,
		// including when ctn is null, since equalsIgnoreCase(null) is false.
		ArrayList<CtnData> ctnList = peekInstance().getCtnList();
		if (ctnList != null) {
			Iterator<CtnData> iterator = ctnList.iterator();
			while (iterator.hasNext()) {
				CtnData ctnData = iterator.next();
				if (ctnData != null && TextUtils.isEmpty(ctnData.getCtn()) == false
						&& ctnData.getCtn().equalsIgnoreCase(ctn)) {
					return ctnData.getFeeTypeCd();
				}
			}
		}
		return null;
	}
	
	public String getNotiKtToken() {
		return getString2("CS_pref", "CS_NOTI_KT_TOKEN", "");
	}

	public String getNotiSimpleAuthToken() {
		return getString2("CS_pref", "CS_NOTI_SIMPLE_AUTH_TOKEN", "");
	}

	public boolean isNotiSimpleAuthImeiCheck() {
		return getBoolean2("CS_pref", "CS_NOTI_SIMPLE_AUTH_IMEI_CHECK", false);
	}

	public String getPlusSearchUsernameToken() {
		return getString3("CS_pref", "CS_PLUSSEARCH_USERNAME_TOKEN");
	}

	public boolean isMainGuidePopupDoNotSee() {
		return getBoolean2("CS_pref", "CS_MAIN_GUIDE_POPUP_DO_NOT_SEE", false);
	}

	public String getSettingUpdatePopupDate() {
		return getString2("CS_pref", "CS_SETTING_UPDATE_POPUP_DATE", "");
	}

	public boolean isSimpleLookupAuto() {
		return getBoolean2("CS_pref", "CS_SIMPLE_LOOKUP_AUTO", true);
	}

	public boolean isSimpleLookupDoNotSee() {
		return getBoolean2("CS_pref", "CS_SIMPLE_LOOKUP_DO_NOT_SEE", false);
	}

	public boolean isOngoingNoti() {
		return getBoolean2("CS_pref", "CS_ONGOING_NOTI", false);
	}

	public boolean isOngoingNotiModel() {
		// Below Jelly Bean, a range that also covers everything below Honeycomb, the method
		// returns false whatever flag is stored.
		boolean result = getBoolean2("CS_pref", "CS_ONGOING_NOTI_MODEL", false);

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			result = false;
		}

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			result = false;
		}

		return result;
	}

	public String getOngoingNotiCtnEncoded() {
		return getString2("CS_pref", "CS_ONGOING_NOTI_CTN_ENCODED", "");
	}

	public String getOngoingNotiUrl() {
		return getString2("CS_pref", "CS_ONGOING_NOTI_URL", "");
	}
	
	public String getNotiDataUrl() {
		return getString2("CS_pref", "CS_NOTI_DATA_URL", "");
	}

	public long getOngoingNotiTime() {
		return getLong2("CS_pref", "CS_ONGOING_NOTI_TIME", 0);
	}

	public boolean isAutoLogin() {
		return getBoolean2("CS_pref", "CS_auto_login", false);
	}

	public boolean isEasyLogin() {
		return getBoolean2("CS_pref", "CS_easy_login", false);
	}
	
	public boolean isNotiTablet() {
		return getBoolean2("CS_pref", "CS_NOTI_TABLET", false);
	}

	public void loadUsimSerial() {
		try {
			// If decryption throws, usimSerial keeps the encrypted text just read. An empty stored
			// value leaves the field empty without trying to decrypt.
			usimSerial = getString2("CS_pref", "CS_usim_serial", "");
			if (TextUtils.isEmpty(usimSerial) == false) {
				usimSerial = AesUtil.decryptWithSecretKey(usimSerial);
			}
		} catch (Exception e) {
			CsLog.logException(TAG, "[getSaveUsimSerial] Exception : ", e);
		}
	}

	public void setLockPw(String value) {
		// Calling this also retires the legacy CS_lock_pw key, so getLockPw will not migrate it a
		// second time.
		try {
			// clean legacy data
			putString("CS_pref", "CS_lock_pw", "");

			// new data
			if (TextUtils.isEmpty(value)) {
				// A value that is only the prefix marks the lock as off; getLockState maps a value
				// of exactly this length to LOCK_OFF.
				putString("CS_pref", "LOCK_SCREEN_PW", "029f");
			} else {
				// The digest covers the value's bytes in the platform default charset and is
				// computed by PhoneUtil.digestToHex with SHA-256; getLockState treats any text
				// after the prefix as lock on.
				String digest = PhoneUtil.digestToHex(value.getBytes(), "SHA-256");
				putString("CS_pref", "LOCK_SCREEN_PW", "029f" + digest);
			}
		} catch (Exception e) {
			CsLog.logException(TAG, "[setLockPw] Exception : ", e);
		}
	}

	public void migrateLockPw() {
		try {
			// new data
			putString("CS_pref", "LOCK_SCREEN_PW", "029f" + getLockPw());
		} catch (Exception e) {
			CsLog.logException(TAG, "[setLockPwMigration] Exception : ", e);
		}
	}

	/*
		0 : 유효하지 않은 상태
		4 : 잠금 설정 하지 않음 ('029f')
		n : 4보다 길면 잠금 설정 ('029f###')
	*/
	public String getLockPw() {
		String result;

		try {
			// When LOCK_SCREEN_PW is set, it is returned unchanged, prefix included, and the
			// legacy key is not consulted.
			String lockPw = getString2("CS_pref", "LOCK_SCREEN_PW", "");
			if (!TextUtils.isEmpty(lockPw)) {
				result = lockPw;
			} else {
				// 기존 CS_lock_pw 값이 있으면 새 형식으로 옮김
				String lock = getString2("CS_pref", "CS_lock_pw", "");

				if (TextUtils.isEmpty(lock)) {
					result = "";
				} else {
					// 숫자 4자리가 아니면 암호화된 값
					if (!lock.matches("^[0-9]{4}$")) {
						lock = AesUtil.decryptWithSecretKey(lock);
					}

					// Saves the prefixed digest under LOCK_SCREEN_PW and blanks CS_lock_pw, so
					// from then on calls take the first branch.
					setLockPw(lock);

					// This first migration call returns the digest without the prefix; from the
					// next call on, the prefixed value saved by setLockPw is returned instead.
					result = PhoneUtil.digestToHex(lock.getBytes(), "SHA-256");
				}
			}
		} catch (Exception e) {
			CsLog.logException(TAG, "[getLockPw] Exception : ", e);
			result = "";
		}
		return result;
	}

	public LockState getLockState() {
		LockState state;

		// Decided by the prefix: text longer than the prefix means a digest follows and gives
		// LOCK_ON, exactly the prefix gives LOCK_OFF, and anything else gives LOCK_ERROR. That
		// includes the empty string that getLockPw returns after an exception.
		String lockPw = getLockPw();
		if (!TextUtils.isEmpty(lockPw)) {
			if (lockPw.startsWith("029f") && lockPw.length() > "029f".length()) {
				// 지정
				state = LockState.LOCK_ON;
			} else if (lockPw.startsWith("029f") && lockPw.length() == "029f".length()) {
				// 해지
				state = LockState.LOCK_OFF;

			} else {
				// 유효하지 않음
				state = LockState.LOCK_ERROR;
			}
		} else {
			// 유효하지 않음
			state = LockState.LOCK_ERROR;
		}

		return state;
	}
	//////////////////////////////////////////////////////////////
	// 로그인 설정 - stop
	//////////////////////////////////////////////////////////////
}
