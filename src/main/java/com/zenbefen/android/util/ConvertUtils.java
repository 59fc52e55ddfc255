package com.zenbefen.android.util;

public class ConvertUtils {
	public static int toInt(String s, int defaultValue) {
		try {
			return (int) Float.parseFloat(s.trim());
		} catch (RuntimeException e) {
			return defaultValue;
		}
	}

	public static int toInt(String s) {
		return toInt(s, 0);
	}

	/** The whole number in s, 0 when there is none. */
	public static long toLong(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
