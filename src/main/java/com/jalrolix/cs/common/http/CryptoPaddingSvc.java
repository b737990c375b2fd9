/*
 * Declares padding a byte array to a block-size multiple and stripping that padding again.
 */
package com.jalrolix.cs.common.http;

public interface CryptoPaddingSvc {

	public abstract byte[] addPadding(byte[] plain, int blockSize);
	public abstract byte[] removePadding(byte[] encrypted, int blockSize);
	
	
}
