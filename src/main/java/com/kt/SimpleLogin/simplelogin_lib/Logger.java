/*
 * Writes library log lines to the Android log and drops any whose level is above
 * SimpleLoginUtil.getLevel(). Messages are tagged with the PathSegments tag prefix plus the
 * caller's tag. logAtLevel and logDebug also prefix the package name from LocalDataStore, a mode
 * marker and the ConfigConstants.EMPTY_TEXT text in brackets.
 */
package com.kt.SimpleLogin.simplelogin_lib;

import android.util.Log;

class Logger {

	/**
	 * Writes every message with no level filter, and marks mode 1 as [TB] and any other mode as
	 * [CB].
	 */
	private static void logDebug(String tagString, String logString) {

		String pkgName = LocalDataStore.getInstance().getPkgName();

		if ( 1 == SimpleLoginUtil.getMode() ) {
			pkgName = pkgName + "[TB]";
		}
		else {
			pkgName = pkgName + "[CB]";
		}

		pkgName = pkgName + "[" + ConfigConstants.EMPTY_TEXT + "] ";

		Log.d( StringDecoder.decodeChars(PathSegments.TAG_PREFIX) + tagString, pkgName + logString);
	}

	/**
	 * Lower numbers pass more often: a line is written only when level is at most the configured
	 * level, so level 2 is dropped when the configured level is 1. With package name p, mode 1 and
	 * level 2, the text starts with p[T]2 followed by the bracketed text.
	 */
	static void logAtLevel( String tagString, String logString, int level ) {

		String pkgName = LocalDataStore.getInstance().getPkgName();

		if ( 1 == SimpleLoginUtil.getMode() ) {
			pkgName = pkgName + "[T]";
		}
		else {
			pkgName = pkgName + "[C]";
		}

		pkgName = pkgName + level + " ";
		pkgName = pkgName + "[" + ConfigConstants.EMPTY_TEXT + "] ";

		if( level <= SimpleLoginUtil.getLevel() )
			Log.d( StringDecoder.decodeChars(PathSegments.TAG_PREFIX) + tagString, pkgName + logString);        	

	}

	private static void logDebugAtLevel( String tagString, String logString, int level ) {

		String pkgName = LocalDataStore.getInstance().getPkgName();

		if ( 1 == SimpleLoginUtil.getMode() ) {
			pkgName = pkgName + "[T]";
		}
		else {
			pkgName = pkgName + "[C]";
		}

		pkgName = pkgName + level + " ";
		pkgName = pkgName + "[" + ConfigConstants.EMPTY_TEXT + "] ";

		if( level <= SimpleLoginUtil.getLevel() )
			Log.d( StringDecoder.decodeChars(PathSegments.TAG_PREFIX) + tagString, pkgName + logString);        	

	}

	/**
	 * The paired IfEnabled and AtLevel methods behave alike: they use the same level filter and
	 * add no package prefix, and the pairs differ only in Android log priority (verbose, info,
	 * warn, error).
	 */
	private static void logVerboseIfEnabled(String tagString, String logString, int level) {		
		if( level <= SimpleLoginUtil.getLevel() )
			Log.v( StringDecoder.decodeChars(PathSegments.TAG_PREFIX) + tagString, logString);
	}

	private static void logVerboseAtLevel(String tagString, String logString, int level) {		
		if( level <= SimpleLoginUtil.getLevel() )
			Log.v( StringDecoder.decodeChars(PathSegments.TAG_PREFIX) + tagString, logString);
	}

	private static void logInfoIfEnabled(String tagString, String logString, int level) {
		if( level <= SimpleLoginUtil.getLevel() )
			Log.i( StringDecoder.decodeChars(PathSegments.TAG_PREFIX) + tagString, logString);
	}

	private static void logInfoAtLevel(String tagString, String logString, int level) {
		if( level <= SimpleLoginUtil.getLevel() )
			Log.i( StringDecoder.decodeChars(PathSegments.TAG_PREFIX) + tagString, logString);
	}

	private static void logWarnIfEnabled(String tagString, String logString, int level) {
		if( level <= SimpleLoginUtil.getLevel() )
			Log.w( StringDecoder.decodeChars(PathSegments.TAG_PREFIX) + tagString, logString);
	}

	private static void logWarnAtLevel(String tagString, String logString, int level) {
		if( level <= SimpleLoginUtil.getLevel() )
			Log.w( StringDecoder.decodeChars(PathSegments.TAG_PREFIX) + tagString, logString);
	}

	private static void logErrorIfEnabled(String tagString, String logString, int level) {
		if( level <= SimpleLoginUtil.getLevel() )
			Log.e( StringDecoder.decodeChars(PathSegments.TAG_PREFIX) + tagString, logString);
	}

	private static void logErrorAtLevel(String tagString, String logString, int level) {
		if( level <= SimpleLoginUtil.getLevel() )
			Log.e( StringDecoder.decodeChars(PathSegments.TAG_PREFIX) + tagString, logString);
	}
}
