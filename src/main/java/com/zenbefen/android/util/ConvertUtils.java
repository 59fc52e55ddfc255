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

	/** The first of values that is not empty, or "". */
	public static String outFirstNotEmpty(String... values) {
		for (String value : values) {
			if (value != null && value.length() > 0) {
				return value;
			}
		}
		return "";
	}

	/** "true" (any case) or a number other than 0 is true. */
	public static boolean toBoolean(String s) {
		return s != null && ("true".equalsIgnoreCase(s.trim()) || toInt(s, 0) != 0);
	}
}
