/*
 * Keeps three values in step between LocalDataStore on the device and a ContentProvider reached
 * through ContentResolver.insert: a request ID, a token and a USIM phone number. The provider
 * returns each value it reads back in the second path segment of the Uri that insert returns.
 * resolveKey and resolveToken reconcile the two copies: the provider's value wins and is written
 * locally, and a value held only locally is pushed up. The save, clear and reset methods write
 * both sides. Every provider URI starts with CONTENT_URI_PREFIX and PROVIDER_AUTHORITY, with "2"
 * after the authority when ConfigConstants.ACTIVE_FLAG is set; the class also changes the global
 * fields in StateFlags and ConfigConstants.
 */
package com.kt.SimpleLogin.simplelogin_lib;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.TimeZone;

@SuppressWarnings("all")
class SimpleLoginUtil {

	static String cachedValue = "";

	static int getMode() { return StateFlags.stateF; }

	static boolean debugFlag = false;

	/**
	 * Entering test mode saves the current StateFlags.stateF in stateN and forces stateF to 1.
	 * Leaving restores it only when a value was saved (stateN is not -1), then marks the slot
	 * empty again with -1. Calling setTestMode(true) twice saves 1 over the earlier value, so the
	 * mode before the first call is not restored.
	 */
	static void setTestMode(boolean aFlag) {
		if (aFlag) {
			StateFlags.stateN = StateFlags.stateF;
			StateFlags.stateF = 1;
		} else {
			if (StateFlags.stateN != -1) {
				StateFlags.stateF = StateFlags.stateN;
				StateFlags.stateN = -1;
			}
		}
	}

	static int getLevel() { return StateFlags.stateG; }

	/**
	 * 문자열 끝 6자리 중 앞 2자리를 마스킹 문자로 치환
	 * 
	 * @param aValue
	 *            원본 문자열
	 * @return 마스킹된 문자열
	 */
	static String maskSuffix(String aValue) {
		// Needs at least six characters, or substring throws StringIndexOutOfBoundsException. The
		// first two of the last six characters are replaced by MASK_TEXT; for an 11-character
		// value, the tail starts at index 5, so indices 5 and 6 are replaced and the rest are
		// kept.
		String tail = aValue.substring(aValue.length() - 6);
		StringBuffer buffer = new StringBuffer(tail);
		String head = aValue.substring(0, aValue.length() - 6);
		buffer.replace(0, 2, StringDecoder.decodeAlt(PathSegments.MASK_TEXT));
		return head + buffer.toString();
	}

	/**
	 * 현재 시각 기준의 타임 스탬프를 14자리 숫자 문자열로 변환
	 * 
	 * @param aTimeStamp
	 *            현재 시각으로 재설정되는 Date 객체
	 * @return 14자리 숫자 문자열
	 */
	static String formatTimestamp(Date aTimeStamp) {
		// The Date argument is overwritten, not read. It is set to now minus the zone's offset
		// (the raw offset, plus DST savings when DST is in effect now), so formatting it in the
		// local zone prints the GMT wall-clock time. For example, in a zone at GMT+9 without DST,
		// 18:00 local becomes an instant whose local reading is 09:00.
		SimpleDateFormat formatter = new SimpleDateFormat(
				StringDecoder.decode(PathSegments.DATE_PATTERN));
		Calendar cal = Calendar.getInstance();
		long miliseconds = cal.getTimeInMillis();
		TimeZone timeZone = cal.getTimeZone();
		int gmOffset = timeZone.getRawOffset();

		if (timeZone.inDaylightTime(new Date())) {
			gmOffset = gmOffset + timeZone.getDSTSavings();
		}

		long toLong = 0L;

		toLong = miliseconds - gmOffset;
		toLong = toLong + 0L;
		aTimeStamp.setTime(toLong);

		String temp = "";

		temp = formatter.format(aTimeStamp);

		// Anything other than exactly 14 digits, such as output containing locale-specific
		// characters, falls back to formatGmtTimestamp, which receives the already shifted Date.
		if (temp.matches("[0-9]+") && (temp.length() == 14)) {
			Logger.logAtLevel(StringDecoder.decode(PathSegments.UTIL_LOG_TAG), "gt1 : " + temp, 1);
		} else {
			Date dt = aTimeStamp;

			temp = formatGmtTimestamp(dt);
		}

		return temp;
	}

	/**
	 * X509 인증서 생성
	 * 
	 * @param aX509String
	 *            데이터
	 * @return X509Certificate 객체 or Null
	 */
	private static X509Certificate parseCertificate(byte[] aX509String) {
		// Any failure, such as an unknown certificate type or provider or bytes that do not parse,
		// gives null, and isSignedBy treats null as no match.
		X509Certificate result = null;
		CertificateFactory certFactory;
		try {
			String certType = StringDecoder.decode(PathSegments.CERT_TYPE);
			String provider = StringDecoder.decode(PathSegments.CERT_PROVIDER);
			certFactory = CertificateFactory.getInstance(certType, provider);

			InputStream inputStream = new ByteArrayInputStream(aX509String);
			result = (X509Certificate) certFactory
					.generateCertificate(inputStream);
			inputStream.close();
		} catch (Exception e1) {
			result = null;
		}

		return result;
	}

	/**
	 * 토큰 값을 로컬 데이터 스토어, DB 에 저장
	 * 
	 * @param aContext
	 *            Context
	 * @param aValueString
	 *            토큰 값
	 */
	static void saveAndUpload(Context aContext, String aValueString) {
		// The local write comes before the provider upload; uploadToken swallows its own errors,
		// so a provider failure leaves only the local copy updated.
		LocalDataStore lds = LocalDataStore.getInstance();
		lds.writeValue(StringDecoder.decode(PathSegments.TOKEN_KEY), aValueString);

		uploadToken(aContext, aValueString);
	}

