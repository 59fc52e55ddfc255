package com.zenbefen.android.factory.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.Formatter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.igexin.sdk.PushManager;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.SharedPreferenceService;

import net.tsz.afinal.db.FinalDb;

import java.io.File;
import java.util.Map;

/**
 * The user centre's setting actions for the module sign.
 */
public class UserSettingUtil {
	/** The push switch in SharedPreferenceService (boolean, on by default). */
	public static final String PUSH_SWITCH = "push_switch";
	/** The news screen's night reading flag: "1" saved as a DBDetailBean under this name. */
	public static final String NEWS_DETAIL_NIGHT = "myStyleUrl";
	/** Variable.NO_WIFI_NO_PIC in SharedPreferenceService (boolean). */
	public static final String NO_WIFI_NO_PIC = "no_wifi_no_pic";

	public interface LoginOutExtraActionListener {
		void loginOutExtraAction();
	}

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

	/** Shows the size of the app's image and file caches in tv. */
	public void getCacheSize(TextView tv) {
		tv.setText(Formatter.formatFileSize(mContext, size(mContext.getCacheDir()) + size(mContext.getExternalCacheDir())));
	}

	/** Empties the image and file caches, then shows their size in tv. */
	public void clearCacheSize(TextView tv) {
		Glide.get(mContext).clearMemory();
		delete(mContext.getCacheDir());
		delete(mContext.getExternalCacheDir());
		getCacheSize(tv);
	}

	private static long size(File file) {
		if (file == null || !file.exists()) {
			return 0;
		}
		long size = file.isFile() ? file.length() : 0;
		File[] children = file.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			size += size(children[i]);
		}
		return size;
	}

	/** Deletes what dir holds (dir itself stays). */
	private static void delete(File dir) {
		File[] children = dir == null ? null : dir.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			delete(children[i]);
			children[i].delete();
		}
	}

	/** Keeps the "no pictures without wifi" switch as cb shows it. */
	public void setNoWifiNoPic(CheckBox cb) {
		Variable.NO_WIFI_NO_PIC = cb.isChecked();
		sp.put(NO_WIFI_NO_PIC, cb.isChecked());
	}

	/** Shows the kept night reading flag in cb and keeps cb's changes of it. */
	public void setNewsDetailNeight(CheckBox cb) {
		cb.setOnCheckedChangeListener(null);
		DBDetailBean night = (DBDetailBean) Util.find(fdb, DBDetailBean.class, NEWS_DETAIL_NIGHT);
		cb.setChecked(night != null && "1".equals(night.getData()));
		cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Util.save(fdb, DBDetailBean.class, isChecked ? "1" : "0", NEWS_DETAIL_NIGHT);
			}
		});
	}

	/** Opens the about page (module attrs/aboutUrl). */
	public void goAboutUs() {
		Go2Util.goTo(mContext, "", ConfigureUtils.getMultiValue(ConfigureUtils.getModuleData(sign), "attrs/aboutUrl", ""), "", null);
	}

	/** Opens the app's store page to rate it. */
	public void goScoreAction() {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mContext.getPackageName()));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			mContext.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			CustomToast.showToast(mContext, R.string.user_no_store, 0);
		}
	}

	/** Signs out: forgets the token and member, then calls listener. */
	public void goLoginOut(LoginOutExtraActionListener listener) {
		Variable.SETTING_USER_TOKEN = "";
		Variable.SETTING_USER_ID = "";
		Variable.SETTING_USER_MOBILE = "";
		sp.put(LoginUtil.KEY_TOKEN, "");
		sp.put(LoginUtil.KEY_USER_ID, "");
		if (listener != null) {
			listener.loginOutExtraAction();
		}
	}
}
