/*
 * Holds no fields of its own beyond the inherited resultCode and resultMsg; it supplies its own
 * Gson type token and a debug log of those two fields.
 */
package com.kt.simpleb.net.client.response;

import android.util.Log;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ResponseCheckDeviceInfo extends ResponseDefault
{
    public Type getType()
    {
        Type type = new TypeToken<ResponseCheckDeviceInfo>()
        {
        }.getType();
        return type;
    }

    @Override
    public void printValueIns()
    {
        StringBuilder buf = new StringBuilder();
        buf.append("ResponseCheckDeviceInfo. [").append("resultCode={").append(resultCode)
                .append("},\n").append("resultMsg={").append(resultMsg).append("},\n").append("]");

        Log.d("ResponseCheckDeviceInfo", buf.toString());
    }

}
