/*
 * Builds a sign-in screen in code, with a single-line name field above a button, and signs in with
 * the typed name. The button passes the trimmed name to login, which GETs the api_map
 * "member/login" URL with user_name. A valid JSON answer hands access_token and member_id to
 * LoginUtil.loginSuccess and closes the screen. A failed request or a missing field shows
 * R.string.login_fail.
 */
package com.zenbefen.android.factory.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * STAND-IN for the app's sign-in services (accounts, third-party platforms), which are not
 * rebuilt: asks a user name and gets a token for it from the server (api_map "member/login").
 */
public class LoginActivity extends BaseSimpleActivity {
	private EditText nameEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actionBar.setTitle(getString(R.string.login_title));
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setPadding(Util.toDip(20), Util.toDip(20), Util.toDip(20), 0);
		nameEt = new EditText(this);
		nameEt.setHint(R.string.login_user_name);
		nameEt.setSingleLine(true);
		layout.addView(nameEt);
		Button okBtn = new Button(this);
		okBtn.setText(R.string.login_title);
		layout.addView(okBtn);
		setContentView(layout);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				login(nameEt.getText().toString().trim());
			}
		});
	}

	private void login(String name) {
		// An empty or all-space name sends no request and shows nothing.
		if (TextUtils.isEmpty(name)) {
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_name", name);
		// getUrl appends the current access_token and the URL-encoded user_name to the configured
		// path.
		mDataRequestUtil.request(ConfigureUtils.getUrl(ConfigureUtils.api_map, "member/login", params), new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String response) {
				// When isHogeValidData rejects the answer, this callback does nothing more and the
				// screen stays open.
				if (ValidateHelper.isHogeValidData(mContext, response)) {
					try {
						JSONObject obj = new JSONObject(response);
						// getString throws when either field is absent, which lands in the catch
						// below; loginSuccess stores both values and then tells the listener that
						// goLogin registered.
						LoginUtil.getInstance(mContext).loginSuccess(obj.getString("access_token"), obj.getString("member_id"));
						finish();
					} catch (Exception e) {
						showToast(R.string.login_fail, 0);
					}
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			@Override
			public void errorResponse(String error) {
				showToast(R.string.login_fail, 0);
			}
		});
	}
}
