/*
 * Base for request bodies: each subclass names its Gson type, and the object serializes itself to
 * JSON text or bytes using that type.
 */
package com.kt.simpleb.net.client;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.kt.simpleb.utils.ErrorManager;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;

public abstract class RequestSerialzerObject {
	public abstract Type getType();

	/**
	 * Keeps null fields and pretty-prints, while toJsonNullSkip drops nulls and prints compactly.
	 */
	public String toJson() {
		return (new GsonBuilder()).serializeNulls().setPrettyPrinting()
				.create().toJson(this, getType());
	}

	public String toJsonNullSkip() {
		return (new Gson()).toJson(this, getType());
	}

	/**
	 * UTF-8 bytes of the null-keeping JSON, falling back to the platform charset if UTF-8 is
	 * refused; getByteNullSkip always uses the platform charset.
	 */
	public byte[] getByte() {
		byte[] output = null;
		try {
			output = toJson().getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			ErrorManager.writeLog(e);
			Log.e("RequestSerialzerObject", "String UTF-8 encoding Error");
			output = toJson().getBytes();
		}
		return output;
	}

	public byte[] getByteNullSkip() {
		return toJsonNullSkip().getBytes();
	}
}