	/**
	 * 저장된 USIM 번호와 현재 단말 번호를 비교해 변경 여부를 확인하는 메소드
	 * 
	 * @param aContext
	 *            Context
	 * @return Boolean 변경 여부
	 */
	static boolean isSimStateChanged(Context aContext) {
		boolean result = false;
		String masterNum = fetchMasterNumber(aContext);// DB내에 저장하고 있는
														// 마스터 번호
		LocalDataStore lds = LocalDataStore.getInstance();
		// readValue returns "" rather than null when the key is absent, and getPhoneNumber
		// replaces a null or empty number with EMPTY_MARKER, so the later string comparisons do
		// not meet null from these two sources.
		String localNum = lds.readValue(StringDecoder.decode(PathSegments.USIM_KEY));
		String simNum = getPhoneNumber(aContext);// 현재 디바이스내 개인번호
		String tag = StringDecoder.decode(PathSegments.UTIL_LOG_TAG);

		Logger.logAtLevel(tag, StringDecoder.decode(PathSegments.MASTER_NUMBER_LOG) + masterNum,
				2);
		Logger.logAtLevel(tag, StringDecoder.decode(PathSegments.LOCAL_NUMBER_LOG) + localNum,
				2);
		Logger.logAtLevel(tag, StringDecoder.decode(PathSegments.SIM_NUMBER_LOG) + simNum,
				2);

		if (masterNum == null) {
			masterNum = "";
		}
		if (localNum == null) {
			localNum = "";
		}

		// 마스터, 로컬 번호가 모두 저장되어 있는지
		boolean storedNumbersPresent = !masterNum.equalsIgnoreCase(StringDecoder.decodeAlt(PathSegments.EMPTY_MARKER))
				&& !masterNum.equalsIgnoreCase("") && masterNum != null
				&& !localNum.equalsIgnoreCase(StringDecoder.decodeAlt(PathSegments.EMPTY_MARKER))
				&& !localNum.equalsIgnoreCase("") && localNum != null;
		// 현재 SIM 번호가 유효한지
		boolean simNumberPresent = !simNum.equalsIgnoreCase(StringDecoder.decode(PathSegments.DEFAULT_NUMBER))
				&& !simNum.equalsIgnoreCase(StringDecoder.decodeAlt(PathSegments.EMPTY_MARKER))
				&& simNum != null;

		// Returns false when nothing can be compared: the stored numbers are incomplete and the
		// SIM gives no usable number.
		if (!storedNumbersPresent && !simNumberPresent) {
			return result;
		}

		// Treated as a change: the provider reports EMPTY_MARKER as the master number, or the
		// local number is EMPTY_MARKER while the SIM reading is "".
		if (masterNum.equalsIgnoreCase(StringDecoder.decodeAlt(PathSegments.EMPTY_MARKER))
				|| (localNum.equalsIgnoreCase(StringDecoder.decodeAlt(PathSegments.EMPTY_MARKER))
						&& !simNum.equalsIgnoreCase(StringDecoder.decodeAlt(PathSegments.EMPTY_MARKER))
						&& simNum.equalsIgnoreCase("") && simNum != null)) {
			result = true;
			return result;
		}

		// A SIM number that matches neither stored copy counts as a new SIM. A match with either
		// copy passes this test: local "A", master "B" and SIM "B" reach the final check.
		if (!simNum.equalsIgnoreCase(localNum) && !simNum.equalsIgnoreCase(masterNum)) {
			result = true;
			return result;
		}

		// masterNum cannot be EMPTY_MARKER here because that case already returned, so the left
		// operand is true and the result is simply whether the SIM number is now EMPTY_MARKER or
		// DEFAULT_NUMBER.
		result = (!masterNum.equalsIgnoreCase(StringDecoder.decodeAlt(PathSegments.EMPTY_MARKER))
				|| !localNum.equalsIgnoreCase(""))
				&& (simNum.equalsIgnoreCase(StringDecoder.decodeAlt(PathSegments.EMPTY_MARKER))
						|| simNum.equalsIgnoreCase(StringDecoder.decode(PathSegments.DEFAULT_NUMBER)));

		return result;

	}

	// GMT 기준 타임 스탬프를 14자리 숫자 문자열로 변환
	private static String formatGmtTimestamp(Date aTimeStamp) {
		// Formats in GMT and forces 14 characters. An all-digit result longer than 14 is cut to
		// 14, and a shorter one is padded with trailing zeros: "12345678" becomes
		// "12345678000000".
		String ret = "";
		SimpleDateFormat formatter = new SimpleDateFormat(
				StringDecoder.decode(PathSegments.DATE_PATTERN));
		formatter.setTimeZone(TimeZone.getTimeZone("GMT"));

		String result = formatter.format(aTimeStamp);

		String tag = StringDecoder.decode(PathSegments.UTIL_LOG_TAG);

		Logger.logAtLevel(tag, "gt2 : " + result, 2);

		// With non-digit output, the first eight characters are kept when they are all digits and
		// TIME_SUFFIX is appended; otherwise the result falls to "".
		if (!result.matches("[0-9]+")) {

			// with the pattern table blank the result is "": it then ends as "" below
			String temp = result.substring(0, Math.min(8, result.length()));

			if (temp.matches("[0-9]+")) {
				result = temp + StringDecoder.decode(PathSegments.TIME_SUFFIX);

			} else {
				result = "";
			}
		} else {

			if (result.length() != 14) {
				if (result.length() > 14) {
					result = result.substring(0, 14);

				} else {

					int dif = 14 - result.length();

					for (int i = 0; i < dif; i++) {
						result = result + "0";
					}
				}
			}
		}

		Logger.logAtLevel(tag, "gt2 : " + result, 2);

		ret = result;

		return ret;
	}

