package com.zenbefen.android.factory.login;

import android.content.Context;

/**
 * PLACEHOLDER so this branch builds: issue 4 writes the sign-in; take issue 4's at merge.
 */
public interface ILoginListener {
	void onLoginSuccess(Context context);
}
