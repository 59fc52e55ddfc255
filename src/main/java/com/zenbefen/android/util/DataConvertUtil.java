package com.zenbefen.android.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Turns times into text.
 */
public class DataConvertUtil {
	/** A time in milliseconds in the given SimpleDateFormat pattern, e.g. "yyyy-MM-dd HH:mm". */
	public static String timestampToString(long millis, String format) {
		return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(millis));
	}

	/** time (ms since 1970, as text) in pattern; NumberFormatException when time is not a number. */
	public static String getRefrshTime(String time, String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(Long.parseLong(time)));
	}
}
