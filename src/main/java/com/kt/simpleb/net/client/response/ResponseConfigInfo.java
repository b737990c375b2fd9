/*
 * Carries configuration flags for address, SMS and call log backup, a backup cycle and a network
 * flag, all as strings, with a type token for parsing and a debug dump of every field.
 */
package com.kt.simpleb.net.client.response;

import android.util.Log;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ResponseConfigInfo extends ResponseDefault
{
    public String addrYn;
    public String smsYn;
    public String calllogYn;
    public String backupCycle;
    public String networkAllYn;

    public Type getType()
    {
        Type type = new TypeToken<ResponseConfigInfo>()
        {
        }.getType();
        return type;
    }

    @Override
    public void printValueIns()
    {
        StringBuilder buf = new StringBuilder();
        // Each field is written as name={value} on its own line; a null field appears as the text
        // null, because StringBuilder.append prints it that way.
        buf.append("ResponseConfigInfo. [").append("resultCode={").append(resultCode).append("},\n")
                .append("resultMsg={").append(resultMsg).append("},\n").append("addrYn={")
                .append(addrYn).append("},\n").append("smsYn={").append(smsYn).append("},\n")
                .append("calllogYn={").append(calllogYn).append("},\n").append("backupCycle={")
                .append(backupCycle).append("},\n").append("networkAllYn={").append(networkAllYn)
                .append("},\n").append("]");

        Log.d("ResponseConfigInfo", buf.toString());
    }
}
