/*
 * Names settings by key strings, and each constant carries a string identical to its own name.
 */
package com.jalrolix.cs.common;

public enum SettingKey {
	ALRAMPHONE( "ALRAMPHONE" ),
	ALRAMMOBILE		( "ALRAMMOBILE" ),
	ALRAMMOBILETUM	( "ALRAMMOBILETUM" ),
	ANDROIDAMOUNTUSED( "ANDROIDAMOUNTUSED" ),
	APPSETUPCTN		( "APPSETUPCTN" ),
	WIDGETCTN		( "WIDGETCTN" ),
	ALRAM			( "ALRAM" ),
	PUSHKEEPMONTH	( "PUSHKEEPMONTH" ),
	ADALLOWYN		( "ADALLOWYN" ),
	LOCAL_SIMPLE_LOOKUP_AUTO( "LOCAL_SIMPLE_LOOKUP_AUTO" ),
	LOCAL_NOTI_SHOW ( "LOCAL_NOTI_SHOW" ),
	LOCAL_NOTI_BG_COLOR ( "LOCAL_NOTI_BG_COLOR" );
	
	private final String key;
	
	private SettingKey(String key) {
		this.key = key;
	}

	/**
	 * For every constant this equals name(); for example ADALLOWYN.getKey() returns "ADALLOWYN".
	 */
	public String getKey() {
		return this.key;
	}
};
