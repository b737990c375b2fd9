/*
 * Encrypts and decrypts with the SEED block cipher. Text becomes bytes (UTF-8 unless a charset is
 * given), is padded to a multiple of 16 by the padding service, and then runs block by block
 * through a fresh SEEDEngine; decryption runs the same steps in reverse. The Base64 and
 * URL-encoded variants wrap this core with secretKey as the key, so they take no key argument.
 */
package com.jalrolix.cs.common.http;

import android.util.Base64;

import org.bouncycastle.crypto.BlockCipher;
import org.bouncycastle.crypto.engines.SEEDEngine;
import org.bouncycastle.crypto.params.KeyParameter;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

/**
 * SEED (128-bit block, BouncyCastle engine) block by block, padded by the set CryptoPaddingSvc.
 * The Base64 methods use the class's own key.
 */
public class SeedCipherSvcImpl implements SeedCipherSvc {

	/**
	 * Static, so every instance's Base64 methods use it. SEED takes a 128-bit key, so its UTF-8
	 * bytes must be 16 long.
	 */
	public static String secretKey = "PLACEHOLDER_KEY_";

	private static final int BLOCK_SIZE = 16;
	private static final String CHARSET = "UTF-8";

	/**
	 * CryptoPaddingSvcImpl is the default; setCryptoPaddingSvc replaces it for this instance only.
	 */
	private CryptoPaddingSvc cryptoPaddingSvc = new CryptoPaddingSvcImpl();

	public void setCryptoPaddingSvc(CryptoPaddingSvc cryptoPaddingSvc) {
		this.cryptoPaddingSvc = cryptoPaddingSvc;
	}

	public byte[] encrypt(String plainText, byte[] userKey) {
		try {
			return encrypt(plainText, userKey, CHARSET);
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported, so the checked exception is wrapped instead of declared.
			throw new IllegalStateException(e);
		}
	}

	public byte[] encrypt(String plainText, byte[] userKey, String charset) throws UnsupportedEncodingException {
		return encrypt(plainText.getBytes(charset), userKey);
	}

	public byte[] encrypt(byte[] bytePlainText, byte[] userKey) {
		// Padding comes before the cipher so the input length is a whole number of 16-byte blocks.
		return process(true, cryptoPaddingSvc.addPadding(bytePlainText, BLOCK_SIZE), userKey);
	}

	public byte[] decrypt(byte[] byteCipherText, byte[] userKey) {
		// Deciphering comes first and padding is stripped afterwards; the cipher text must already
		// be a multiple of 16 bytes.
		return cryptoPaddingSvc.removePadding(process(false, byteCipherText, userKey), BLOCK_SIZE);
	}

	public String encryptBase64(String plainText) throws UnsupportedEncodingException {
		// NO_WRAP gives one line with no line breaks.
		return Base64.encodeToString(encrypt(plainText, secretKey.getBytes(CHARSET), CHARSET), Base64.NO_WRAP);
	}

	public String decryptAsStringBase64(String base64EncodedCipherText) throws UnsupportedEncodingException {
		// DEFAULT decoding also accepts text that contains line breaks.
		return decryptAsString(Base64.decode(base64EncodedCipherText, Base64.DEFAULT), secretKey.getBytes(CHARSET), CHARSET);
	}

	public String decryptAsString(byte[] decryptedCipherText, byte[] userKey) {
		try {
			return decryptAsString(decryptedCipherText, userKey, CHARSET);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public String decryptAsString(byte[] decryptedCipherText, byte[] userKey, String charset) throws UnsupportedEncodingException {
		return new String(decrypt(decryptedCipherText, userKey), charset);
	}

	public String encryptBase64ByURLEncooder(String plainText) throws UnsupportedEncodingException {
		// URL encoding turns Base64's '+', '/' and '=' into percent escapes so the value can
		// travel in a query string.
		return URLEncoder.encode(encryptBase64(plainText), CHARSET);
	}

	public String decryptAsStringBase64ByURLDecoder(String base64EncodedCipherText) throws UnsupportedEncodingException {
		// The order is the reverse of encoding: URL-decode first, then Base64-decode and decrypt.
		return decryptAsStringBase64(URLDecoder.decode(base64EncodedCipherText, CHARSET));
	}

	// 테스트 키 사용 여부 (항상 운영 설정)
	public boolean isTest() {
		return false;
	}

	// ECB: 블록 단위 암복호화 (입력 길이는 블록 크기의 배수)
	private byte[] process(boolean bEncrypt, byte[] input, byte[] userKey) {
		// A new engine per call means no cipher state is shared between calls or threads.
		BlockCipher engine = new SEEDEngine();
		engine.init(bEncrypt, new KeyParameter(userKey));
		byte[] output = new byte[input.length];
		// For example, 32 bytes run two blocks, at offsets 0 and 16.
		for (int i = 0; i + BLOCK_SIZE <= input.length; i += BLOCK_SIZE) {
			engine.processBlock(input, i, output, i);
		}
		return output;
	}
}
