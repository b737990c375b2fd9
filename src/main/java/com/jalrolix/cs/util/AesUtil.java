/*
 * Produces an MD5 token from the current time, AES-encrypts strings into lowercase hex and
 * decrypts that hex back to text. encrypt takes its key from the caller, while
 * encryptWithSecretKey and decryptWithSecretKey share the static secretKey and must use the same
 * value to round-trip. bytesToHex and hexToBytes are the inverse conversions used for ciphertext
 * on the way out and on the way in.
 */
package com.jalrolix.cs.util;

import android.text.TextUtils;

import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 암복호화 util
 *
 */
public class AesUtil {

	/**
	 * Key shared by encryptWithSecretKey and decryptWithSecretKey; it is public and mutable, so
	 * changing it leaves text encrypted before the change undecryptable afterwards.
	 */
	public static String secretKey = "PLACEHOLDER_KEY_";

	public static String generateMd5Token() {
		Date nowDate = new Date();
		// Millisecond-precision timestamp, so two calls within the same millisecond hash the same
		// input and return the same token.
		SimpleDateFormat datetimeFormatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String timeStamp = datetimeFormatter.format(nowDate);

		String md5Token = null;

		try {
			final MessageDigest md = MessageDigest.getInstance("MD5");
			final byte[] md5 = timeStamp.getBytes();
			md.update(md5);
			final byte digest[] = md.digest();
			final StringBuilder builder = new StringBuilder();
			for (int i = 0; i < digest.length; i++) {
				// Adding 0x100 forces three hex digits and substring(1) drops the leading 1,
				// keeping a zero pad: byte 0x0a gives "10a", then "0a"; the token is always 32
				// characters.
				builder.append(Integer.toString((digest[i] & 0xFF) + 0x100, 16).substring(1));
			}
			md5Token = builder.toString();
		} catch (NoSuchAlgorithmException notFoundMd5) {
			CsLog.logException("AES", "AES GetUserTokenByMD5 ERROR = ", notFoundMd5);
			notFoundMd5.printStackTrace();
		}
		// Stays null when MD5 is unavailable.
		return md5Token;
	}

	public static String encrypt(String clearText, String KEY)
			throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		String encryptedText = "";
		// Only the key is checked; an empty key yields "" rather than an exception.
		if (TextUtils.isEmpty(KEY)) {
			return encryptedText;
		}

		Cipher cipher;

		// The key bytes come from the platform default charset, and JCE AES accepts only 16, 24 or
		// 32 bytes, otherwise init throws InvalidKeyException.
		SecretKeySpec key = new SecretKeySpec(KEY.getBytes(), "AES");
		// 암호화
		cipher = Cipher.getInstance("AES");
		// 암호화 모드로 설정
		cipher.init(Cipher.ENCRYPT_MODE, key);
		encryptedText = bytesToHex(cipher.doFinal(clearText.getBytes()));

		return encryptedText;
	}

	public static String bytesToHex(byte[] in) {

		// Returns null, not "", for null or empty input.
		if (in == null || in.length == 0)
			return null;

		StringBuilder builder = new StringBuilder(in.length * 2);
		String temp;
		for (int i = 0; i < in.length; i++) {
			// Prefixing "0" and keeping the last two characters pads single digits: 0x5 becomes
			// "05", while 0xab becomes "0ab" and then "ab".
			temp = "0" + Integer.toHexString(in[i] & 0xFF);
			builder.append(temp.substring(temp.length() - 2));
		}

		return builder.toString();

	}

	/**
	 * hex-string to byte[] decoding.
	 *
	 * @param bytes hex-string source
	 * @return decoded bytes
	 */
	public static byte[] hexToBytes(String bytes) {

		if (bytes == null || bytes.length() == 0)
			return null;

		// Integer division drops an odd trailing character, so "abc" yields one byte; a non-hex
		// pair makes parseInt throw NumberFormatException.
		byte[] result = new byte[bytes.length() / 2];
		for (int i = 0; i < result.length; i++) {
			String target = bytes.substring((i * 2), (i * 2) + 2);
			result[i] = (byte) Integer.parseInt(target, 16);
		}

		return result;
	}

	public static String encryptWithSecretKey(String clearText)
			throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		String encryptedText = "";
		// Empty or null clear text returns "" without touching the cipher.
		if (TextUtils.isEmpty(clearText)) {
			return encryptedText;
		}

		Cipher cipher;

		SecretKeySpec key = new SecretKeySpec(secretKey.getBytes(), "AES");
		// 암호화
		cipher = Cipher.getInstance("AES");
		// 암호화 모드로 설정
		cipher.init(Cipher.ENCRYPT_MODE, key);
		encryptedText = bytesToHex(cipher.doFinal(clearText.getBytes()));

		return encryptedText;
	}

	public static String decryptWithSecretKey(String encryptedText)
			throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
		String clearText = "";
		// Empty input returns "", matching encryptWithSecretKey's output for empty text.
		if (TextUtils.isEmpty(encryptedText)) {
			return clearText;
		}

		Cipher cipher;

		SecretKeySpec key = new SecretKeySpec(secretKey.getBytes(), "AES");
		// 복호화
		cipher = Cipher.getInstance("AES");
		// 복호화 모드로 설정
		cipher.init(Cipher.DECRYPT_MODE, key);
		// The input must be the hex form produced by encryptWithSecretKey under the same
		// secretKey, or doFinal throws.
		byte[] bytes = cipher.doFinal(hexToBytes(encryptedText));
		clearText = new String(bytes);

		return clearText;
	}

}