	/**
	 * 네트워크 접속 상태 확인
	 * 
	 * @param aContext
	 * @return 네트워크 접속 결과
	 */
	static boolean isNetworkConnected(Context aContext) {
		// A network that is still connecting counts as connected; with no active network,
		// getActiveNetworkInfo returns null and the result is false.
		ConnectivityManager connectivity = (ConnectivityManager) aContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeInfo = connectivity.getActiveNetworkInfo();

		if (activeInfo != null && activeInfo.isConnectedOrConnecting())
			return true;
		else
			return false;
	}

	/**
	 * 패키지 서명 인증서의 발급자 확인
	 * 
	 * @param aContext
	 *            Context
	 * @return 발급자 조건 일치 시 true / 불일치 시 false
	 */
	private static boolean isSignedBy(Context aContext, String pkgName) {
		// Reads the first signing certificate of pkgName and puts each comma-separated part of the
		// issuer DN on its own line so that Properties can parse it. It then checks whether the
		// ISSUER_FIELD attribute starts with ISSUER_PREFIX. For example, "CN=a, O=b" loads as the
		// lines "CN=a" and " O=b", and Properties skips the leading space, so key "O" maps to "b".
		// A missing package, missing certificate or failed load all give false.
		boolean result = false;
		byte[] pkgData = getPackageSignature(aContext, pkgName);

		if (pkgData != null) {
			X509Certificate x509 = parseCertificate(pkgData);

			if (x509 != null) {
				String name = x509.getIssuerDN().toString();

				Properties props = new Properties();
				try {
					String alter = name.replaceAll(",", "\n");
					props.load(new ByteArrayInputStream(alter.toString()
							.getBytes(StringDecoder.decode(PathSegments.CHARSET_NAME))));
				} catch (Exception e) {
				}

				String orgName = props.getProperty(StringDecoder.decode(PathSegments.ISSUER_FIELD),
						null);

				if (orgName != null) {
					if (orgName.startsWith(StringDecoder.decode(PathSegments.ISSUER_PREFIX))) {
						result = true;
					}
				}
			}
		}

		return result;
	}

	private static void noOp() {
	}

	/**
	 * 버전 확인용 패키지가 설치된 경우 버전 정보를 Toast 로 표시
	 * 
	 * @param aContext
	 *            컨텍스트
	 */
	static void showVersionToast(Context aContext) {
		// Acts only when the VERSION_PACKAGE app is installed. The worker thread has no looper of
		// its own, so it builds a Handler on the main looper and sends it an empty message;
		// handleMessage, and with it the Toast, then runs on the UI thread.
		if (isPackageInstalled(aContext, StringDecoder.decodeAlt(PathSegments.VERSION_PACKAGE))) {
			final String version = getVersion();
			final String versionText = ">>>   "
					+ StringDecoder.decode(PathSegments.VERSION_LABEL) + " : ("
					+ version + ")   <<<";

			final Context context = aContext;
			new Thread(new Runnable() {

				@Override
				public void run() {

					// Use Handler to display toast in
					// main UI thread.
					new Handler(Looper.getMainLooper()) {

						@Override
						public void handleMessage(Message msg) {
							// Toast 생성
							Toast toast = Toast.makeText(context,
									versionText,
									Toast.LENGTH_LONG);

							// 위치지정
							toast.setGravity(Gravity.TOP, 0, 100);

							// Toast 표시
							toast.show();
						}

					}.sendEmptyMessage(0);

				}

			}).start();
		}
	}

	/**
	 * 디바이스 내부 서명 파일 조회
	 * 
	 * @param aContext
	 * @param aTargetPackageName
	 * @return 타겟 패키지 내부의 인증서 바이트 배열
	 */
	private static byte[] getPackageSignature(Context aContext,
			String aTargetPackageName) {
		// Gives null when the package is absent or the signature lookup throws, because the
		// exception is swallowed; only the first signature in the array is used.
		byte[] returnData = null;
		PackageManager pm = aContext.getPackageManager();
		PackageInfo packageInfo;

		try {
			packageInfo = pm.getPackageInfo(aTargetPackageName,
					PackageManager.GET_SIGNATURES);
			returnData = packageInfo.signatures[0].toByteArray();

		} catch (Exception e) {
		}

		return returnData;
	}

	/**
	 * 디버그 모드 설정
	 * 
	 * @param aContext
	 *            컨텍스트
	 * @return Boolean 디버그 패키지 설치 여부
	 */
	static boolean updateDebugMode(Context aContext) {
		boolean result = false;

		// While the DEBUG_PACKAGE app is installed, the log level StateFlags.stateG is forced to 2
		// and ConfigConstants.RUNNING_FLAG is set; once the package is gone, the saved level is
		// restored and the flag is cleared.
		if (isPackageInstalled(aContext, StringDecoder.decodeAlt(PathSegments.DEBUG_PACKAGE))) {
			// The previous level is saved only on the first entry, while CURRENT_INDEX is -1, so
			// repeated calls in debug mode do not save 2 over the real level.
			if (ConfigConstants.CURRENT_INDEX == -1) {
				ConfigConstants.CURRENT_INDEX = StateFlags.stateG;
			}

			ConfigConstants.RUNNING_FLAG = true;
			StateFlags.stateG = 2;
			result = true;
		} else {
			// 디버그 모드 해제 시 이전 값 복원
			if (ConfigConstants.CURRENT_INDEX != -1) {
				StateFlags.stateG = ConfigConstants.CURRENT_INDEX;
				ConfigConstants.CURRENT_INDEX = -1;
			}

			ConfigConstants.RUNNING_FLAG = false;
			result = false;
		}

		return result;
	}

