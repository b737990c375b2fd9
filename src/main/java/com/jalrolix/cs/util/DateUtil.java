/*
 * Builds and reformats dates with SimpleDateFormat in the device's default time zone. Results are
 * either yyyyMMdd strings, an eight-digit int or epoch milliseconds; reformatDate and
 * formatTimestamp return "" or the raw number instead of throwing.
 */
package com.jalrolix.cs.util;

import android.text.TextUtils;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DateUtil {

	public static int getDateWeekAgo() {
		Date date = new Date();
		// Date is lenient, so a day below 1 rolls back into the previous month.
		date.setDate(date.getDate() - 7);
		SimpleDateFormat simpleDate = new SimpleDateFormat("yyyyMMdd");
		String dateStr = simpleDate.format(date);
		// Returns an eight-digit year-month-day int, so later days compare as larger numbers.
		return Integer.parseInt(dateStr);
	}

	public static long getMillisMonthsAgo(long offset) {
		Calendar cal = Calendar.getInstance();
		// Treats a month as 30 days; the long offset makes the product long arithmetic, so offset
		// 2 subtracts 5,184,000,000 ms without int overflow.
		return cal.getTimeInMillis() - (24 * 60 * 60 * 1000) * (30 * offset);
	}

	public static String reformatDate(String targetDate, String beforeFormat, String afterFormat) {
		String returnDate = "";
		if (TextUtils.isEmpty(targetDate)) {
			return returnDate;
		}
		ParsePosition pos = new ParsePosition(0);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
		simpleDateFormat.applyPattern(beforeFormat);
		// With a ParsePosition, parse returns null on failure instead of throwing, and ignores
		// text after the matched part.
		Date dateStyle = simpleDateFormat.parse(targetDate, pos);
		if (dateStyle == null) {
			return returnDate;
		}
		SimpleDateFormat changeFormat = new SimpleDateFormat(afterFormat);
		returnDate = changeFormat.format(dateStyle);

		return returnDate;
	}

	public static String formatTimestamp(SimpleDateFormat dateFormat, long time) {
		String timeStamp;
		try {
			timeStamp = dateFormat.format(new Date(time));
		} catch (Exception e) {
			CsLog.logException("DateUtil", "DateUtil getTimeStamp ERROR = ", e);
			e.printStackTrace();
			// Falls back to the millisecond value as text.
			timeStamp = String.valueOf(time);
		}
		return timeStamp;
	}

	public static String getTodayDate(){
		Date nowDate = new Date();

		SimpleDateFormat yearFormat = new SimpleDateFormat("yyyyMMdd");
		String todayDate = yearFormat.format(nowDate);
		return todayDate;
	}

}
