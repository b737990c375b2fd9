/*
 * Parsing and closing helpers that log failures and return a default instead of throwing.
 */
package com.jalrolix.cs.util;

import android.database.Cursor;

public class QuietUtil {
	/**
	 * parseInt, parseLong 에서 Exception 발생시
	 * 기본 0으로 동작하도록 내부에서 처리
	 */
	public static int parseIntOrZero(String str) {
		return parseIntOrDefault(str, 0);
	}

	public static int parseIntOrDefault(String str, int defaultValue) {
		try {
			// Null, blank, decimal or out-of-range input such as "2147483648" throws here and
			// yields defaultValue.
			return Integer.parseInt(str);
		} catch (Exception e) {
			CsLog.logException("KTCS","Quiet parseInt ERROR = ",e );
		}
		return defaultValue;
	}
	
	public static long parseLongOrZero(String str) {
		return parseLongOrDefault(str, 0);
	}
	
	public static long parseLongOrDefault(String str, long defaultValue) {
		try {
			return Long.parseLong(str);
		} catch (Exception e) {
			CsLog.logException("KTCS","Quiet parseLong ERROR = ",e );
		}
		return defaultValue;
	}

	/**
	 * Cursor Exception 발생시 try-catch 적용
	 * @param cursor
	 */
	public static void closeQuietly(Cursor cursor) {
		try {
			// A null cursor also throws here; the exception is caught and logged.
			cursor.close();
		} catch (Exception e) {
			CsLog.logException("KTCS","Quiet close ERROR = ",e );
		}
	}

}