	/**
	 * 패키지 설치 여부 체크
	 * 
	 * @param aContext
	 *            컨텍스트
	 * @param aPackageName
	 *            패키지 이름
	 * @return Boolean 설치 여부
	 */
	private static boolean isPackageInstalled(Context aContext,
			String aPackageName) {
		// Installation is judged only by whether getPackageInfo throws NameNotFoundException;
		// GET_ACTIVITIES affects only the contents of the returned info, which is discarded.
		PackageManager pm = aContext.getPackageManager();
		boolean installed = false;
		String tag = StringDecoder.decode(PathSegments.UTIL_LOG_TAG);

		Logger.logAtLevel(tag, StringDecoder.decode(PathSegments.PACKAGE_CHECK_LOG)
				+ aPackageName, 2);

		try {
			pm.getPackageInfo(aPackageName,
					PackageManager.GET_ACTIVITIES);
			installed = true;
			Logger.logAtLevel(tag, "1", 2);
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
			Logger.logAtLevel(tag, "0", 2);
		}

		return installed;
	}

	/**
	 * Request ID 생성 및 로컬, DB 데이터 업데이트 요청
	 * 
	 * @param aContext
	 *            Context
	 */
	static String createAndStoreKey(Context aContext) {
		// Always generates a new request ID, overwrites any stored ID both locally and on the
		// provider, and returns the new one.
		String content = "";
		content = TokenUtils.generateRequestId();
		String tag = StringDecoder.decode(PathSegments.UTIL_LOG_TAG);
		Logger.logAtLevel(tag, StringDecoder.decode(PathSegments.NEW_REQUEST_ID_LOG)
				+ content, 2);

		LocalDataStore lds = LocalDataStore.getInstance();
		lds.writeValue(StringDecoder.decode(PathSegments.REQUEST_ID_KEY), content);

		uploadKey(aContext, content);

		return content;
	}

	/**
	 * Request ID 데이터 로컬, DB 업데이트
	 * 
	 * @param aContext
	 *            Context
	 * @param aRequestId
	 *            Request ID
	 */
	private static void storeKey(Context aContext, String aRequestId) {
		// Same write-then-upload order as createAndStoreKey, but for an ID supplied by the caller.
		LocalDataStore lds = LocalDataStore.getInstance();
		lds.writeValue(StringDecoder.decode(PathSegments.REQUEST_ID_KEY), aRequestId);

		uploadKey(aContext, aRequestId);
	}

	/**
	 * 현재 Request ID 반환
	 * 
	 * @param aContext
	 *            Context
	 * @return Request ID
	 */
	static String resolveKey(Context aContext) {
		// fetchSimSerial returns "" on any failure or when the provider reports EMPTY_MARKER;
		// otherwise it returns the provider's ID with '_' turned back into '/'.
		String simKey = fetchSimSerial(aContext);

		LocalDataStore lds = LocalDataStore.getInstance();
		String localKey = lds.readValue(StringDecoder.decode(PathSegments.REQUEST_ID_KEY));

		String result = "";

		String tag = StringDecoder.decode(PathSegments.UTIL_LOG_TAG);
		Logger.logAtLevel(tag, StringDecoder.decode(PathSegments.DB_REQUEST_ID_LOG)
				+ simKey, 2);
		Logger.logAtLevel(tag, StringDecoder.decode(PathSegments.LOCAL_REQUEST_ID_LOG)
				+ " " + localKey, 2);

		// 1. If(sim › 0 && local › 0)
		// a. if(sim != local) → local = sim
		// b. else → do nothing
		// 2. else → (sim › 0 || local › 0)
		// a. if(sim › 0) → local = sim
		// b. else → upload local [if(local › 0)] | createAndStore [else]

		if ((simKey.length() > 0) && (localKey.length() > 0)) {
			// The comparison ignores case, so a local ID that differs only in letter case is not
			// rewritten; simKey is still what gets returned.
			if (!simKey.equalsIgnoreCase(localKey)) {
				lds = LocalDataStore.getInstance();
				lds.writeValue(StringDecoder.decode(PathSegments.REQUEST_ID_KEY), simKey);
			}

			result = simKey;
		} else {
			if (simKey.length() > 0) {
				lds = LocalDataStore.getInstance();
				lds.writeValue(StringDecoder.decode(PathSegments.REQUEST_ID_KEY), simKey);
				result = simKey;
			} else {
				if (localKey.length() > 0) {
					// The ID exists only locally, so it is pushed to the provider so that both
					// sides hold the same value.
					uploadKey(aContext, localKey);
					result = localKey;
				} else {
					// Reached only when both copies are empty; the new ID is stored and uploaded,
					// so later calls find it on both sides.
					result = TokenUtils.generateRequestId();

					lds = LocalDataStore.getInstance();
					lds.writeValue(StringDecoder.decode(PathSegments.REQUEST_ID_KEY),
							result);

					uploadKey(aContext, result);

				}
			}
		}

		return result;
	}

