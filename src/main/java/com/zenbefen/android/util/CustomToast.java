/*
 * Shows a toast from text or a string resource; duration 0 gives a short toast and any other value
 * a long one.
 */
package com.zenbefen.android.util;

import android.content.Context;
import android.widget.Toast;

public class CustomToast {
	public static void showToast(Context context, String text, int duration) {
		Toast.makeText(context, text, duration == 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
	}

	public static void showToast(Context context, int resId, int duration) {
		showToast(context, context.getString(resId), duration);
	}
}
