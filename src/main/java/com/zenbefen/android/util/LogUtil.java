/*
 * Logs debug, error and info messages under the tag "factory"; a null message prints as "null".
 */
package com.zenbefen.android.util;

import android.util.Log;

public class LogUtil {
	private static final String TAG = "factory";

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void i(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}
}
