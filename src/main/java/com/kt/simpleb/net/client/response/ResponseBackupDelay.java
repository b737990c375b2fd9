/*
 * Carries a backup delay time as a string, with the inherited result code and message, and can log
 * all three.
 */
package com.kt.simpleb.net.client.response;

import android.util.Log;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ResponseBackupDelay extends ResponseDefault
{
    public String delayTime;

    public Type getType()
    {
        Type type = new TypeToken<ResponseBackupDelay>()
        {
        }.getType();
        return type;
    }

    @Override
    public void printValueIns()
    {
        StringBuilder buf = new StringBuilder();
        buf.append("resultCode={").append(resultCode).append("},\n").append("resultMsg={")
                .append(resultMsg).append("},\n").append("delayTime={").append(delayTime)
                .append("},\n").append("]");

        // Logged at debug level with the class name as the tag; the text starts with resultCode
        // rather than a class-name prefix.
        Log.d("ResponseBackupDelay", buf.toString());
    }
}
