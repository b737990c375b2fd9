/*
 * Answers device questions from the stored tablet flag; isOs004Device and isTablet always return
 * the same value.
 */
package com.jalrolix.cs.util;

import com.jalrolix.cs.manager.prefs.PrefStore;

/**
 * Device kind as the server's intro data reported it (PrefStore keeps its tablet flag).
 */
public class DeviceUtil {

	public static boolean isTablet() {
		return PrefStore.peekInstance().isNotiTablet();
	}

	/**
	 * OS004 is the code for a tablet, OS003 for a phone.
	 */
	public static boolean isOs004Device() {
		return isTablet();
	}
}
