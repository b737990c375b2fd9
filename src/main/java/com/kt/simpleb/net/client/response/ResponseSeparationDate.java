/*
 * Carries a separation date, a backup stop date and a backup stop message as strings, with the
 * inherited result code and message.
 */
package com.kt.simpleb.net.client.response;

import android.util.Log;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ResponseSeparationDate extends ResponseDefault
{
    public String separationDate;
    public String backupStopDate;
    public String backupStopMsg;

    public Type getType()
    {
        // The anonymous subclass lets TypeToken read its generic argument, which gives the Type of
        // ResponseSeparationDate.
        Type type = new TypeToken<ResponseSeparationDate>()
        {
        }.getType();
        return type;
    }

    @Override
    public void printValueIns()
    {
        StringBuilder buf = new StringBuilder();
        buf.append("ResponseSeparationDate. [").append("resultCode={").append(resultCode)
                .append("},\n").append("resultMsg={").append(resultMsg).append("},\n")
                .append("separationDate={").append(separationDate).append("},\n")
                .append("backupStopDate={").append(backupStopDate).append("},\n")
                .append("backupStopMsg={").append(backupStopMsg).append("},\n").append("]");

        // The logged text begins with the class-name prefix, then lists every field in declaration
        // order.
        Log.d("ResponseSeparationDate", buf.toString());
    }
}
