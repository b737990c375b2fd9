/*
 * Base response holding the resultCode and resultMsg strings used by the response classes here.
 * Subclasses override getType and printValueIns, and setErrorInfo records an int code and a
 * description in inherited fields.
 */
package com.kt.simpleb.net.client.response;

import com.google.gson.reflect.TypeToken;
import com.kt.simpleb.net.client.ResponseSerializerObject;

import java.lang.reflect.Type;

public class ResponseDefault extends ResponseSerializerObject
{
    public String resultCode;
    public String resultMsg;

    public Type getType()
    {
        Type type = new TypeToken<ResponseDefault>()
        {
        }.getType();
        return type;
    }

    @Override
    public void printValueIns()
    {

    }

    public void setErrorInfo(int errorCode, String errorDesc)
    {
        Code = errorCode;
        Description = errorDesc;
    }

  

}
