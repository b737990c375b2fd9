/*
 * Holds the fields of an authentication response: a token, a password flag and a password failure
 * count, all kept as strings alongside the inherited resultCode and resultMsg.
 */
package com.kt.simpleb.net.client.response;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class ResponseAuthInfo extends ResponseDefault
{
    public String token;
    public String isPassword;
    public String pwdFailCnt;

    public Type getType()
    {
        // An empty anonymous TypeToken subclass captures the full generic type, here
        // ResponseAuthInfo, at runtime.
        Type type = new TypeToken<ResponseAuthInfo>()
        {
        }.getType();
        return type;
    }

    @Override
    public void printValueIns()
    {
        StringBuilder buf = new StringBuilder();
        buf.append("ResponseAuthInfo. [").append("resultCode={").append(resultCode).append("},\n")
                .append("resultMsg={").append(resultMsg).append("},\n")
                .append("token={").append(token).append("},\n")
                .append("isPassword={").append(isPassword).append("},\n")
                .append("pwdFailCnt={").append(pwdFailCnt).append("},\n").append("]");
    }
}
