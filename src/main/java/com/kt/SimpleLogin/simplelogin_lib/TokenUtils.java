/*
 * Builds request identifiers and wraps AesCipher with keys from NativeBridge.getKey. The key index
 * comes from the current formatted time, from a character of a seed string, or from the caller.
 * The encryption helpers catch failures and return a fallback value instead of throwing. Several
 * helpers shift the local clock back by the zone offset before formatting it with a PathSegments
 * pattern.
 */
package com.kt.SimpleLogin.simplelogin_lib;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;

class TokenUtils {
	
	/**
	 * Returns the UUID, an underscore, the formatted time, an underscore, and a random number from
	 * 0 to 99, so the last part has one or two digits.
	 */
	static String generateRequestId() {

		final StringBuilder sb = new StringBuilder();
		UUID uuid = UUID.randomUUID();		
		sb.append(uuid.toString());
		sb.append("_");

		final SimpleDateFormat sdf = new SimpleDateFormat( 
				StringDecoder.decodeChars(PathSegments.DATE_PATTERN) );
		Calendar cal = Calendar.getInstance();
		long currentTime = cal.getTimeInMillis();

		TimeZone tz = cal.getTimeZone();
		int difference = tz.getRawOffset();
		Date currentDate = new Date();

		if(tz.inDaylightTime(currentDate)) {
			difference = difference + tz.getDSTSavings();
		}

		// Subtracting the raw offset, plus DST savings when in effect, makes the default-zone
		// formatter print UTC wall-clock fields. At 18:00 in a UTC+9 zone the difference is
		// 32,400,000 ms, and the formatted time shows 09:00.
		long gmtTime = currentTime - difference;

		Date dt = new Date(gmtTime + 0);
		String dateString = sdf.format(dt);


		sb.append(dateString);
		sb.append("_");
		Random rand = new Random();
		int ran = rand.nextInt(100);
		sb.append(ran);
		return sb.toString();

	}

	/**
	 * The key index is currentHour(), so decrypting needs the same index that was current at
	 * encryption. Catching LinkageError as well means a native load failure returns "" instead of
	 * crashing the caller.
	 */
	static String encryptWithDerivedKey(final String str) { 
		String result = "";

		try { 
			// the native key library is missing (its name is blank): the data stays ""
			final String aK = (new NativeBridge()).getKey(currentHour());
			result = AesCipher.encrypt(str, aK);
		}
		catch(Exception | LinkageError e) {
		}

		return result;
	}

	/**
	 * Returns null when nonce is 0 or negative, the plaintext when nonce is positive and
	 * decryption succeeds, and "" on any exception, so callers can tell these cases apart.
	 */
	static String decryptWithKeyIndex(String str, int nonce) {
		String result;
		try{
			result = null;
			if ( str != null || !"".equals(str) ) {				
				if ( nonce > 0 ) {
					NativeBridge nik  = new NativeBridge();
					String key = nik.getKey(nonce);

					result = AesCipher.decrypt(str, key);
				}
			}
		}
		catch(Exception e ) {
			result = "";
		}

		return result;
	}

	static String encryptWithSeed(final String str, final String seed) {
		int nonceValue = 9999;
		try {
			LocalDataStore localDataStore = LocalDataStore.getInstance();
			nonceValue = Integer.parseInt(localDataStore.randomNonce());
		} catch (Exception e) {
		}
		String result = "";

		try {
			int nonce = (1 ^ nonceValue % 101 << 2);
			if ( Integer.toString(nonce).equalsIgnoreCase("") == false ) { 
				// The key index is the first byte of the seed's second character modulo 10, made
				// non-negative and moved into the range 1 to 10. Seed "a7" gives byte 55, 55 % 10
				// = 5, index 6; byte -23 gives -3, then 3, index 4. A null seed or one shorter
				// than two characters throws, and the method returns "".
				int i = Math.abs( ( seed.substring(1,2).getBytes() )[0] % 10 ) + 1; 
				NativeBridge nik = new NativeBridge(); 
				String key = nik.getKey(i); 
				result = AesCipher.encrypt(str, key);
			}
		}
		catch(Exception e) {

		}

		return result;
	}

