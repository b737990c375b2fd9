/*
 * Carries the last backup dates for SMS, address and call log data. They are kept as strings, so
 * their format is whatever the parsed text holds, alongside the inherited result code and message.
 */
package com.kt.simpleb.net.client.response;

import android.util.Log;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ResponseLastBackup extends ResponseDefault
{
    public String smsDate;
    public String addrDate;
    public String calllogDate;

    public Type getType()
    {
        Type type = new TypeToken<ResponseLastBackup>()
        {
        }.getType();
        return type;
    }

    @Override
    public void printValueIns()
    {
        StringBuilder buf = new StringBuilder();
        buf.append("resultCode={").append(resultCode).append("},\n").append("resultMsg={")
                .append(resultMsg).append("},\n").append("smsDate={").append(smsDate)
                .append("},\n").append("addrDate={").append(addrDate).append("},\n")
                .append("calllogDate={").append(calllogDate).append("},\n").append("]");

        // Logged at debug level with the class name as the tag, after all five fields are
        // appended.
        Log.d("ResponseLastBackup", buf.toString());
    }
}