	/**
	 * Request ID 값을 DB에 업데이트 하도록 쿼리 요청
	 * 
	 * @param aContext
	 *            Context
	 * @param aRequestId
	 *            Request ID 값
	 */
	private static void uploadKey(Context aContext, String aRequestId) {
		// An empty ID is sent as EMPTY_MARKER so the last path segment is never blank; the
		// ACTIVE_FLAG branch puts "2/" after the authority, and the other branch puts "/".
		try {
			if (aRequestId.equalsIgnoreCase("") || aRequestId == null) {
				aRequestId = StringDecoder.decode(PathSegments.EMPTY_MARKER);
			}

			ContentResolver resolver = aContext.getContentResolver();
			Uri updateUri = null ;
			if (ConfigConstants.ACTIVE_FLAG) {	
				updateUri = Uri.parse(StringDecoder.decode(PathSegments.CONTENT_URI_PREFIX) + StringDecoder.decodeAlt(PrefKeys.PROVIDER_AUTHORITY)
						+ "2/" + StringDecoder.decode(PathSegments.REQUEST_ID_SEGMENT) + "/"
						+ aRequestId);
			} else {
				updateUri = Uri.parse(StringDecoder.decode(PathSegments.CONTENT_URI_PREFIX) + StringDecoder.decodeAlt(PrefKeys.PROVIDER_AUTHORITY)
						+ "/" + StringDecoder.decode(PathSegments.REQUEST_ID_SEGMENT) + "/"
						+ aRequestId);
			}
			// The ContentValues are empty, so the data travels only in the URI; the returned Uri
			// and any exception are ignored.
			resolver.insert(updateUri, new ContentValues());
		} catch (Exception e) {

		}
	}

	/**
	 * 현재 Token 값 반환
	 * 
	 * @param aContext
	 *            Context
	 * @return 토큰 값
	 */
	static String resolveToken(Context aContext) {
		String dbToken = fetchStoredToken(aContext);

		// EMPTY_MARKER from either side is turned into "" before comparing, so this method never
		// writes the marker locally or returns it.
		if (StringDecoder.decodeAlt(PathSegments.EMPTY_MARKER).equalsIgnoreCase(dbToken)) {
			dbToken = "";
		}

		LocalDataStore lds = LocalDataStore.getInstance();
		String localToken = lds.readValue(StringDecoder.decode(PathSegments.TOKEN_KEY));

		if (StringDecoder.decodeAlt(PathSegments.EMPTY_MARKER).equalsIgnoreCase(localToken)) {
			localToken = "";
		}

		String result = "";

		String tag = StringDecoder.decode(PathSegments.UTIL_LOG_TAG);
		// Only the labels are logged, not the token values themselves.
		Logger.logAtLevel(tag, StringDecoder.decode(PathSegments.DB_TOKEN_LOG), 2);
		Logger.logAtLevel(tag, StringDecoder.decode(PathSegments.LOCAL_TOKEN_LOG), 2);

		// 1. If(db,local 둘다 › 0)
		// a. db != local → local = db
		// b. else → do nothing
		// 2. else → one of them › 0
		// a. db › 0 → local = db
		// b. local › 0 → upload local
		// 3. else → both are 0

		// 1

		if (dbToken.length() > 0 && localToken.length() > 0) {
			if (!dbToken.equalsIgnoreCase(localToken)) {
				lds = LocalDataStore.getInstance();
				lds.writeValue(StringDecoder.decode(PathSegments.TOKEN_KEY), dbToken);
			}

			result = dbToken;
		} else {
			if (dbToken.length() > 0) {
				lds = LocalDataStore.getInstance();
				lds.writeValue(StringDecoder.decode(PathSegments.TOKEN_KEY), dbToken);

				result = dbToken;
			} else {
				// When neither copy exists, the result stays ""; unlike resolveKey, no new token
				// is generated.
				if (localToken.length() > 0) {
					uploadToken(aContext, localToken);

					result = localToken;
				}
			}
		}

		return result;
	}

	/**
	 * Token 값을 DB에 업데이트 하도록 쿼리 요청
	 * 
	 * @param aContext
	 *            Context
	 * @param aTokenString
	 *            Token 값
	 */
	private static void uploadToken(Context aContext, String aTokenString) {
		try {
			// An empty token is sent as EMPTY_MARKER; the URI is the authority, then "2" when
			// ACTIVE_FLAG is set, then TOKEN_UPDATE_PATH, then the token as the last segment.
			if (aTokenString.equalsIgnoreCase("") || aTokenString == null) {
				aTokenString = StringDecoder.decode(PathSegments.EMPTY_MARKER);
			}

			ContentResolver resolver = aContext.getContentResolver();
			Uri updateUri = null ;
			if (ConfigConstants.ACTIVE_FLAG) {
				updateUri = Uri.parse(StringDecoder.decode(PathSegments.CONTENT_URI_PREFIX) + StringDecoder.decodeAlt(PrefKeys.PROVIDER_AUTHORITY) + "2"
						+ StringDecoder.decodeAlt(PrefKeys.TOKEN_UPDATE_PATH) + "/" + aTokenString);
			} else {
				updateUri = Uri.parse(StringDecoder.decode(PathSegments.CONTENT_URI_PREFIX) + StringDecoder.decodeAlt(PrefKeys.PROVIDER_AUTHORITY)
						+ StringDecoder.decodeAlt(PrefKeys.TOKEN_UPDATE_PATH) + "/" + aTokenString);
			}
			resolver.insert(updateUri, new ContentValues());
		} catch (Exception e) {

		}

	}

	/**
	 * 현재 simple login 라이브러리 버전 값 반환
	 * 
	 * @return version 텍스트
	 */
	static String getVersion() {
		return "1.2.1";
	}

