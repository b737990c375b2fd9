/*
 * Gathers device and network details for statistics messages and splits the server's '|'-separated
 * replies into fields. Its static methods read Build values, the active network and a
 * SharedPreferences file named by AppState.prefsName. getLogLevel reports 0 until
 * updateTrackingFlag has run with a Context.
 */
package com.app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Device, network and reply helpers of the statistics library. */
final class DeviceInfo
{
    // Fields of a message and of the server's reply are separated by this character.
    static final char SEPARATOR = '|';
    private static int logLevel = 0;

    static String currentTimestamp()
    {
        // Gives 14 digits, from year down to second, in the device's time zone; Locale.US keeps
        // the digits ASCII whatever the user's locale.
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }

    static String getDeviceModel()
    {
        return Build.MODEL;
    }

    /**
     * Returns only the build's manufacturer string; no state is refreshed here.
     */
    static String refreshDeviceState()
    {
        return Build.MANUFACTURER;
    }

    static int getLogLevel()
    {
        return logLevel;
    }

    // A debuggable app logs the library's messages (level 2 and below); a release build logs none.
    static void updateTrackingFlag(Context context)
    {
        logLevel = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? 2 : 0;
    }

    static boolean isNetworkAvailable(Context context)
    {
        // getActiveNetworkInfo returns null when no network is active, so the null check comes
        // first.
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // "W" Wi-Fi, "M" mobile, "" no network.
    static String getNetworkType(Context context)
    {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info == null || !info.isConnected())
            return "";
        return info.getType() == ConnectivityManager.TYPE_WIFI ? "W" : "M";
    }

    static String getStoredValue(Context context, String key)
    {
        // Mode 0 is MODE_PRIVATE; a key that is absent gives "" rather than null.
        SharedPreferences prefs = context.getSharedPreferences(StringResolver.decodeName(AppState.prefsName), 0);
        return prefs.getString(key, "");
    }

    // Last field of a long reply, null when it has a single field.
    static String getHashTail(String text)
    {
        int pos = text.lastIndexOf(SEPARATOR);
        // For example, "a|b|c" gives "c" and "abc" gives null; a reply ending in '|' gives "".
        return pos < 0 ? null : text.substring(pos + 1);
    }

    // Second field of the reply, "" when there is none.
    static String getMiddleSegment(String text)
    {
        // The separator is escaped because '|' means alternation in a regex. The limit -1 keeps
        // trailing empty fields, so "a||" splits into three fields and its second field is "".
        String[] fields = text.split("\\" + SEPARATOR, -1);
        return fields.length > 1 ? fields[1] : "";
    }

    // Third field of the reply (its status), null when there is none.
    static String getLateSegment(String text)
    {
        String[] fields = text.split("\\" + SEPARATOR, -1);
        // For example, "ok|x|1" gives "1", and "ok|x" gives null.
        return fields.length > 2 ? fields[2] : null;
    }
}
