/*
 * Lists update-source choices, each tied to a numeric code from 1 to 3.
 */
package com.jalrolix.cs.common;

public enum UpdateType {
	ONESTORE_GOOGLE_UPDATE( 1 ),
	GOOGLEPLAY_UPDATE_ONLY( 2 ),
	ONESTORE_UPDATE_ONLY( 3 );
	
	private final int code;
	
	private UpdateType(int code) {
		this.code = code;
	}
};