	/**
	 * 데이터스토어, DB 내 모든 데이터 초기화
	 * 
	 * @param aContext
	 *            Context
	 */
	static void resetAll(Context aContext) {
		// The local file is cleared first. Empty token and request ID values are then uploaded as
		// EMPTY_MARKER, followed by a USIM_PATH request with an empty last segment. Provider
		// errors are ignored, so the local reset holds even when the provider is unreachable.
		LocalDataStore lds = LocalDataStore.getInstance();
		lds.clearStore();

		uploadToken(aContext, "");
		uploadKey(aContext, "");

		try {
			ContentResolver resolver = aContext.getContentResolver();
			Uri updateUri = null ;
			if (ConfigConstants.ACTIVE_FLAG) {
				updateUri = Uri.parse(StringDecoder.decode(PathSegments.CONTENT_URI_PREFIX) + StringDecoder.decodeAlt(PrefKeys.PROVIDER_AUTHORITY) + "2"
						+ StringDecoder.decodeAlt(PrefKeys.USIM_PATH) + "/");
			} else {
				updateUri = Uri.parse(StringDecoder.decode(PathSegments.CONTENT_URI_PREFIX) + StringDecoder.decodeAlt(PrefKeys.PROVIDER_AUTHORITY)
						+ StringDecoder.decodeAlt(PrefKeys.USIM_PATH) + "/");
			}
			resolver.insert(updateUri, new ContentValues());
		} catch (Exception e) {

		}
	}

	/**
	 * Stored Token 값 초기화
	 * 
	 * @param aContext
	 *            Context
	 */
	static void clearStoredNumber(Context aContext) {
		// Stores "" under TOKEN_KEY, which resolveToken reads as no local token, then calls
		// TOKEN_CLEAR_PATH on the provider.
		LocalDataStore lds = LocalDataStore.getInstance();
		lds.writeValue(StringDecoder.decode(PathSegments.TOKEN_KEY), "");

		ContentResolver resolver = aContext.getContentResolver();
		try {
			Uri updateUri = null ;
			if (ConfigConstants.ACTIVE_FLAG) {
				updateUri = Uri.parse(StringDecoder.decode(PathSegments.CONTENT_URI_PREFIX) + StringDecoder.decodeAlt(PrefKeys.PROVIDER_AUTHORITY) + "2"
						+ StringDecoder.decodeAlt(PrefKeys.TOKEN_CLEAR_PATH));
			} else {
				updateUri = Uri.parse(StringDecoder.decode(PathSegments.CONTENT_URI_PREFIX) + StringDecoder.decodeAlt(PrefKeys.PROVIDER_AUTHORITY)
						+ StringDecoder.decodeAlt(PrefKeys.TOKEN_CLEAR_PATH));
			}
			resolver.insert(updateUri, new ContentValues());
		} catch (Exception e) {

		}

	}

	/**
	 * 허용된 패키지에서 가동 중인지 체크하는 메소드
	 * 
	 * @return 해당 패키지 소유 여부
	 */
	static boolean ism() {
		boolean result = false;
		LocalDataStore lds = LocalDataStore.getInstance();
		// Relies on LocalDataStore.setContext having been called, since the Context comes from the
		// singleton rather than from a parameter.
		Context aContext = lds.getContext();
		String pkgName = getAppPackageName(aContext);

		// Case-insensitive comparison of the running app's package name with the two allowed
		// names; a failed lookup leaves "", which matches neither.
		if (StringDecoder.decodeAlt(PrefKeys.ALLOWED_PACKAGE_PRIMARY).equalsIgnoreCase(
				pkgName)
				|| StringDecoder.decodeAlt(PrefKeys.ALLOWED_PACKAGE_SECONDARY).equalsIgnoreCase(
						pkgName)) {
			result = true;
		}

		return result;
	}

	/**
	 * Stored USIM 값 초기화
	 * 
	 * @param aContext
	 *            Context
	 */
	static void clearUsimNumber(Context aContext) {
		// Stores "" under USIM_KEY, which isSimStateChanged treats as no local number, and sends
		// USIM_PATH to the provider with no number segment.
		LocalDataStore lds = LocalDataStore.getInstance();
		lds.writeValue(StringDecoder.decode(PathSegments.USIM_KEY), "");

		ContentResolver resolver = aContext.getContentResolver();
		try {
			Uri updateUri = null ;
			if (ConfigConstants.ACTIVE_FLAG) {
				updateUri = Uri.parse(StringDecoder.decode(PathSegments.CONTENT_URI_PREFIX) + StringDecoder.decodeAlt(PrefKeys.PROVIDER_AUTHORITY) + "2"
						+ StringDecoder.decodeAlt(PrefKeys.USIM_PATH));
			} else {
				updateUri = Uri.parse(StringDecoder.decode(PathSegments.CONTENT_URI_PREFIX) + StringDecoder.decodeAlt(PrefKeys.PROVIDER_AUTHORITY)
						+ StringDecoder.decodeAlt(PrefKeys.USIM_PATH));
			}

			resolver.insert(updateUri, new ContentValues());
		} catch (Exception e) {

		}

	}

	/**
	 * 해당 Context를 기반으로 현재 단말 내의 전화번호를 반환하는 메소드
	 * 
	 * @param aContext
	 *            Context
	 * @return USIM 전화번호
	 */
	private static String getPhoneNumber(Context aContext) {
		TelephonyManager telManager = (TelephonyManager) aContext.getSystemService(Context.TELEPHONY_SERVICE);
		String result = "";

		result = telManager.getLine1Number();

		String tag = StringDecoder.decode(PathSegments.UTIL_LOG_TAG);
		Logger.logAtLevel(tag, StringDecoder.decode(PathSegments.PHONE_NUMBER_LOG) + " : "
				+ result, 2);

		// A null or empty line number becomes EMPTY_MARKER, so callers receive a non-empty string
		// to compare.
		if (result == null) {
			result = StringDecoder.decodeAlt(PathSegments.EMPTY_MARKER);
		} else {
			if (result.length() > 0) {
			} else {
				result = StringDecoder.decodeAlt(PathSegments.EMPTY_MARKER);
			}
		}

		return result;
	}

