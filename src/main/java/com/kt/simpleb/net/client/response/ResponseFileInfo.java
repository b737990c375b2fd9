/*
 * Carries a file id and a file name as strings, with the inherited result code and message.
 */
package com.kt.simpleb.net.client.response;

import android.util.Log;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ResponseFileInfo extends ResponseDefault
{
    public String fileId;
    public String fileName;

    public Type getType()
    {
        Type type = new TypeToken<ResponseFileInfo>()
        {
        }.getType();
        return type;
    }

    @Override
    public void printValueIns()
    {
        StringBuilder buf = new StringBuilder();
        // Produces lines such as fileId={id} for each field, ends with a closing bracket, and then
        // logs the text at debug level under the class name.
        buf.append("resultCode={").append(resultCode).append("},\n").append("resultMsg={")
                .append(resultMsg).append("},\n").append("fileId={").append(fileId).append("},\n")
                .append("fileName={").append(fileName).append("},\n").append("]");

        Log.d("ResponseFileInfo", buf.toString());
    }
}
