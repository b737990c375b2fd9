/*
 * Base for parsed responses: each subclass names its Gson type, fromJson builds a new instance of
 * it from JSON text and keeps that text, and Code decides whether the response counts as an error.
 */
package com.kt.simpleb.net.client;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.kt.simpleb.utils.ErrorManager;

import java.lang.reflect.Type;

public abstract class ResponseSerializerObject {
	
	private static final String TAG = ResponseSerializerObject.class.getSimpleName();
	
	/**
	 * Gson fills Code and Description from JSON names matching these fields; Code 0 means success
	 * and any other value, for example 5, makes isErrorOccurred true.
	 */
	protected Integer Code = 0;
	protected String Description = "";
	/**
	 * The JSON text this object was parsed from; not part of the JSON itself.
	 */
	private transient String json;
	
	public boolean isErrorOccurred() {
		return (Code != 0);
	}

	public int getErrorCode() {
		return Code;
	}

	public String getErrorDescription() {
		return Description;
	}
	
	/**
	 * Returns a new object rather than filling this one, which only supplies getType; null or
	 * empty input gives null, and a parse exception is logged and also gives null.
	 */
	public ResponseSerializerObject fromJson(String json) {
		ResponseSerializerObject outObject = null;

		Log.d(TAG, String.valueOf(json));

		try {
			if(TextUtils.isEmpty(json)) {
				return null;
			}
			
			Gson gson = new Gson();
			outObject = gson.fromJson(json, getType());
			if (outObject != null) {
				outObject.json = json;
			}
		} catch (Exception e) {
			ErrorManager.writeLog(e);
		}

		return outObject;
	}

	public String getJson() {
		return json;
	}

	public abstract Type getType();
	
	public abstract void printValueIns();
	
	/**
	 * Prints a header, the code and description, then the subclass's own values.
	 */
	public void printValue() {
		Log.i(TAG, "========= Response Value ==========");
		Log.i(TAG, "error code: " + Code + ", error description: " + Description);
		printValueIns();
	}

    public String toJson() {
        return (new GsonBuilder()).serializeNulls().setPrettyPrinting()
                .create().toJson(this, getType());
    }

    public String toJsonNullSkip() {
        return (new Gson()).toJson(this, getType());
    }
    
}
