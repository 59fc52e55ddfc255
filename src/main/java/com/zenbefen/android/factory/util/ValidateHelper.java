package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.util.CustomToast;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Checks the server's answers. An error answer is an object with ErrorCode or ErrorText.
 */
public class ValidateHelper {
	/** True for a JSON array or an object that is no error answer; with showError an error answer's text is shown. */
	public static boolean isValidData(Activity activity, String json, boolean showError) {
		Object value;
		try {
			value = new JSONTokener(json).nextValue();
		} catch (Exception e) {
			return false;
		}
		if (value instanceof JSONObject && (((JSONObject) value).has("ErrorCode") || ((JSONObject) value).has("ErrorText"))) {
			if (showError) {
				showFailureError(activity, json);
			}
			return false;
		}
		return value instanceof JSONArray || value instanceof JSONObject;
	}

	/** Shows why a request failed: the server's ErrorText, else that it could not load. */
	public static void showFailureError(Activity activity, String error) {
		String text = null;
		try {
			text = new JSONObject(error).optString("ErrorText", null);
		} catch (Exception e) {
			// not an error answer
		}
		CustomToast.showToast(activity, TextUtils.isEmpty(text) ? activity.getString(R.string.request_fail) : text, 0);
	}

	/**
	 * PLACEHOLDER so this branch builds: issue 4 writes isHogeValidData (an error answer shows its
	 * message and counts as invalid); take issue 4's at merge.
	 */
	public static boolean isHogeValidData(Context context, String json, boolean showError) {
		return isValidData(null, json, false);
	}
}
