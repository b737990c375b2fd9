/*
 * Reports whether shared preferences hold the decoded expected string under a key made from a
 * decoded prefix plus the package name.
 */
package com.app.core;

import android.content.Context;
import android.content.SharedPreferences;

public class RegistrationChecker {
    static boolean isRegistered(Context context) {
        SharedPreferences sharedpreferences = context.getSharedPreferences(StringResolver.decodeName(AppState.prefsName), 0);
        // A missing key reads as the empty default.
        String s = sharedpreferences.getString((StringResolver.decodeName(AppState.prefsKeyPrefix) + context.getPackageName()), "");
        String expected = StringResolver.decodeValue(LogTags.registeredValue);
        boolean flag = false;
        if(s.equals(expected)) {
            flag = false;
            if(sharedpreferences != null) {
                flag = true;
            }
        }
        return flag;
    }
}
