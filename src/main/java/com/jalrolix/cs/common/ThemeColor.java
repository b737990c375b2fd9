/*
 * Red and white theme colors with int codes. fromValue maps 0 and 1 to them and any other value to
 * null.
 */
package com.jalrolix.cs.common;

/**
 * 테마 색상
 *
 */
public enum ThemeColor {
	RED(0),
	WHITE(1);

	public static ThemeColor fromValue(int value) {
		return value == RED.getValue() ? RED :
				value == WHITE.getValue() ? WHITE : null;
	}

	public int getValue() {
		return this.value;
	}

	private final int value;

	ThemeColor(int value) {
		this.value = value;
	}

}
