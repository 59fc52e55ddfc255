package com.zenbefen.android.factory.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SharedPreferenceService;

/**
 * Sign-in. The real sign-in services are not here: goLogin opens the stand-in LoginActivity.
 * The token and member id are kept in SharedPreferenceService under KEY_TOKEN and KEY_USER_ID.
 */
public class LoginUtil {
	public static final String KEY_TOKEN = "setting_user_token";
	public static final String KEY_USER_ID = "setting_user_id";
	/** Told of the sign-in that goLogin started. */
	private static ILoginListener listener;
	private final Context mContext;

	private LoginUtil(Context context) {
		mContext = context;
	}

	public static LoginUtil getInstance(Context context) {
		return new LoginUtil(context);
	}

	/** Opens sign-in for the module sign; listener (may be null) is told when it succeeds. */
	public void goLogin(String sign, ILoginListener loginListener) {
		listener = loginListener;
		Intent intent = new Intent(mContext, LoginActivity.class).putExtra("sign", sign);
		if (!(mContext instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		mContext.startActivity(intent);
	}

	/** Keeps the member's token and id, and tells the listener. */
	void loginSuccess(String token, String memberId) {
		Variable.SETTING_USER_TOKEN = token;
		Variable.SETTING_USER_ID = memberId;
		SharedPreferenceService sp = SharedPreferenceService.getInstance(mContext);
		sp.put(KEY_TOKEN, token);
		sp.put(KEY_USER_ID, memberId);
		ILoginListener l = listener;
		listener = null;
		if (l != null) {
			l.onLoginSuccess(mContext);
		}
	}
}
