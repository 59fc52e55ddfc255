package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.util.CustomToast;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Checks a server answer. An empty or non-JSON answer, or an error answer ({"ErrorCode", "ErrorText"},
 * also as the first item of an array), is invalid.
 */
public class ValidateHelper {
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
