/*
 * Receives a certification popup's close, or its submitted input text.
 */
package com.jalrolix.cs.common;

public interface CertificationCallback {
	public void onClose();
	public void onRequest(String responseData);
}
