/*
 * Pads byte arrays with zero bytes up to a whole number of blocks and strips zero bytes from the
 * last block. The same zero value drives both directions.
 */
package com.jalrolix.cs.common.http;

public class CryptoPaddingSvcImpl implements CryptoPaddingSvc {

	/**
	 * Zero byte used both to fill the gap and to recognise padding when removing it.
	 */
	private final byte PADDING_VALUE; 
	public CryptoPaddingSvcImpl() {
		this.PADDING_VALUE = (byte) 0x0000;
	}
	
	/**
	 * Needs blockSize above zero. For 5 bytes and block 4 the remainder is 1, so 3 zero bytes are
	 * appended, giving 8. Input that is already a multiple is returned as the same array, not a
	 * copy.
	 */
	public byte[] addPadding(byte[] plain, int blockSize) {
		int paddingCnt = plain.length % blockSize;
		byte[] paddingResult;
		
		if (paddingCnt != 0) {
			paddingResult = new byte[plain.length+ (blockSize - (paddingCnt))];
			
			System.arraycopy(plain, 0, paddingResult, 0, plain.length);
			
			int addPaddingCnt = blockSize - paddingCnt;
			for (int i = 0; i < addPaddingCnt; i++) {
				paddingResult[plain.length + i] = PADDING_VALUE;
			}
		} else {
			paddingResult = plain;
		}
		return paddingResult;
	}

	/**
	 * Needs at least blockSize bytes. The result keeps the leading bytes and is shorter by the
	 * number of zero bytes counted in the last block.
	 */
	public byte[] removePadding(byte[] encrypted, int blockSize) {
		
		int paddingCnt = 0;
		
		// Counts zero bytes within the last block as padding
		for (int i = encrypted.length-blockSize; i < encrypted.length; i++) {
			if (encrypted[i] == PADDING_VALUE) {
				paddingCnt++;
			}
		}
		
		byte[] paddingResult = new byte[encrypted.length-paddingCnt];
		System.arraycopy(encrypted, 0, paddingResult, 0, paddingResult.length);
		return paddingResult;
	}
	
}
