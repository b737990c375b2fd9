/*
 * Converts strings to and from Base64 without line wrapping, with a variant that URL-encodes the
 * Base64 text. decodeBase64Url undoes encodeBase64Url in reverse order, URL-decoding first and
 * then passing the result to decodeBase64. Every method returns "" on empty input or on a caught
 * exception instead of throwing.
 */
package com.jalrolix.cs.util;

import android.text.TextUtils;
import android.util.Base64;

import java.net.URLDecoder;
import java.net.URLEncoder;

public class Base64Util {

	public static String encodeBase64(String text) {
		String encodeText = "";
		if (TextUtils.isEmpty(text)) {
			return encodeText;
		}
		// Encoding uses the platform default charset, while decodeBase64 always reads the bytes as
		// UTF-8.
		byte[] data = text.getBytes();
		encodeText = "";
		try {
			encodeText = Base64.encodeToString(data, Base64.NO_WRAP);
		} catch (Exception e) {
			CsLog.logException("Base64Util", "ClassUtil getBase64encode ERROR = ", e);
			e.printStackTrace();
		}
		return encodeText;
	}

	public static String decodeBase64(String text) {
		String decodeText = "";
		try {
			// Any decode failure is caught, leaving the result "".
			decodeText = new String(Base64.decode(text, Base64.NO_WRAP), "UTF-8");
		} catch (Exception e) {
			CsLog.logException("Base64Util", "ClassUtil getBase64decode ERROR = ", e);
			e.printStackTrace();
		}
		return decodeText;
	}

	public static String encodeBase64Url(String value) {
		String encodeText = "";
		if (!TextUtils.isEmpty(value) && value.length() > 0) {
			encodeText = Base64.encodeToString(value.getBytes(), Base64.NO_WRAP);
			try {
				// Escapes Base64's '+', '/' and '=' for use in a URL: "a" becomes "YQ==" and then
				// "YQ%3D%3D".
				encodeText = URLEncoder.encode(encodeText, "UTF-8");
			} catch (Exception e) {
				CsLog.logException("Base64Util", "ClassUtil getBase64encodeUrlValue ERROR = ", e);
				e.printStackTrace();
			}
		}
		return encodeText;
	}

	public static String decodeBase64Url(String value) {
		String decodeText = "";
		try {
			// A null value throws here and is caught, so the method returns "".
			if (value.length() > 0) {
				decodeText = URLDecoder.decode(value, "UTF-8");
				decodeText = decodeBase64(decodeText);
			}
		} catch (Exception e) {
			CsLog.logException("Base64Util", "ClassUtil getBase64decodeUrlValue ERROR = ", e);
			e.printStackTrace();
		}
		return decodeText;
	}

}
