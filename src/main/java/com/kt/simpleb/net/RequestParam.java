/*
 * Collects name/value pairs in a list, reads them back by index, and builds query strings from
 * them.
 */
package com.kt.simpleb.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Request parameters kept in insertion order. makeApiWithParam appends them to an API path as a
 * query string.
 */
public class RequestParam {

	private ArrayList<KeyValuePair> params = new ArrayList<KeyValuePair>();

	public void addParam(String key, String value) {
		params.add(new KeyValuePair(key, value));
	}

	public int size() {
		return params.size();
	}

	public String getKey(int idx) {
		return params.get(idx).getKey();
	}

	public String getValue(int idx) {
		return params.get(idx).getValue();
	}

	/**
	 * Appends "?k=v&..." (values URL-encoded in UTF-8) to api. Null or empty params give api
	 * unchanged; a pair with a null value is left out.
	 */
	public static String makeApiWithParam(String api, RequestParam params) {
		if (params == null || params.size() == 0) {
			return api;
		}
		StringBuilder sb = new StringBuilder(api == null ? "" : api);
		// An api that already has a query continues it with '&': "list?a=1" plus b=2 gives
		// "list?a=1&b=2".
		char sep = sb.indexOf("?") < 0 ? '?' : '&';
		for (int i = 0; i < params.size(); i++) {
			if (params.getValue(i) == null) {
				continue;
			}
			// No separator is added directly after a trailing '?', so "list?" plus a=1 gives
			// "list?a=1". An empty or null api gets '?' first.
			if (sb.length() == 0 || sb.charAt(sb.length() - 1) != '?') {
				sb.append(sep);
			}
			// Every pair written after the first is joined with '&'.
			sep = '&';
			try {
				// A null key is not skipped, and it makes URLEncoder.encode throw
				// NullPointerException.
				sb.append(URLEncoder.encode(params.getKey(i), "UTF-8")).append('=')
						.append(URLEncoder.encode(params.getValue(i), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				// Every Java platform must support UTF-8, so this raw fallback is not reached.
				sb.append(params.getKey(i)).append('=').append(params.getValue(i));
			}
		}
		return sb.toString();
	}
}
