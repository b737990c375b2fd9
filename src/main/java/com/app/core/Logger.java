/*
 * Writes tagged messages to the Android log when their level is at or below
 * DeviceInfo.getLogLevel. Each tag is the decoded LogTags prefix followed by the caller's tag, and
 * debug output also puts that prefix and AppState.appId in front of the message text.
 */
package com.app.core;

import android.util.Log;

class Logger
{
    static void debug(String tag, String message)
    {
        // Despite its name, this routes to logError at level 2, so the message goes to Log.e.
        logError(tag, message, 2, null);
    }

    static void debugAtLevel(String tag, String message, int level)
    {
        logDebug(tag, message, level, null);
    }

    static void logDebug(String tag, String message, int level, Throwable throwable)
    {
        // A null message is dropped here, while logError has no such check.
        if (message != null && level <= DeviceInfo.getLogLevel())
        {
            String tagPart = (new StringBuilder("[")).append(StringResolver.decode(LogTags.tagPrefix)).append("] ").toString();
            // The message becomes "[", the decoded prefix, "] [", the appId and "] ", then the
            // text.
            String prefix = (new StringBuilder(String.valueOf(tagPart))).append("[").append(AppState.appId).append("] ").toString();
            if (throwable != null)
            {
                Log.d((new StringBuilder(String.valueOf(StringResolver.decode(LogTags.tagPrefix)))).append(tag).toString(), (new StringBuilder(String.valueOf(prefix))).append(message).toString(), throwable);
                return;
            } else
            {
                Log.d((new StringBuilder(String.valueOf(StringResolver.decode(LogTags.tagPrefix)))).append(tag).toString(), (new StringBuilder(String.valueOf(prefix))).append(message).toString());
            }
        }
    }

    static void logError(String tag, String message, int level, Throwable throwable)
    {
        if (level <= DeviceInfo.getLogLevel())
        {
            if (throwable != null)
            {
                Log.e((new StringBuilder(String.valueOf(StringResolver.decode(LogTags.tagPrefix)))).append(tag).toString(), message, throwable);
                return;
            } else
            {
                Log.e((new StringBuilder(String.valueOf(StringResolver.decode(LogTags.tagPrefix)))).append(tag).toString(), message);
            }
        }
    }
}
