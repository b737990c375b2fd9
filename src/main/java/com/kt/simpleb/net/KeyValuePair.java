/*
 * Both fields are set only by the constructor and have no setters; nulls are stored as given.
 */
package com.kt.simpleb.net;

/**
 * One name/value pair of a request header or parameter list.
 */
public class KeyValuePair {

	private String key;
	private String value;

	public KeyValuePair(String key, String value) {
		this.key = key;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getValue() {
		return value;
	}
}
