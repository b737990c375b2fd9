/*
 * Carries a password confirmation failure count as a string, with the inherited result code and
 * message.
 */
package com.kt.simpleb.net.client.response;

import android.util.Log;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ResponseConfirmPassword extends ResponseDefault
{
    public String failCnt;

    public Type getType()
    {
        Type type = new TypeToken<ResponseConfirmPassword>()
        {
        }.getType();
        return type;
    }

    @Override
    public void printValueIns()
    {
        StringBuilder buf = new StringBuilder();
        buf.append("resultCode={").append(resultCode).append("},\n").append("resultMsg={")
                .append(resultMsg).append("},\n").append("failCnt={").append(failCnt)
                .append("},\n").append("]");

        // Logged at debug level under the class name; the text lists resultCode, resultMsg and
        // failCnt in that order.
        Log.d("ResponseConfirmPassword", buf.toString());
    }

}
