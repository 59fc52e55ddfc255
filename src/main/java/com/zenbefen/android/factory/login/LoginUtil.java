package com.zenbefen.android.factory.login;

import android.content.Context;

/**
 * PLACEHOLDER so this branch builds: issue 4 writes the sign-in (goLogin opens its screen); take
 * issue 4's at merge. This one opens nothing.
 */
public class LoginUtil {
	public static LoginUtil getInstance(Context context) {
		return new LoginUtil();
	}

	public void goLogin(String sign, ILoginListener listener) {
	}
}
