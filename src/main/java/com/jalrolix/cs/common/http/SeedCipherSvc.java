/*
 * Declares block-cipher operations: byte-level encrypt and decrypt with an explicit key and
 * optional charset, Base64 string forms without a key argument, and URL-encoding variants of the
 * Base64 forms.
 */
package com.jalrolix.cs.common.http;

import java.io.UnsupportedEncodingException;

public interface SeedCipherSvc {

	public abstract byte[] encrypt(String plainText, byte[] userKey);

	public abstract byte[] encrypt(String plainText, byte[] userKey,
			String charset) throws UnsupportedEncodingException;

	public abstract byte[] encrypt(byte[] bytePlainText, byte[] userKey);

	public abstract byte[] decrypt(byte[] byteCipherText, byte[] userKey);

	/**
	 * The Base64 and URL variants take no key, so any key comes from the implementing object.
	 */
	public abstract String encryptBase64(String plainText)
			throws UnsupportedEncodingException;

	public abstract String decryptAsStringBase64(String base64EncodedCipherText)
			throws UnsupportedEncodingException;

	public abstract String decryptAsString(byte[] decryptedCipherText,
			byte[] userKey);

	public abstract String decryptAsString(byte[] decryptedCipherText,
			byte[] userKey, String charset)
			throws UnsupportedEncodingException;

	/**
	 * HttpClient calls a method of this name to build the inparam query value, and ReceiveData
	 * calls decryptAsStringBase64 for each XML value.
	 */
	public abstract String encryptBase64ByURLEncooder(String plainText)
			throws UnsupportedEncodingException;

	public abstract String decryptAsStringBase64ByURLDecoder(
			String base64EncodedCipherText) throws UnsupportedEncodingException;

	public abstract boolean isTest();

}
