package com.zenbefen.android.factory.util;

import android.app.Activity;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.util.CustomToast;

import org.json.JSONObject;

/**
 * Checks the server's answers.
 */
public class ValidateHelper {
	/** An answer is valid when it is not empty and not an error object ("ErrorCode"). */
	public static boolean isValidData(Activity activity, String data) {
		return !Util.isEmpty(data) && !data.trim().startsWith("{\"ErrorCode\"");
	}

	/** Tells the user a request failed: the server's ErrorText, or a plain message. */
	public static void showFailureError(Activity activity, String error) {
		String text = null;
		try {
			text = new JSONObject(error).optString("ErrorText", null);
		} catch (Exception e) {
			// not a server error object
		}
		CustomToast.showToast(activity, text != null ? text : activity.getString(R.string.request_fail), 0);
	}
}
