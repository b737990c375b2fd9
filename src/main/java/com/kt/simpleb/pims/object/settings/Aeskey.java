/*
 * Holds two key strings, staging and release, read from JSON with Gson; fromJson returns a new
 * object rather than filling this one, and gives null on empty input or on a parse error, which is
 * logged.
 */
package com.kt.simpleb.pims.object.settings;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kt.simpleb.utils.ErrorManager;

import java.lang.reflect.Type;

public class Aeskey
{
    public String staging;
    public String release;

    public Aeskey fromJson(String json)
    {
        Aeskey data = null;

        try
        {
            if(!TextUtils.isEmpty(json))
                data = new Gson().fromJson(json, getType());
        }
        catch(Exception e)
        {
            ErrorManager.writeLog(e);
        }

        return data;
    }

    public static Type getType() {
        // The anonymous subclass lets Gson see Aeskey as the target type.
        return new TypeToken<Aeskey>() {}.getType();
    }
}
