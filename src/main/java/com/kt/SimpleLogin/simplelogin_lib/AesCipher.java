/*
 * Encrypts and decrypts strings with AES under a 16-byte key built from a caller string, and
 * carries the ciphertext as Base64 text. Both directions build the key with padKey, take the
 * algorithm, transformation and charset from PathSegments constants through StringDecoder, and use
 * the shared IV, so a value round-trips only when decrypt gets the same key string that encrypt
 * used.
 */
package com.kt.SimpleLogin.simplelogin_lib;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class AesCipher {

	/**
	 * Both methods pass this same 16-byte array as the IV, and a value decrypts correctly only
	 * under the IV it was encrypted with.
	 */
	static byte[] IV = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

    static String encrypt(String value, String key) throws UnsupportedEncodingException, 
    InvalidAlgorithmParameterException, InvalidKeyException, 
    NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, 
    NoSuchPaddingException {

        byte[] dataBytes = padKey(key.getBytes());
        byte[] input = value.getBytes( StringDecoder.decodeChars(PathSegments.CHARSET_NAME) );
        IvParameterSpec ivSpec = new IvParameterSpec(IV);
        SecretKeySpec skeySpec = new SecretKeySpec(dataBytes, StringDecoder.decodeCharsAlt(PathSegments.AES_ALGORITHM));
        Cipher cipher = Cipher.getInstance( StringDecoder.decodeCharsAlt(PathSegments.CIPHER_TRANSFORMATION) );
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivSpec);     
        byte[] encrypted = cipher.doFinal(input);
        // NO_WRAP keeps the Base64 output free of line breaks, and the Base64.DEFAULT decoding in
        // decrypt accepts it.
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    /**
     * Fits any key to exactly 16 bytes: longer input is cut to its first 16 bytes and shorter
     * input is zero-filled, so a 10-byte key gets bytes 10 to 15 set to 0. Keys that share their
     * first 16 bytes therefore give the same AES key.
     */
    private static byte[] padKey(byte[] dataBytes) {
        byte[] padded = new byte[16];
        System.arraycopy(dataBytes, 0, padded, 0, Math.min(dataBytes.length, 16));
        return padded;
    }

   static String decrypt(String value, String key) throws UnsupportedEncodingException, 
   InvalidAlgorithmParameterException, InvalidKeyException, 
   NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, 
   NoSuchPaddingException {

		byte[] dataBytes = padKey(key.getBytes());        
		byte[] encryptedValue = Base64.decode( value, Base64.DEFAULT );
		IvParameterSpec ivSpec = new IvParameterSpec(IV);
		SecretKeySpec skeySpec = new SecretKeySpec(dataBytes, StringDecoder.decodeCharsAlt(PathSegments.AES_ALGORITHM));
		Cipher cipher = Cipher.getInstance( StringDecoder.decodeCharsAlt(PathSegments.CIPHER_TRANSFORMATION) );
		cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec);
		byte[] decryptedValueBytes = cipher.doFinal(encryptedValue);
		return new String(decryptedValueBytes, StringDecoder.decodeChars(PathSegments.CHARSET_NAME) );

    }

}
