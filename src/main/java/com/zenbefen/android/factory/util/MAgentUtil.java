package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.util.LogUtil;

/**
 * Stand-in for the analytics SDK's event call (the SDK is not part of the project): it only logs
 * the event.
 */
public class MAgentUtil {
	public static void onEventMAgent(Context context, String event, String sign) {
		LogUtil.d("event " + event + " (" + sign + ")");
	}
}
