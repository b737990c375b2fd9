/*
 * Static fields shared across the library's classes. prefsName names the preferences file that
 * DeviceInfo.getStoredValue opens, and the other fields start unset (null, false or 0).
 */
package com.app.core;

/** State the library keeps for the running app. */
final class AppState
{
    // Hidden tables (preferences file and key prefix of the registration check): written blank.
    static final char[] prefsName = {};
    static final char[] prefsKeyPrefix = {};

    static String appId = null;
    static boolean checkRegistration = false;
    static long lastActivityTime = 0L;
    static String lastRequestCode = null;
    static String sessionState = null;
    static String sessionInfo = null;
}
