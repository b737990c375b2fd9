/*
 * Device settings (imsi, iccid, imei, ctn, staging flag, model) read from JSON with Gson; fromJson
 * builds and returns a new Settings instead of changing this one, and returns null for null or
 * empty input or when parsing throws, after logging.
 */
package com.kt.simpleb.pims.object.settings;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kt.simpleb.utils.ErrorManager;

import java.lang.reflect.Type;

public class Settings
{
    public String imsi;
    public String iccid;
    public String imei;
    public String ctn;
    public String staging;
    public String model;

    public Settings fromJson(String json)
    {
        Settings data = null;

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

    /**
     * The anonymous TypeToken subclass captures Settings as a reflective Type that Gson can build.
     */
    public static Type getType() {
        return new TypeToken<Settings>() {}.getType();
    }
}
