/*
 * Holds the headers and body of one HTTP reply exactly as given to its constructor; only the body
 * has a getter.
 */
package com.jalrolix.cs.manager.datamanager.network;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpResponse {
	private byte[] body = new byte[0];
	private Map<String, List<String>> headers = new HashMap<String, List<String>>();

	/**
	 * Replaces the field defaults, so body is null if null is passed.
	 */
	public HttpResponse(Map<String, List<String>> headers, byte[] body) {
		this.headers = headers;
		this.body = body;
	}

	public byte[] getBody() {
		return body;
	}
}
