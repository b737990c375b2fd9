/*
 * Static helpers that read and write single values in the app's default SharedPreferences, so all
 * callers share one preference store keyed by string. Getters without a default fall back to true,
 * 0, 0L, "" or an empty JSON array; each setter writes one key and commits synchronously before
 * returning.
 */
package com.kt.simpleb.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.json.JSONArray;
import org.json.JSONException;

public class CommonPreference {
	
	private CommonPreference() {
		
	}

	/**
	 * A missing key reads as true here, unlike the int and long getters, which read a missing key
	 * as 0.
	 */
	public static boolean getPreferenceBoolean(Context context, String key) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, true);
	}

    public static boolean getPreferenceBoolean(Context context, String key, boolean defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue);
    }

	public static int getPreferenceInt(Context context, String key) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
	}

    public static int getPreferenceInt(Context context, String key, int defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defValue);
    }

    /**
     * The array is kept as its JSON text; a missing key parses "[]" into an empty array, while a
     * stored value that is not a JSON array text makes the constructor throw JSONException to the
     * caller.
     */
    public static JSONArray getPreferenceJsonArray(Context context, String key) throws JSONException {
        String contentStr = PreferenceManager.getDefaultSharedPreferences(context).getString(key, "[]");
        JSONArray retValue = new JSONArray(contentStr);
        return retValue;
    }

	public static long getPreferenceLong(Context context, String key) {
		return PreferenceManager.getDefaultSharedPreferences(context).getLong(key, 0);
	}

    /**
     * The int default is widened to long, so only defaults within int range can be passed here.
     */
    public static long getPreferenceLong(Context context, String key, int defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(key, defValue);
    }
	
	public static String getPreferenceString(Context context, String key) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
	}

    public static String getPreferenceString(Context context, String key, String defValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
    }

	/**
	 * commit writes to disk before returning, and its boolean result is ignored, so a failed write
	 * is not reported to the caller.
	 */
	public static void setPreferenceBoolean(Context context, String key, boolean value) {
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preference.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static void setPreferenceInt(Context context, String key, int value) {
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preference.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public static void setPreferenceLong(Context context, String key, long value) {
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
	    SharedPreferences.Editor editor = preference.edit();
	    editor.putLong(key, value);
	    editor.commit();
	}

	public static void setPreferenceString(Context context, String key, String value) {
		SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
		SharedPreferences.Editor editor = preference.edit();
		editor.putString(key, value);
		editor.commit();
	}
}
