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
	public static boolean isValidData(Activity activity, String json) {
		return isValidData(activity, json, false);
	}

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

	public static boolean isHogeValidData(Context context, String response) {
		return isHogeValidData(context, response, true);
	}

	/** With showError, an error answer's ErrorText is shown. */
	public static boolean isHogeValidData(Context context, String response, boolean showError) {
		if (Util.isEmpty(response)) {
			return false;
		}
		try {
			Object value = new JSONTokener(response).nextValue();
			if (value instanceof JSONArray && ((JSONArray) value).length() > 0) {
				value = ((JSONArray) value).opt(0);
			}
			if (value instanceof JSONObject && !TextUtils.isEmpty(((JSONObject) value).optString("ErrorCode"))) {
				String text = ((JSONObject) value).optString("ErrorText");
				if (showError && !TextUtils.isEmpty(text)) {
					CustomToast.showToast(context, text, 0);
				}
				return false;
			}
			return value instanceof JSONObject || value instanceof JSONArray;
		} catch (Exception e) {
			return false;
		}
	}
}
