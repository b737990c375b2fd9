/*
 * Sends phone-number login requests. Each request method checks local state, joins the app code,
 * the stored phone number, a token from resolveToken, a timestamp and other fields with
 * semicolons, encrypts the result with TokenUtils, and posts it as JSON through HttpPostClient.
 * The authorization value is the Base64 of 'appCode:mode'. Each response is parsed by
 * JsonStreamParser and copied into the caller's HashMap under integer keys: 0 is the result code,
 * 1 a message, 3 the decrypted access token, 9 the token sent and 10 the phone number. The static
 * phoneNumber is filled by getRegisterInfo and read by requestLogin, requestLogout and
 * setRegister, so getRegisterInfo is expected to run first in the process. Failures found on the
 * device use code 101 (no phone number or token), 103 (no network), 105 (no response) and 106 (SIM
 * state changed).
 */
package com.kt.SimpleLogin.simplelogin_lib;

import android.content.Context;
import android.util.Base64;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleLogin_Lib {

	/**
	 * Holds the client of the latest request. Each request that passes its local checks replaces
	 * it with a fresh HttpPostClient and calls clearStream on it once the response is handled.
	 * releaseConnection drops it before a new request starts.
	 */
	private static HttpPostClient connection = null;
	/**
	 * The phone number that getRegisterInfo resolves. Until that has run it is the empty string,
	 * so setRegister stops with 101, and requestLogin and requestLogout send an empty number
	 * field.
	 */
	private static String phoneNumber = "";
	/**
	 * Becomes true the first time updateDebugMode returns true. After that, getRegisterInfo stops
	 * calling updateDebugMode for the rest of the process.
	 */
	private static boolean usimPresent = false;
	private static boolean initialized = false;

	/**
	 * Formats the current moment through SimpleLoginUtil.formatTimestamp. Callers put the same
	 * string both inside the encrypted payload and in the plain time field, so the two match.
	 */
	private static String getCurrentTime() {
		
		Date date = new Date();
		
		String formattedTime = SimpleLoginUtil.formatTimestamp(date);
		
		return formattedTime;
	}

	/**
	 * Registers the device by posting the encrypted 'appCode;phone;imsi;time' to the register URI.
	 * On result code 1 or 2 it decrypts the access token into key 3. Returns the server result
	 * code, or the empty string when no response arrived or the code could not be read.
	 */
	private static String sendRegisterRequest(String phoneNumber,
			String appCode, String imsi, String time, HashMap results) {
		
		String resultCode = "";

		Logger.logAtLevel(StringDecoder.decodeString(PathSegments.LOG_TAG),
				StringDecoder.decodeString(PathSegments.LOG_REGISTER_START) + phoneNumber, 1);
		
		// A new client is built per request with the current Common.TIME_OUT, so a change made
		// through setRequestTimeOut applies from the next request on.
		connection = new HttpPostClient();
        connection.setTimeoutSeconds(Common.TIME_OUT);

		String uri = StringDecoder.decodeStringAlt(PrefKeys.URI_REGISTER);

		String singData = appCode + ";" + phoneNumber + ";" + imsi + ";" + time;
		
		Logger.logAtLevel(StringDecoder.decodeString(PathSegments.LOG_TAG),
				StringDecoder.decodeString(PathSegments.LOG_REGISTER_DATA) + singData, 2);
		String encrypted_data = TokenUtils.encryptWithDerivedKey(singData);

		JSONObject json = new JSONObject();
		// Any exception from put is swallowed, so that field is simply left out of the request
		// body.
		try {
			
			json.put(StringDecoder.decodeStringAlt(PrefKeys.KEY_DATA), encrypted_data);
			json.put(StringDecoder.decodeStringAlt(PrefKeys.KEY_TIME), time);
			json.put(StringDecoder.decodeStringAlt(PrefKeys.KEY_VERSION), "1.2.1");

		} catch (Exception e) {
		}

		// The authorization value is the Base64 of 'appCode:mode' with no line wrapping. For app
		// code ab and a mode of 1 it is YWI6MQ==.
		String mix_key_enc = appCode+":"+SimpleLoginUtil.getMode();
        byte[] bytesEncoded = Base64.encode(mix_key_enc.getBytes(), Base64.NO_WRAP);
        String authKey = new String(bytesEncoded);
        authKey = authKey.replaceAll("\n", "");

		InputStream responseStream = connection.sendRequest(uri, json, authKey);

		// A null stream means the post gave no response. Results get 105 and its local message,
		// and the returned resultCode stays empty.
		if (null == responseStream) {
			
			results.put(0, "105");
			results.put(1, MessageLookup.lookupByCode(105));
			
			connection.clearStream();
			
		} else {

			JSONObject o = new JsonStreamParser().parseStream(responseStream);

			try {

				Logger.logAtLevel(StringDecoder.decodeString(PathSegments.LOG_TAG), "o "
						+ StringDecoder.decodeString(PathSegments.LOG_REGISTER_RESPONSE)
						+ o.toString(), 2);

				// getString throws JSONException when the key is missing. The catch below then
				// leaves results holding only the entries written before the failure.
				resultCode = o
						.getString(StringDecoder.decodeString(PathSegments.KEY_RESULT_CODE));
				results.put(0, resultCode);

				// Both 1 and 2 count as success here and carry a token. The other exchanges in
				// this class accept only 1.
				if (resultCode.equalsIgnoreCase("1")
						|| "2".equalsIgnoreCase(resultCode)) {

					// put local imsi

					String local_imsi = imsi;

					// Key 9 returns the token that was sent, and only on a success code.
					results.put(9, local_imsi);

					String access_token = o
							.getString(StringDecoder.decodeString(PathSegments.KEY_DATA_A));
					String push_appid = o
							.getString(StringDecoder.decodeString(PathSegments.KEY_DATA_B));
					// A key field that is not a number leaves -1, which is passed to
					// decryptWithKeyIndex as is.
					int keyIndex = -1;
					try {
						keyIndex = Integer.parseInt(push_appid);
					} catch (Exception e) {
					}

					access_token = TokenUtils.decryptWithKeyIndex(
							access_token, keyIndex);

					results.put(3, access_token);

					// The phone number goes under key 10 only when SimpleLoginUtil.ism() returns
					// true.
					if (SimpleLoginUtil.ism())
						results.put(10, phoneNumber);
				}

				String message = null;

				// When LEVEL_ONE is 1, the message comes from the local table keyed by the numeric
				// code. Integer.parseInt needs a numeric code here, and a NumberFormatException is
				// not handled by the JSONException catch. Otherwise the server's message field is
				// used.
				if (1 == ConfigConstants.LEVEL_ONE) {

					message = MessageLookup
							.lookupAltByCode(Integer
									.parseInt(resultCode));

				} else {

					message = o
							.getString(StringDecoder
									.decodeString(PathSegments.KEY_MESSAGE));

				}

				results.put(1, message);

			} catch (JSONException e1) {

				Logger.logAtLevel(StringDecoder.decodeString(PathSegments.LOG_TAG), "grr.. excep.",
						2);
			}
			
			// The parser cache and the client stream are both cleared after the JSON handling,
			// whether it finished or hit a JSONException.
			JsonStreamParser.clearCache();
				
	        connection.clearStream();
		}

		return resultCode;
	}

	/**
	 * Posts login data with u as the app code and i as the token; a is only logged. A null u, i,
	 * p, n or b becomes the empty string, so the joined payload keeps all seven fields.
	 */
	private static void sendLoginInfo(Context ct, String a, String u, String i,
			String p, String n, String b, String out,
			HashMap results) {
		
		Logger.logAtLevel(StringDecoder.decodeString(PathSegments.LOG_TAG), "mo --" + "  d : " + a + ", a : " + u + ", i : "
				+ i + ", p : " + p + ", n : " + n + ", b : " + b + ", oy : "
				+ out, 2);

		String app;
		if (null == u) {
			app = "";
		} else {
			app = u;
		}

		String imsi = null == i ? "" : i;

		if (null == p) {
			p = "";
		}

		if (null == n) {
			n = "";
		}

		if (null == b) {
			b = "";
		}

		connection = new HttpPostClient();
        connection.setTimeoutSeconds(Common.TIME_OUT);

		String phone = phoneNumber;
		
		Logger.logAtLevel(StringDecoder.decodeString(PathSegments.LOG_TAG),
				StringDecoder.decodeString(PathSegments.LOG_LOGIN_START) + phone, 1);
		// An empty stored phone number stops the call with 101 before anything is sent.
		if(phone.equalsIgnoreCase("") || phone == null){
			
			results.put(0, "101");
			results.put(1, MessageLookup.lookupByCode(101));
			
			return;
		}

		String time = getCurrentTime();
		String uri = StringDecoder.decodeStringAlt(PrefKeys.URI_LOGIN);
		
		new ArrayList<>();

		Logger.logAtLevel(StringDecoder.decodeString(PathSegments.LOG_TAG),
				StringDecoder.decodeString(PathSegments.LOG_LOGIN_APP) + app, 1);
		
		// Seven fields in fixed order: app;phone;token;p;time;n;b. With app A, phone P, token I,
		// time T and empty p, n and b, the text is 'A;P;I;;T;;'.
		String singData = app + ";" + phone + ";" + imsi + ";" + p + ";" + time
				+ ";" + n + ";" + b;
		Logger.logAtLevel(StringDecoder.decodeString(PathSegments.LOG_TAG),
				StringDecoder.decodeString(PathSegments.LOG_LOGIN_DATA) + singData, 1);
		
		String encrypted_data = TokenUtils.encryptWithDerivedKey(singData);
		
		encrypted_data = encrypted_data.replaceAll("/", "\\/");

		JSONObject json = new JSONObject();
		try {
			json.put(StringDecoder.decodeStringAlt(PrefKeys.KEY_LOGIN_DATA), encrypted_data);
			json.put(StringDecoder.decodeStringAlt(PrefKeys.KEY_TIME), time);
			json.put(StringDecoder.decodeStringAlt(PrefKeys.KEY_VERSION), "1.2.1");

			// The extra value goes into the body only when it is not empty. It is sent in plain
			// form, outside the encrypted payload.
			if (null != out && out.length() > 0) {
				json.put(StringDecoder.decodeString(PathSegments.KEY_EXTRA), out);

				Logger.logAtLevel(StringDecoder.decodeString(PathSegments.LOG_TAG),
						StringDecoder.decodeString(PathSegments.LOG_LOGIN_EXTRA) + out, 1);
			}
		} catch (Exception e) {
		}

		// The authorization is built from u, the same value used as the app code in the payload.
		String mix_key_enc = u+":"+SimpleLoginUtil.getMode();

        byte[] bytesEncoded = Base64.encode(mix_key_enc.getBytes(), Base64.NO_WRAP);
        String authKey = new String(bytesEncoded);
        authKey = authKey.replaceAll("\n", "");

		InputStream responseStream = connection.sendRequest(uri, json, authKey);

		if (null == responseStream) {
			
			Logger.logAtLevel(StringDecoder.decodeString(PathSegments.LOG_TAG),
					StringDecoder.decodeString(PathSegments.LOG_LOGIN_NO_RESPONSE), 1);
			
			results.put(0, "105");
			results.put(1,
			MessageLookup.lookupByCode(105));

			connection.clearStream();

		} else {
			
			JSONObject o = new JsonStreamParser().parseStream(responseStream);

					try {
						
						Logger.logAtLevel(StringDecoder.decodeString(PathSegments.LOG_TAG),
								StringDecoder.decodeString(PathSegments.LOG_LOGIN_RESPONSE) + o.toString(), 2);
						
						String resultCode = o
								.getString(StringDecoder.decodeString(PathSegments.KEY_RESULT_CODE));

						// the detail code replaces "99" only when the empty-string comparison matches
						if ("99".equalsIgnoreCase(resultCode)) {
							if ("26".equalsIgnoreCase("")
									|| "27".equalsIgnoreCase("")) {

								String result_detail = o
										.getString(StringDecoder.decodeString(PathSegments.KEY_DETAIL));
								// When this branch runs, key 7 keeps the original 99 and key 0
								// takes the detail code.
								results.put(7, resultCode);
								resultCode = result_detail;
								results.put(0, resultCode);

							}
						}
						Logger.logAtLevel(StringDecoder.decodeString(PathSegments.LOG_TAG),
								StringDecoder.decodeString(PathSegments.LOG_LOGIN_RESPONSE) + resultCode,
								1);

						// Key 0 is written again after the 99 handling, so it holds the final
						// resultCode.
						results.put(0, resultCode);

						String message = null;
						if ( 1 == ConfigConstants.LEVEL_ONE ) {
							
							message = MessageLookup.lookupByNumericString(resultCode);
						} else {

							message = o
									.getString(StringDecoder.decodeString(PathSegments.KEY_MESSAGE));

						}

						results.put(1, message);

						// Only code 1 yields a token. Key 9 receives i as passed, which may be
						// null, even though the payload used the empty string for null.
						if (resultCode.equals("1")) {
							
							String access_token = o
									.getString(StringDecoder.decodeString(PathSegments.KEY_DATA_A));
							String push_appid = o
									.getString(StringDecoder.decodeString(PathSegments.KEY_DATA_B));
							int keyIndex = -1;
							try {
								keyIndex = Integer.parseInt(push_appid);
							} catch (Exception e) {
							}

							access_token = TokenUtils.decryptWithKeyIndex(
									access_token, keyIndex);
							results.put(3, access_token);
							
							String local_imsi = i;
							results.put(9, local_imsi);

							if (SimpleLoginUtil.ism())
								results.put(10, phone);

						}

						// For code 104 the code and message are written again with the same lookup
						// as above, and the extra response fields are not read.
						if(resultCode.equals("104")){

							String message104 = null;
							if ( 1 == ConfigConstants.LEVEL_ONE ) {
								
								message104 = MessageLookup.lookupByNumericString(resultCode);
							} else {

								message104 = o
										.getString(StringDecoder.decodeString(PathSegments.KEY_MESSAGE));

							}
							results.put(0, "104");
							results.put(1, message104);

						}else {
							
							// For any code other than 104, the response must hold the Q, detail
							// and M fields. A missing field throws JSONException and skips the
							// save below.
							String use_MSISDN = o
									.getString(StringDecoder.decodeString(PathSegments.KEY_FIELD_Q));
							results.put(6, use_MSISDN);
							
							String extraRes = o
									.getString(StringDecoder.decodeString(PathSegments.KEY_DETAIL));
							results.put(7, extraRes);
							
							String m_number = o
									.getString(StringDecoder.decodeString(PathSegments.KEY_FIELD_M));
							results.put(8, m_number);

							// saveAndUpload with i and then setUsimWork run only on code 1, and
							// only after keys 6 to 8 were filled.
							if (resultCode.equals("1")) {
								
								SimpleLoginUtil.saveAndUpload(ct, i);
								SimpleLoginUtil.setUsimWork(ct);
								
							}
							
						}

					} catch (JSONException e1) {

					}
			
			JsonStreamParser.clearCache();

			connection.clearStream();
		}

	}

	/**
	 * Check exchange for a device that is already registered: posts the encrypted
	 * 'app;phone;imsi;time' to the check URI. On code 1 it stores the decrypted token, the imsi
	 * passed in, and the phone number if ism() allows it.
	 */
	private static void sendCheckRequest( String app, String imsi, HashMap results) {
		String uri = StringDecoder.decodeStringAlt(PrefKeys.URI_CHECK);
		
		String phone = phoneNumber;
		
		Logger.logAtLevel(StringDecoder.decodeString(PathSegments.LOG_TAG),
				StringDecoder.decodeString(PathSegments.LOG_CHECK_START) + phone, 1);

		String time = getCurrentTime();

		connection = new HttpPostClient();
		connection.setTimeoutSeconds(Common.TIME_OUT);

		String singData = app + ";" + phone + ";" + imsi + ";" + time;
		Logger.logAtLevel(StringDecoder.decodeString(PathSegments.LOG_TAG),
				StringDecoder.decodeString(PathSegments.LOG_CHECK_DATA) + singData, 2);
		
		String encrypted_data = TokenUtils.encryptWithDerivedKey(singData);
		
		JSONObject json = new JSONObject();

		try {

			json.put(StringDecoder.decodeStringAlt(PrefKeys.KEY_DATA), encrypted_data);
			json.put(StringDecoder.decodeStringAlt(PrefKeys.KEY_TIME), time);
			json.put(StringDecoder.decodeStringAlt(PrefKeys.KEY_VERSION), "1.2.1");

		} catch (Exception e) {
		}

		String mix_key_enc = app + ":" + SimpleLoginUtil.getMode();
        byte[] bytesEncoded = Base64.encode(mix_key_enc.getBytes(), Base64.NO_WRAP);
        String authKey = new String(bytesEncoded);

		InputStream responseStream = connection.sendRequest(uri, json, authKey);

		if (null == responseStream) {

			results.put(0, "105");
			results.put(1,
			MessageLookup.lookupByCode(105));
			
			connection.clearStream();
		} else {
			JSONObject o = new JsonStreamParser().parseStream(responseStream);

			try {

				Logger.logAtLevel(StringDecoder.decodeString(PathSegments.LOG_TAG),
						StringDecoder.decodeString(PathSegments.LOG_CHECK_RESPONSE) + o.toString(),
						2);

				String resultCode = o
						.getString(StringDecoder.decodeString(PathSegments.KEY_RESULT_CODE));

				results.put(0, resultCode);

				String message = null;
				if (1 == ConfigConstants.LEVEL_ONE) {

					message = MessageLookup.lookupStatusName(resultCode);

				} else {

					message = o
							.getString(StringDecoder.decodeString(PathSegments.KEY_MESSAGE));

				}

				results.put(1, message);

				if (resultCode.equals("1")) {

					String access_token = o
							.getString(StringDecoder.decodeString(PathSegments.KEY_DATA_A));
					String push_appid = o
							.getString(StringDecoder.decodeString(PathSegments.KEY_DATA_B));
					// Here an empty key field gives -1, and any other value goes straight to
					// Integer.parseInt. A non-numeric value throws NumberFormatException, which
					// this method's catch does not handle.
					int keyIndex = push_appid.length() > 0 ? Integer.parseInt(push_appid) : -1;

					access_token = TokenUtils.decryptWithKeyIndex(access_token, keyIndex);
					results.put(3, access_token);
					
					String local_imsi = imsi;
					results.put(9, local_imsi);

					if (SimpleLoginUtil.ism())
						results.put(10, phone);
				}

			} catch (JSONException e1) {

			}
			
			JsonStreamParser.clearCache();

			connection.clearStream();
		}

	}
	
	/**
	 * Drops the reference to the previous client without touching its stream. Each public request
	 * method calls this before building a new client.
	 */
	private static void releaseConnection(){
		if(connection != null)
			connection = null;
	}
	
	/**
	 * Unregister exchange. The payload is 'user;app;imsi' with no timestamp, and the flag is sent
	 * as a plain field. The authorization is built from user, not app.
	 */
	private static void sendUnregisterRequest(String app, String user,
			String imsi, String flag, HashMap results) {
		Logger.logAtLevel(StringDecoder.decodeString(PathSegments.LOG_TAG),
				StringDecoder.decodeString(PathSegments.LOG_UNREGISTER_START) + app, 1);

		connection = new HttpPostClient();
        connection.setTimeoutSeconds(Common.TIME_OUT);

		String uri = StringDecoder.decodeStringAlt(PrefKeys.URI_UNREGISTER);

		String singData = user + ";" + app + ";" + imsi;
		Logger.logAtLevel(StringDecoder.decodeString(PathSegments.LOG_TAG),
				StringDecoder.decodeString(PathSegments.LOG_UNREGISTER_DATA) + singData, 2);
		
		String encrypted_data = TokenUtils.encryptWithDerivedKey(singData);

		JSONObject json = new JSONObject();
		try {
			json.put(StringDecoder.decodeStringAlt(PrefKeys.KEY_UNREGISTER_DATA), encrypted_data);
			json.put(StringDecoder.decodeStringAlt(PrefKeys.KEY_FLAG), flag);
			json.put(StringDecoder.decodeStringAlt(PrefKeys.KEY_VERSION), "1.2.1");

		} catch (Exception e) {
		}

		String mix_key_enc = user+":"+SimpleLoginUtil.getMode();
        byte[] bytesEncoded = Base64.encode(mix_key_enc.getBytes(), Base64.NO_WRAP);
        String authKey = new String(bytesEncoded);
        authKey = authKey.replaceAll("\n", "");

        InputStream responseStream = connection.sendRequest(uri, json, authKey);

		if (null == responseStream) {

			results.put(0, "105");
			results.put(1,
			MessageLookup.lookupByCode(105));

			connection.clearStream();

		} else {
			JSONObject o = new JsonStreamParser().parseStream(responseStream);

					try {
						
						Logger.logAtLevel(StringDecoder.decodeString(PathSegments.LOG_TAG),
								StringDecoder.decodeString(PathSegments.LOG_UNREGISTER_RESPONSE) + o.toString(),
								2);
						
						String resultCode = o
								.getString(StringDecoder.decodeString(PathSegments.KEY_RESULT_CODE));

						results.put(0, resultCode);

						String message = null;
						if (1 == ConfigConstants.LEVEL_ONE) {
							message = MessageLookup.lookupLevelName(resultCode);
						} else {

							message = o
									.getString(StringDecoder.decodeString(PathSegments.KEY_MESSAGE));

						}

						results.put(1, message);
						
						if (resultCode.equals("1")) {

						}

					} catch (JSONException e1) {

					}
			JsonStreamParser.clearCache();
			
	        connection.clearStream();
		}
	}

	/**
	 * Returns the context kept in the LocalDataStore singleton; getRegisterInfo sets it on each
	 * call.
	 */
	private static Context getContext2() {
		return LocalDataStore.getInstance().getContext();
	}

	/**
	 * Resolves the phone number and token and, if every local check passes, registers the device.
	 * The checks run in this order: empty token (101), no network (103), SIM state changed (106),
	 * then the register request. An empty phone number is not rejected; a newly created and stored
	 * one replaces it.
	 */
	public static void getRegisterInfo(Context ct, String a,
			HashMap results) {
		
		// The StateFlags counters are zeroed once per process. The same block opens
		// getRegisterInfo, requestLogin, requestLogout, setRegister and test_r_t, so whichever of
		// these runs first does the zeroing.
		if(!StateFlags.initialized){
			StateFlags.firstCounter = 0;
			StateFlags.secondCounter = 0;
			StateFlags.initialized = true;
		}

		// The context is kept in the LocalDataStore singleton, where getContext2 reads it back.
		LocalDataStore.getInstance().setContext(ct);
		
		// The app code is stored in the shared static ConfigConstants.EMPTY_TEXT_VALUE before any
		// check, so it changes even when this call fails.
		ConfigConstants.EMPTY_TEXT_VALUE = a;

		Logger.logAtLevel(StringDecoder.decodeString(PathSegments.LOG_TAG),
				" gr" + " - c : " + ct + ", a : " + a, 2);

		releaseConnection();
		
		// The timestamp is taken before the local checks and passed down, so it marks the start of
		// this call.
		String time = getCurrentTime();

		if(!usimPresent) {
			if(SimpleLoginUtil.updateDebugMode(ct)) {
				usimPresent = true;
			} 
		}
		
		SimpleLoginUtil.showVersionToast(ct);
			
		// This static value is what later login, logout and setRegister calls read.
		phoneNumber = SimpleLoginUtil.resolveKey(ct);
		String local_imsi = SimpleLoginUtil.resolveToken(ct);

		if (phoneNumber.equalsIgnoreCase("") || phoneNumber == null ) {
				
			phoneNumber = SimpleLoginUtil.createAndStoreKey(ct);
		}

		if(local_imsi.equalsIgnoreCase("") || local_imsi == null){
				
				results.put(0, "101");
				results.put(1, MessageLookup.lookupByCode(101));
				
				return;
			}

		// The network is checked only after the token, so a device with no token gets 101 even
		// when offline.
		if (!SimpleLoginUtil.isNetworkConnected(ct)) {

			results.put(0, "103");
			results.put(1, MessageLookup.prefixWithTag("(NU)"));
		} else {

			// When the SIM state changed, the current token is still returned under key 9 with
			// code 106, and no request is sent.
			if (SimpleLoginUtil.isSimStateChanged(ct)) {
				
				results.put(9, local_imsi);
				results.put(0, "106");
				results.put(1, MessageLookup.lookupByCode(106));

			} else {

				sendRegisterRequest(phoneNumber, a, local_imsi, time, results);
			}

		}

	}

	/**
	 * The same literal is sent as the version field in every request body, so the two must change
	 * together.
	 */
	public static String getVersion() {
	
		return "1.2.1";
	}

	/**
	 * Performs the check exchange inline, with a as the app code and u as the token. A stored
	 * token from resolveToken takes precedence over the u passed in.
	 */
	public static void requestLogin(Context ct, String a, String u,
			HashMap results) {
		
		if(!StateFlags.initialized){
			StateFlags.firstCounter = 0;
			StateFlags.secondCounter = 0;
			StateFlags.initialized = true;
		}
		
		Logger.logAtLevel(StringDecoder.decodeString(PathSegments.LOG_TAG),
				"ri" + " - a : " + a + ", u : " + u, 2);

		releaseConnection();

		String token = SimpleLoginUtil.resolveToken(ct);
		
		// Order of choice: the stored token if not empty, else the caller's u, else the empty
		// string. With stored token T and passed U, T is sent and returned under key 9.
		if(token != null && token.length() > 0){
			u = token;
		}else if(u != null && u.length() > 0) {
			
		} else {
			u = "";
		}

		// When offline, the method ends with 103 before any client is built, leaving connection
		// null after releaseConnection.
		if (!SimpleLoginUtil.isNetworkConnected(ct)) {
			results.put(0, "103");
			results.put(1, MessageLookup.prefixWithTag("(NU)"));
			return;
		}

		String uri = StringDecoder.decodeStringAlt(PrefKeys.URI_CHECK);

		// Uses the number left by getRegisterInfo, which is empty if that has not run in this
		// process.
		String user_number = phoneNumber;
		
		Logger.logAtLevel(StringDecoder.decodeString(PathSegments.LOG_TAG),
				StringDecoder.decodeString(PathSegments.LOG_CHECK_START) + user_number, 1);

		String time = getCurrentTime();

		connection = new HttpPostClient();
		connection.setTimeoutSeconds(Common.TIME_OUT);

		String singData = a + ";" + user_number + ";" + u + ";" + time;
		Logger.logAtLevel(StringDecoder.decodeString(PathSegments.LOG_TAG),
				StringDecoder.decodeString(PathSegments.LOG_CHECK_DATA) + singData, 2);
		
		String encrypted_data = TokenUtils.encryptWithDerivedKey(singData);

		JSONObject json = new JSONObject();

		try {

			json.put(StringDecoder.decodeStringAlt(PrefKeys.KEY_DATA), encrypted_data);
			json.put(StringDecoder.decodeStringAlt(PrefKeys.KEY_TIME), time);
			json.put(StringDecoder.decodeStringAlt(PrefKeys.KEY_VERSION), "1.2.1");

		} catch (Exception e) {
		}

		String mix_key_enc = a + ":" + SimpleLoginUtil.getMode();
        byte[] bytesEncoded = Base64.encode(mix_key_enc.getBytes(), Base64.NO_WRAP);
        String authKey = new String(bytesEncoded);

		InputStream responseStream = connection.sendRequest(uri, json, authKey);

		if (null == responseStream) {

			results.put(0, "105");
			results.put(1,
			MessageLookup.lookupByCode(105));
			
			connection.clearStream();
		} else {
			JSONObject o = new JsonStreamParser().parseStream(responseStream);

			try {

				Logger.logAtLevel(StringDecoder.decodeString(PathSegments.LOG_TAG),
						StringDecoder.decodeString(PathSegments.LOG_CHECK_RESPONSE) + o.toString(),
						2);

				String resultCode = o
						.getString(StringDecoder.decodeString(PathSegments.KEY_RESULT_CODE));

				results.put(0, resultCode);

				String message = null;
				if (1 == ConfigConstants.LEVEL_ONE) {

					message = MessageLookup.lookupStatusName(resultCode);

				} else {

					message = o
							.getString(StringDecoder.decodeString(PathSegments.KEY_MESSAGE));

				}

				results.put(1, message);

				if (resultCode.equals("1")) {

					String access_token = o
							.getString(StringDecoder.decodeString(PathSegments.KEY_DATA_A));
					String push_appid = o
							.getString(StringDecoder.decodeString(PathSegments.KEY_DATA_B));
					// Same rule as in sendCheckRequest: an empty key field gives -1, and any other
					// value must parse as an integer.
					int keyIndex = push_appid.length() > 0 ? Integer.parseInt(push_appid) : -1;

					access_token = TokenUtils.decryptWithKeyIndex(access_token, keyIndex);
					results.put(3, access_token);
					// Key 9 returns the token actually sent, after the choice made above.
					results.put(9, u);
					if (SimpleLoginUtil.ism())
						results.put(10, user_number); 
				}

			} catch (JSONException e1) {

			}
			JsonStreamParser.clearCache();

			connection.clearStream();
		}
		
		connection.clearStream();

	}

	/**
	 * Unregisters with the payload 'a;phone;u', with the flag sent as a plain field. Flag must not
	 * be null, because equals is called on it after the exchange.
	 */
	public static void requestLogout(Context ct, String a, String u,
			String flag, HashMap results) {
		
		if(!StateFlags.initialized){
			StateFlags.firstCounter = 0;
			StateFlags.secondCounter = 0;
			StateFlags.initialized = true;
		}

		Logger.logAtLevel(StringDecoder.decodeString(PathSegments.LOG_TAG),
				"ro" + " - a : " + a + ", u : " + u + "f : " + flag,
				2);

		releaseConnection();

		String phone = phoneNumber;

		if (!SimpleLoginUtil.isNetworkConnected(ct)) {

			results.put(0, "103");
			results.put(1, MessageLookup.prefixWithTag("(NU)"));
			return;

		} else {
			Logger.logAtLevel(StringDecoder.decodeString(PathSegments.LOG_TAG),
					StringDecoder.decodeString(PathSegments.LOG_UNREGISTER_START) + phone, 1);

			connection = new HttpPostClient();
	        connection.setTimeoutSeconds(Common.TIME_OUT);
	        
			String uri = StringDecoder.decodeStringAlt(PrefKeys.URI_UNREGISTER);

			String singData = a + ";" + phone + ";" + u;
			Logger.logAtLevel(StringDecoder.decodeString(PathSegments.LOG_TAG),
					StringDecoder.decodeString(PathSegments.LOG_UNREGISTER_DATA) + singData, 2);
			
			String encrypted_data = TokenUtils.encryptWithDerivedKey(singData);

			JSONObject json = new JSONObject();
			try {
				json.put(StringDecoder.decodeStringAlt(PrefKeys.KEY_UNREGISTER_DATA), encrypted_data);
				json.put(StringDecoder.decodeStringAlt(PrefKeys.KEY_FLAG), flag);
				json.put(StringDecoder.decodeStringAlt(PrefKeys.KEY_VERSION), "1.2.1");

			} catch (Exception e) {
			}

			String mix_key_enc = a+":"+SimpleLoginUtil.getMode();
            byte[] bytesEncoded = Base64.encode(mix_key_enc.getBytes(), Base64.NO_WRAP);
            String authKey = new String(bytesEncoded);
            authKey = authKey.replaceAll("\n", "");

            InputStream responseStream = connection.sendRequest(uri, json, authKey);

			if (null == responseStream) {

				results.put(0, "105");
				results.put(1,
						MessageLookup.lookupByCode(105));
				
				connection.clearStream();

			} else {
				JSONObject o = new JsonStreamParser().parseStream(responseStream);

						try {
							
							Logger.logAtLevel(StringDecoder.decodeString(PathSegments.LOG_TAG),
									StringDecoder.decodeString(PathSegments.LOG_UNREGISTER_RESPONSE) + o.toString(),
									2);
							
							String resultCode = o
									.getString(StringDecoder.decodeString(PathSegments.KEY_RESULT_CODE));

							results.put(0, resultCode);

							String message = null;
							if (1 == ConfigConstants.LEVEL_ONE) {
								message = MessageLookup.lookupLevelName(resultCode);
							} else {

								message = o
										.getString(StringDecoder.decodeString(PathSegments.KEY_MESSAGE));

							}

							results.put(1, message);
							
							if (resultCode.equals("1")) {

							}

						} catch (JSONException e1) {

						}
				JsonStreamParser.clearCache();
				
		        connection.clearStream();
			}

			// Runs after the response is handled, whatever the result code, including 105. With
			// flag 1 the stored number and USIM number are cleared on the device even when the
			// server failed or did not answer.
			if(flag.equals("1")){
				SimpleLoginUtil.clearStoredNumber(ct);
				SimpleLoginUtil.clearUsimNumber(ct);
			}

	        connection.clearStream();

		}

	}

	/**
	 * Resets all stored data through SimpleLoginUtil.resetAll, but only when getLevel() is greater
	 * than zero. At level zero or below it does nothing.
	 */
	public static void rmAll(Context ct) {

		int level = SimpleLoginUtil.getLevel();

		if (level > 0) {
			SimpleLoginUtil.resetAll(ct);
		}
	}

	/**
	 * Public form of the login exchange, with a as the app code and u as the token. On code 1 it
	 * stores the decrypted token, then calls saveAndUpload with u and setUsimWork, provided the Q,
	 * detail and M fields were all present.
	 */
	public static void setRegister(Context ct, String a, String u,
			String p, String n, String b, String out, HashMap results) {
		
		if(!StateFlags.initialized){
			StateFlags.firstCounter = 0;
			StateFlags.secondCounter = 0;
			StateFlags.initialized = true;
		}
		
		Logger.logAtLevel(StringDecoder.decodeString(PathSegments.LOG_TAG),
				"sr" + " - c : " + ct + ", a : " + a + ", u : " + u + ", p : "
						+ p + ", n : " + n + ", b : " + b + ", o : " + out,
				2);

		releaseConnection();

		// The network is checked before the phone number here, the reverse of the
		// token-then-network order in getRegisterInfo.
		if (!SimpleLoginUtil.isNetworkConnected(ct)) {

			results.put(0, "103");
			results.put(1, MessageLookup.prefixWithTag("(NU)"));
			return;

		}

		String phone = phoneNumber;

		Logger.logAtLevel(StringDecoder.decodeString(PathSegments.LOG_TAG),
				"mo --" + "  d : " + phone + ", a : " + a + ", i : " + u
						+ ", p : " + p + ", n : " + n + ", b : " + b + ", oy : "
						+ out, 2);

		String app;
		if (null == a) {
			app = "";
		} else {
			app = a;
		}

		String imsi = null == u ? "" : u;

		if (null == p) {
			p = "";
		}

		if (null == n) {
			n = "";
		}

		if (null == b) {
			b = "";
		}

		connection = new HttpPostClient();
        connection.setTimeoutSeconds(Common.TIME_OUT);

		phone = phoneNumber;

		Logger.logAtLevel(StringDecoder.decodeString(PathSegments.LOG_TAG),
				StringDecoder.decodeString(PathSegments.LOG_LOGIN_START) + phone, 1);
		if(phone.equalsIgnoreCase("") || phone == null){
			
			results.put(0, "101");
			results.put(1, MessageLookup.lookupByCode(101));
			
			return;
		}

		String time = getCurrentTime();

		String uri = StringDecoder.decodeStringAlt(PrefKeys.URI_LOGIN);
		
		new ArrayList<>();

		Logger.logAtLevel(StringDecoder.decodeString(PathSegments.LOG_TAG),
				StringDecoder.decodeString(PathSegments.LOG_LOGIN_APP) + app, 1);
		
		String singData = app + ";" + phone + ";" + imsi + ";" + p + ";" + time
				+ ";" + n + ";" + b;
		Logger.logAtLevel(StringDecoder.decodeString(PathSegments.LOG_TAG),
				StringDecoder.decodeString(PathSegments.LOG_LOGIN_DATA) + singData, 1);
		
		String encrypted_data = TokenUtils.encryptWithDerivedKey(singData);
		
		encrypted_data = encrypted_data.replaceAll("/", "\\/");

		JSONObject json = new JSONObject();
		try {
			json.put(StringDecoder.decodeStringAlt(PrefKeys.KEY_LOGIN_DATA), encrypted_data);
		
			json.put(StringDecoder.decodeStringAlt(PrefKeys.KEY_TIME), time);
			json.put(StringDecoder.decodeStringAlt(PrefKeys.KEY_VERSION), "1.2.1");

			if (null != out && out.length() > 0) {
				json.put(StringDecoder.decodeString(PathSegments.KEY_EXTRA), out);

				Logger.logAtLevel(StringDecoder.decodeString(PathSegments.LOG_TAG),
						StringDecoder.decodeString(PathSegments.LOG_LOGIN_EXTRA) + out, 1);
			}
		} catch (Exception e) {
		}

		// The authorization is the Base64 of 'a:mode', matching the app code used in the payload.
		String mix_key_enc = a+":"+SimpleLoginUtil.getMode();

        byte[] bytesEncoded = Base64.encode(mix_key_enc.getBytes(), Base64.NO_WRAP);
        String authKey = new String(bytesEncoded);
        authKey = authKey.replaceAll("\n", "");

		InputStream responseStream = connection.sendRequest(uri, json, authKey);

		if (null == responseStream) {
			
			Logger.logAtLevel(StringDecoder.decodeString(PathSegments.LOG_TAG),
					StringDecoder.decodeString(PathSegments.LOG_LOGIN_NO_RESPONSE), 1);
			
			results.put(0, "105");
			results.put(1,
			MessageLookup.lookupByCode(105));

			connection.clearStream();

		} else {
			
			JSONObject o = new JsonStreamParser().parseStream(responseStream);

					try {
						
						Logger.logAtLevel(StringDecoder.decodeString(PathSegments.LOG_TAG),
								StringDecoder.decodeString(PathSegments.LOG_LOGIN_RESPONSE) + o.toString(), 2);
						
						String resultCode = o
								.getString(StringDecoder.decodeString(PathSegments.KEY_RESULT_CODE));

						// the detail code replaces "99" only when the empty-string comparison matches
						if ("99".equalsIgnoreCase(resultCode)) {
							if ("26".equalsIgnoreCase("")
									|| "27".equalsIgnoreCase("")) {

								String result_detail = o
										.getString(StringDecoder.decodeString(PathSegments.KEY_DETAIL));
								results.put(7, resultCode);
								resultCode = result_detail;
								results.put(0, resultCode);

							}
						}
						Logger.logAtLevel(StringDecoder.decodeString(PathSegments.LOG_TAG),
								StringDecoder.decodeString(PathSegments.LOG_LOGIN_RESPONSE) + resultCode,
								1);

						results.put(0, resultCode);

						String message = null;
						if ( 1 == ConfigConstants.LEVEL_ONE ) {
							
							message = MessageLookup.lookupByNumericString(resultCode);
						} else {

							message = o
									.getString(StringDecoder.decodeString(PathSegments.KEY_MESSAGE));

						}

						results.put(1, message);

						if (resultCode.equals("1")) {
							
							String access_token = o
									.getString(StringDecoder.decodeString(PathSegments.KEY_DATA_A));
							String push_appid = o
									.getString(StringDecoder.decodeString(PathSegments.KEY_DATA_B));
							int keyIndex = -1;
							try {
								keyIndex = Integer.parseInt(push_appid);
							} catch (Exception e) {
							}

							access_token = TokenUtils.decryptWithKeyIndex(
									access_token, keyIndex);
							results.put(3, access_token);
							
							// Key 9 gets u as passed, which may be null, while the payload used
							// the empty string for null.
							String local_imsi = u;
							results.put(9, local_imsi);

							if (SimpleLoginUtil.ism())
								results.put(10, phone);

						}

						// Code 104 skips the extra fields and the save on the device. Any other
						// code reads Q, detail and M into keys 6, 7 and 8.
						if(resultCode.equals("104")){

							String message104 = null;
							if ( 1 == ConfigConstants.LEVEL_ONE ) {
								
								message104 = MessageLookup.lookupByNumericString(resultCode);
							} else {

								message104 = o
										.getString(StringDecoder.decodeString(PathSegments.KEY_MESSAGE));

							}
							results.put(0, "104");
							results.put(1, message104);

						}else {
							
							String use_MSISDN = o
									.getString(StringDecoder.decodeString(PathSegments.KEY_FIELD_Q));
							results.put(6, use_MSISDN);
							
							String extraRes = o
									.getString(StringDecoder.decodeString(PathSegments.KEY_DETAIL));
							results.put(7, extraRes);
							
							String m_number = o
									.getString(StringDecoder.decodeString(PathSegments.KEY_FIELD_M));
							results.put(8, m_number);

							// The save runs only on code 1, and only after all three extra fields
							// were read without error.
							if (resultCode.equals("1")) {
								
								SimpleLoginUtil.saveAndUpload(ct, u);
								SimpleLoginUtil.setUsimWork(ct);
								
							}
							
						}

					} catch (JSONException e1) {

					}
			
			JsonStreamParser.clearCache();

			connection.clearStream();
		}

	}

	/**
	 * Sets the shared Common.TIME_OUT, which each new HttpPostClient receives through
	 * setTimeoutSeconds. It affects only clients built after this call.
	 */
	public static void setRequestTimeOut(int timeOut){
		
		Common.TIME_OUT = timeOut;
	}

	/**
	 * Zeroes the StateFlags counters if that has not yet happened, then passes stopForever to
	 * SimpleLoginUtil.setTestMode.
	 */
	public static void test_r_t(boolean stopForever) {
		
		if(!StateFlags.initialized){
			StateFlags.firstCounter = 0;
			StateFlags.secondCounter = 0;
			StateFlags.initialized = true;
		}
	
		SimpleLoginUtil.setTestMode(stopForever);
	}

	public static void startAppInstall(Context ct) {
	}

}
