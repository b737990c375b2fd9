/*
 * Reads a whole stream as text and parses it into a JSONObject, keeping both the text and the
 * object in static fields that clearCache resets.
 */
package com.kt.SimpleLogin.simplelogin_lib;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

class JsonStreamParser {

	  static JSONObject parseStream(final InputStream inputStream) {

		final int bufferSize = 8;

		try {
			final BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, StringDecoder.decodeChars(PathSegments.CHARSET_BODY)), bufferSize);
			final StringBuilder stringBuilder = new StringBuilder();
			String bufferedStrChunk;

			// Each line is rejoined with a newline, so the text keeps its line breaks whatever
			// line terminator the stream used.
			while ((bufferedStrChunk = bufferedReader.readLine()) != null) {
				stringBuilder.append(bufferedStrChunk + "\n");
			}
			inputStream.close();
			cachedStringBuilder = stringBuilder.toString();
		} catch (Exception e) {
		}


		// If reading failed, the previously cached text is parsed again; if parsing fails, the
		// previously cached object, or null, is returned.
		try {
			cachedJsonObject = new JSONObject(cachedStringBuilder);
		} catch (JSONException e) {
			Logger.logAtLevel( StringDecoder.decodeChars(PathSegments.TAG_JSON), 
					StringDecoder.decodeChars(PathSegments.LOG_JSON_EXC) + e.toString(), 2);
		}

		return cachedJsonObject;

	}

	  static void clearCache() {
		if ( cachedJsonObject != null )
			cachedJsonObject = null;

		cachedStringBuilder = "";
	}

	  static JSONObject cachedJsonObject = null; 
	  static String cachedStringBuilder = ""; 
}