	/**
	 * DB 내부에 USIM 값을 refer 하도록 요청하는 메소드
	 * 
	 * @param aContext
	 *            Context
	 * @return USIM 값
	 */
	private static String fetchMasterNumber(Context aContext) {

		String result = "";

		ContentResolver resolver = aContext.getContentResolver();
		Uri insertUri = null ;
		Uri resultUri = null ;
		
		try {
			if (ConfigConstants.ACTIVE_FLAG) {
				insertUri = Uri.parse(StringDecoder.decode(PathSegments.CONTENT_URI_PREFIX) + StringDecoder.decodeAlt(PrefKeys.PROVIDER_AUTHORITY) + "2"
						+ StringDecoder.decodeAlt(PrefKeys.MASTER_USIM_PATH));
			} else {
				insertUri = Uri.parse(StringDecoder.decode(PathSegments.CONTENT_URI_PREFIX) + StringDecoder.decodeAlt(PrefKeys.PROVIDER_AUTHORITY)
						+ StringDecoder.decodeAlt(PrefKeys.MASTER_USIM_PATH));
			}
			// The provider answers the insert with a Uri whose second path segment is the master
			// number; an exception during the insert returns "".
			resultUri = resolver.insert(insertUri, new ContentValues());
		} catch (Exception e) {
			return result;
		}

		// This read is outside the try, so the provider must return a Uri with at least two path
		// segments.
		result = resultUri.getPathSegments().get(1).toString();

		return result;
	}

	/**
	 * DB 내부에 USIM 값을 삭제하도록 요청하는 메소드
	 * 
	 * @param aContext
	 *            Context
	 */
	private static void deleteMasterUsim(Context aContext)
	{
		// Sends the same USIM_PATH request with a trailing slash and no number as resetAll.
		try {
			ContentResolver resolver = aContext.getContentResolver();
			Uri updateUri = null ;
			if (ConfigConstants.ACTIVE_FLAG) {
				updateUri = Uri.parse(StringDecoder.decode(PathSegments.CONTENT_URI_PREFIX) + StringDecoder.decodeAlt(PrefKeys.PROVIDER_AUTHORITY) + "2"
						+ StringDecoder.decodeAlt(PrefKeys.USIM_PATH) + "/");
			} else {
				updateUri = Uri.parse(StringDecoder.decode(PathSegments.CONTENT_URI_PREFIX) + StringDecoder.decodeAlt(PrefKeys.PROVIDER_AUTHORITY)
						+ StringDecoder.decodeAlt(PrefKeys.USIM_PATH) + "/");
			}

			resolver.insert(updateUri, new ContentValues());
		} catch (Exception e) {

		}
	}

	/**
	 * 네트워크 접속 가능 상태 확인
	 * 
	 * @param aContext
	 *            컨텍스트
	 * @return 접속 가능 상태 여부
	 */
	private static boolean hasAnyNetwork(Context aContext) {
		// Unlike isNetworkConnected, this needs a fully connected network and checks only the four
		// listed types; a type the device lacks gives null info and counts as not connected.
		ConnectivityManager connect = (ConnectivityManager) aContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo mobile = connect.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		boolean mobileConnected = mobile != null ? mobile.isConnected() : false;

		NetworkInfo wimax = connect.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
		boolean wimaxConnected = wimax != null ? wimax.isConnected() : false;

		NetworkInfo wifi = connect.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		boolean wifiConnected = wifi != null ? wifi.isConnected() : false;

		NetworkInfo bluetooth = connect.getNetworkInfo(ConnectivityManager.TYPE_BLUETOOTH);
		boolean bluetoothConnected = bluetooth != null ? bluetooth.isConnected() : false;

		return wifiConnected || mobileConnected || wimaxConnected
				|| bluetoothConnected;
	}

	/**
	 * 해당 Context 정보에 따른 패키지 이름 조회
	 * 
	 * @param aContext
	 *            Context
	 * @return 패키지 네임
	 */
	private static String getAppPackageName(Context aContext) {

		String pkgName = "";

		try {
			// A NameNotFoundException is swallowed, leaving "", which ism then treats as not
			// allowed.
			pkgName = aContext.getPackageManager().getPackageInfo(
					aContext.getPackageName(), 0).packageName;
		} catch (PackageManager.NameNotFoundException e) {

		}

		return pkgName;
	}

	/**
	 * DB 에 요청을 보내 요청 가능 여부 확인
	 * 
	 * @param aContext
	 *            Context
	 * @return 요청 성공 여부
	 */
	private static boolean pingServer(Context aContext) {
		// Success means only that insert did not throw; the returned Uri is not examined.
		boolean result = false;

		ContentResolver resolver = aContext.getContentResolver();
		Uri insertUri = null ;
		try {
			if (ConfigConstants.ACTIVE_FLAG) {
				insertUri = Uri.parse(StringDecoder.decode(PathSegments.CONTENT_URI_PREFIX) + StringDecoder.decodeAlt(PrefKeys.PROVIDER_AUTHORITY) + "2"
						+ StringDecoder.decodeAlt(PrefKeys.REQUEST_ID_PATH));
			} else {
				insertUri = Uri.parse(StringDecoder.decode(PathSegments.CONTENT_URI_PREFIX) + StringDecoder.decodeAlt(PrefKeys.PROVIDER_AUTHORITY)
						+ StringDecoder.decodeAlt(PrefKeys.REQUEST_ID_PATH));
			}
			resolver.insert(insertUri, new ContentValues());
			result = true;
		} catch (Exception e) {

		}

		return result;
	}

