package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SharedPreferenceService;

import net.tsz.afinal.db.FinalDb;

import java.util.Map;

/**
 * The user centre's setting actions for the module sign.
 */
public class UserSettingUtil {
	/** The push switch in SharedPreferenceService (boolean, on by default). */
	public static final String PUSH_SWITCH = "push_switch";

	private final Context mContext;
	private final FinalDb fdb;
	private final SharedPreferenceService sp;
	private final String sign;

	public UserSettingUtil(Context context, FinalDb fdb, SharedPreferenceService sp, String sign) {
		this.mContext = context;
		this.fdb = fdb;
		this.sp = sp;
		this.sign = sign;
	}

	/** Shows the app's version in tv when show, else hides tv. */
	public void getVersion(boolean show, TextView tv) {
		String version = "";
		try {
			version = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionName;
		} catch (Exception e) {
			// not installed: no version
		}
		tv.setText(mContext.getString(R.string.user_version, version));
		tv.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/** Shows the technical support line (config_map attrs/technicalSupport), hidden when not set. */
	public void getTechnicalSupport(TextView tv) {
		String support = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/technicalSupport", "");
		tv.setText(support);
		tv.setVisibility(Util.isEmpty(support) ? View.GONE : View.VISIBLE);
	}

	/** Keeps the push switch as cb shows it and turns push on or off. */
	public void setPushSwitcher2(CheckBox cb) {
		sp.put(PUSH_SWITCH, cb.isChecked());
		if (cb.isChecked()) {
			PushManager.getInstance().turnOnPush(mContext);
		} else {
			PushManager.getInstance().turnOffPush(mContext);
		}
	}

	public void goRecommendbyShare() {
		goRecommendbyShare(ConfigureUtils.getModuleData(sign));
	}

	/** Shares the app's recommendation text (attrs/recommendText of module_data) and link. */
	public void goRecommendbyShare(Map<String, String> module_data) {
		Bundle bundle = new Bundle();
		bundle.putString("title", mContext.getString(com.zenbefen.android.factory.R.string.app_name));
		bundle.putString("content", ConfigureUtils.getMultiValue(module_data, "attrs/recommendText", mContext.getString(R.string.user_recommend_text)));
		bundle.putString("content_url", Variable.SHARE_Default_Link);
		Go2Util.goShareActivity(mContext, sign, bundle, null);
	}

	/** Opens the screen where the member enters who invited them. */
	public void goInvite() {
		Go2Util.goTo(mContext, Go2Util.join(sign, "InvitePerson", null), "", "", null);
	}
}
