/*
 * Implementations supply each header value as a string; the interface itself holds no state.
 */
package com.jalrolix.cs.common;

/**
 * The device and app values that every server request carries as headers.
 */
public interface AuthSession {
	String getAppVersion();

	String getOs();

	String getOsVersion();

	String getMaker();

	String getModel();

	String getVendor();

	String getGuid();
}
