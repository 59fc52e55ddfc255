package com.zenbefen.android.factory.login;

import android.content.Context;

/**
 * Told when sign-in has succeeded.
 */
public interface ILoginListener {
	void onLoginSuccess(Context mContext);
}