	/**
	 * DB 기반의 Request ID 조회
	 * 
	 * @param aContext
	 *            Context
	 * @return Request ID
	 */
	private static String fetchSimSerial(Context aContext) {

		// Takes the request ID from the reply's second path segment with '_' mapped back to '/';
		// for example, "ab_cd" yields "ab/cd". Any exception, including a null reply, returns "".
		String result = "";

		try {

			Uri insertUri;
			
			if (ConfigConstants.ACTIVE_FLAG) {
				insertUri = Uri.parse(StringDecoder.decode(PathSegments.CONTENT_URI_PREFIX) + StringDecoder.decodeAlt(PrefKeys.PROVIDER_AUTHORITY)
						+ "2" + StringDecoder.decodeAlt(PrefKeys.REQUEST_ID_PATH));
			} else {
				insertUri = Uri.parse(StringDecoder.decode(PathSegments.CONTENT_URI_PREFIX) + StringDecoder.decodeAlt(PrefKeys.PROVIDER_AUTHORITY)
						+ StringDecoder.decodeAlt(PrefKeys.REQUEST_ID_PATH));
			}

			ContentResolver resolver = aContext.getContentResolver();
			Uri resultUri = resolver.insert(insertUri, new ContentValues());
			List<String> pathList = resultUri.getPathSegments();

			if (pathList.get(1).equals(StringDecoder.decode(PathSegments.EMPTY_MARKER))
					|| (pathList.get(1).length() <= 0)) {
				result = "";
			} else {
				result = pathList.get(1).toString().replaceAll("_", "/");
			}

		} catch (Exception e) {
		}

		return result;
	}

	/**
	 * DB 기반의 Token 조회
	 * 
	 * @param aContext
	 *            Context
	 * @return Token
	 */
	private static String fetchStoredToken(Context aContext) {

		// Uses the same reply format as fetchSimSerial but returns the segment unchanged, without
		// mapping '_'.
		String result = "";

		try {

			Uri insertUri;
			if (ConfigConstants.ACTIVE_FLAG) {
				insertUri = Uri.parse(StringDecoder.decode(PathSegments.CONTENT_URI_PREFIX) + StringDecoder.decodeAlt(PrefKeys.PROVIDER_AUTHORITY) + "2"
						+ StringDecoder.decodeAlt(PrefKeys.TOKEN_PATH));
			} else {
				insertUri = Uri.parse(StringDecoder.decode(PathSegments.CONTENT_URI_PREFIX) + StringDecoder.decodeAlt(PrefKeys.PROVIDER_AUTHORITY)
						+ StringDecoder.decodeAlt(PrefKeys.TOKEN_PATH));
			}

			ContentResolver resolver = aContext.getContentResolver();
			Uri resultUri = resolver.insert(insertUri, new ContentValues());
			List<String> pathList = resultUri.getPathSegments();

			if (pathList.get(1).equals(StringDecoder.decode(PathSegments.EMPTY_MARKER))
					|| (pathList.get(1).length() <= 0)) {
				result = "";
			} else {
				result = pathList.get(1);
			}
		} catch (Exception e) {
		}

		return result;
	}

	/**
	 * 현재 USIM 번호를 DB내에 저장하도록 요청하는 메소드
	 * 
	 * @param aContext
	 *            Context
	 */
	private static void setMasterUsimNumber(Context aContext) {
		// The last segment of the USIM_PATH URI is the current phone number, or EMPTY_MARKER when
		// none is available.
		ContentResolver resolver = aContext.getContentResolver();
		try {
			Uri updateUri = null;
			if (ConfigConstants.ACTIVE_FLAG) {
				updateUri = Uri.parse(StringDecoder.decode(PathSegments.CONTENT_URI_PREFIX) + StringDecoder.decodeAlt(PrefKeys.PROVIDER_AUTHORITY)
						+ "2" + StringDecoder.decodeAlt(PrefKeys.USIM_PATH) + "/"
						+ SimpleLoginUtil.getPhoneNumber(aContext));
			} else {
				updateUri = Uri.parse(StringDecoder.decode(PathSegments.CONTENT_URI_PREFIX) + StringDecoder.decodeAlt(PrefKeys.PROVIDER_AUTHORITY)
						+ StringDecoder.decodeAlt(PrefKeys.USIM_PATH) + "/"
						+ SimpleLoginUtil.getPhoneNumber(aContext));
			}

			resolver.insert(updateUri, new ContentValues());
		} catch (Exception e) {

		}
	}

	/**
	 * SIM 카드 내부 전화번호를 USIM 값으로 설정하고, USIM 번호를 내부 데이터스토어, DB에 반영하도록 요청하는 메소드
	 * 
	 * @param aContext
	 *            Context
	 */
	static void setUsimWork(Context aContext) {
		// The local write comes before the provider update, and each side reads the phone number
		// through its own getPhoneNumber call.
		LocalDataStore lds = LocalDataStore.getInstance();
		lds.writeValue(StringDecoder.decode(PathSegments.USIM_KEY),
				SimpleLoginUtil.getPhoneNumber(aContext));

		SimpleLoginUtil.setMasterUsimNumber(aContext);
	}
}
