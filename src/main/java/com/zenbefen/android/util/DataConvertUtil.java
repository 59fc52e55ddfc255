package com.zenbefen.android.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Turns times (ms since 1970, as text) into text.
 */
public class DataConvertUtil {
	/** time in pattern; NumberFormatException when time is not a number. */
	public static String getRefrshTime(String time, String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(Long.parseLong(time)));
	}
}
