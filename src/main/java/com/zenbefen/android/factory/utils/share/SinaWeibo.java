package com.zenbefen.android.factory.utils.share;

import android.content.Intent;

/**
 * Sina Weibo sign-in for sharing. The Sina SDK is not in the project (sharing goes through
 * Android's ACTION_SEND), so no sign-in is ever pending.
 */
public class SinaWeibo {
	public interface SsoHandler {
		void authorizeCallBack(int requestCode, int resultCode, Intent data);
	}

	/** The handler of a pending Sina sign-in, or null. */
	public static SsoHandler getSsoHandler() {
		return null;
	}
}
