/*
 * Reports an emulator from a "generic" fingerprint prefix or a known hardware name; a null
 * fingerprint is treated as empty so startsWith cannot throw.
 */
package com.app.core;

import android.os.Build;

/** Statistics are not collected on an emulator. */
final class EnvironmentCheck
{
    static boolean shouldDisable()
    {
        String fingerprint = Build.FINGERPRINT == null ? "" : Build.FINGERPRINT;
        return fingerprint.startsWith("generic") || "goldfish".equals(Build.HARDWARE) || "ranchu".equals(Build.HARDWARE);
    }
}