	/**
	 * Parses the time formatted with the UTC shift shown in generateRequestId and returns -1 when
	 * the formatted text is not an integer; encryptWithDerivedKey then uses that -1 as the key
	 * index.
	 */
	private static int currentHour() {

		final SimpleDateFormat sdf = new SimpleDateFormat( 
				StringDecoder.decodeChars(PathSegments.HOUR_PATTERN) );
		Calendar cal = Calendar.getInstance();
		long currentTime = cal.getTimeInMillis();

		TimeZone tz = cal.getTimeZone();
		int difference = tz.getRawOffset();
		Date currentDate = new Date();

		if(tz.inDaylightTime(currentDate)) {
			difference = difference + tz.getDSTSavings();
		}

		long gmtTime = currentTime - difference;

		Date dt = new Date(gmtTime + 0);
		String dateString = sdf.format(dt);

		int hour = -1;

		try { 
			hour  = Integer.parseInt(dateString);
		}
		catch(Exception e) {

		}

		Logger.logAtLevel( 
				StringDecoder.decodeChars(PathSegments.TAG_TOKEN),
				StringDecoder.decodeChars( encodedTag ) + hour, 2);

		return hour;
	}

	/**
	 * Hashes the platform-charset bytes of str with the PathSegments algorithm and provider. The
	 * raw digest bytes are turned into a String with the platform charset, not hex or Base64.
	 * Returns "" if the algorithm or provider is unavailable.
	 */
	static String digestString(final String str) {
		String result = "";

		try
		{

			MessageDigest md = MessageDigest.getInstance( 
					StringDecoder.decodeChars(PathSegments.DIGEST_ALGORITHM), 
					StringDecoder.decodeChars(PathSegments.DIGEST_PROVIDER) );
			byte[] sha = md.digest(str.getBytes());
			result = new String(sha);
		}
		catch(NoSuchProviderException e) {
		}
		catch(NoSuchAlgorithmException e) {
		}

		return result;
	}

	/**
	 * Derives the key index from seed exactly as encryptWithSeed does, so the same seed reverses
	 * its output; returns "" on any failure.
	 */
	static String decryptWithSeed(final String str, final String seed) {
		String result = null;

		try {
			result = "";
			if ( str != null || !"".equals(str) ) {

				int nonceValue = 9999;
				try {
					LocalDataStore localDataStore = LocalDataStore.getInstance();
					nonceValue = Integer.parseInt(localDataStore.randomNonce());
				} catch (Exception e) {
				}

				int nonce = (2 ^ nonceValue % 101 << 1);
				if( Integer.toString(nonce).equalsIgnoreCase("")==false ) {

					int i = Math.abs( seed.substring(1,2).getBytes()[0]%10 ) + 1; 
					NativeBridge nik = new NativeBridge(); 
					String key = nik.getKey(i);

					result = AesCipher.decrypt(str, key);
				}
			}
		}
		catch(Exception e ) {

		}

		return result;
	}

	/**
	 * Date.getMonth is zero-based, so one is added to give 1 for January through 12 for December,
	 * in the default time zone.
	 */
	private static int currentMonth() {

		long currentTime1 = System.currentTimeMillis();
		Calendar cal1 = Calendar.getInstance();
		cal1.setTimeInMillis(currentTime1);
		Date dt1 = new Date(currentTime1);

		int month = dt1.getMonth();
		month = month +1 ;

		return month;
	}

	private static String currentDateString() {

		final SimpleDateFormat sdf = new SimpleDateFormat( 
				StringDecoder.decodeChars(PathSegments.DATE_PATTERN) );
		Calendar cal = Calendar.getInstance();
		long currentTime = cal.getTimeInMillis();

		TimeZone tz = cal.getTimeZone();
		int difference = tz.getRawOffset();
		Date currentDate = new Date();

		if(tz.inDaylightTime(currentDate)) {
			difference = difference + tz.getDSTSavings();
		}

		long gmtTime = currentTime - difference;

		Date dt = new Date(gmtTime + 0);
		String dateString = sdf.format(dt);
		return dateString;
	}

	private static final char[] encodedTag = {
		(char)0xa5, 0xa7, (char)0xb6, (char)0x8f, (char)0xad, (char)0xac, (char)0xb6, (char)0xaa, 
		(char)0xe2, (char)0xaf, (char)0xad, (char)0xac, (char)0xb6, (char)0xaa, (char)0xe2, (char)0xff, (char)0xe2  
	}; 

	private static final int THIRD_SLOT = 1;
	private static final int FIRST_SLOT = 1;

	private static final int SECOND_SLOT = 2;
}
