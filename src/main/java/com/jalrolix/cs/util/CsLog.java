/*
 * Provides static logging entry points, which have empty bodies, so calls through them produce no
 * output. writeTimeLog composes a debug message stamped with the current UTC+9 time and names a
 * log file per UTC+9 day, handing both to those methods.
 */
package com.jalrolix.cs.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class CsLog {

	private static boolean enabled = false;

	public static void logWarning(String tag, String string) {
	}

	public static void logException(String tag, String string, Exception e) {
	}

	public static void writeLogFile(String tag, String text, String filename) {
	}

	public static void logDebug(String tag, String string) {
	}

	public static void logInfo(String tag, String string) {
	}

	public static void logError(String tag, String string) {
	}

	private static String currentDateString() {
		long time = System.currentTimeMillis();
		Calendar myCal = Calendar.getInstance();
		TimeZone tz = myCal.getTimeZone();
		// Device offset from UTC at this moment, including daylight saving when active;
		// subtracting it converts local time to UTC.
		int millis = (tz.inDaylightTime(new Date()) ? (tz.getRawOffset() + tz.getDSTSavings()) : tz.getRawOffset());
		time -= millis;

		TimeZone tzKorea = TimeZone.getTimeZone("GMT");
		// Shifts UTC forward nine hours; GMT's raw offset added next is zero. A device at UTC+1
		// without DST showing 12:00 yields 11:00 UTC and then 20:00.
		time += 9 * 60 * 60 * 1000;
		time += tzKorea.getRawOffset();

		// The timestamp is formatted as a month-and-day string, used to name one log file per day.
		SimpleDateFormat formatTwo = new SimpleDateFormat("MMdd");
		String ts = formatTwo.format(time);
		return ts;
	}

	private static String currentTimeString() {
		long time = System.currentTimeMillis();
		Calendar myCal = Calendar.getInstance();
		TimeZone tz = myCal.getTimeZone();
		int millis = (tz.inDaylightTime(new Date()) ? (tz.getRawOffset() + tz.getDSTSavings()) : tz.getRawOffset());
		time -= millis;

		TimeZone tzKorea = TimeZone.getTimeZone("GMT");
		time += 9 * 60 * 60 * 1000;
		time += tzKorea.getRawOffset();

		// Same nine-hour shift as currentDateString, formatted to the millisecond.
		SimpleDateFormat formatTwo = new SimpleDateFormat("HH:mm:ss:SSS");
		String ts = formatTwo.format(time);
		return ts;
	}

	/**
	 * TimeLog 파일 작성
	 * 
	 * @param tag 로그 태그
	 * @param messeage 로그 메시지
	 */
	public static void writeTimeLog(String tag, String messeage) {
		try {
			logDebug("TimeLog", "[" + tag + " " + currentTimeString() + "] " + messeage);
			// One file name per UTC+9 day, so every entry written that day shares a file.
			String filename = "KTCS_TimeLog_" + currentDateString();
			writeLogFile(tag, messeage, filename);
		} catch (Exception e) {
			logError(tag, "CsLog writeTimeLog ERROR = " + e);
			e.printStackTrace();
		}
	}

}
