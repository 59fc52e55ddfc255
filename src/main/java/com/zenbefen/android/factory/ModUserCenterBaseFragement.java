/*
 * Backs the user centre screen. getContentView turns the module's show_* attrs into flags and
 * builds settingUtil, then hands off to the subclass's initViews, so both are ready when the views
 * are made. Each onResume drops dataBean when no token is saved and lets the subclass redraw
 * through setOnResume. When the user is signed in, it also fetches the member and passes it to
 * setUserData.
 */
package com.zenbefen.android.factory;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.BindPlatBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.UserSettingUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SharedPreferenceService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The user centre module's screen. The show_* flags ("1" in the module's attrs/show_...) say
 * which rows show. Life: initViews when the view is made, then on each resume setOnResume and,
 * when signed in, setUserData with the member from the server (api "memberDetail").
 */
public abstract class ModUserCenterBaseFragement extends BaseSimpleFragment {
	/**
	 * The last member read from the server; null when signed out or not yet loaded.
	 */
	protected UserBean dataBean;
	protected LinearLayout info_renwu_btn;
	protected UserSettingUtil settingUtil;
	protected boolean show_collect, show_myBaoLiao, show_browseHistory, show_tuijian, show_tuisong, show_yijian,
			show_qrcode, show_invitationCode, show_Version;

	abstract void initViews(LayoutInflater inflater);

	abstract void setOnResume();

	abstract void setUserData(UserBean bean);

	@Override
	protected View getContentView(LayoutInflater inflater) {
		show_collect = isShow("show_collect");
		show_myBaoLiao = isShow("show_myBaoLiao");
		show_browseHistory = isShow("show_browseHistory");
		show_tuijian = isShow("show_tuijian");
		show_tuisong = isShow("show_tuisong");
		show_yijian = isShow("show_yijian");
		show_qrcode = isShow("show_qrcode");
		show_invitationCode = isShow("show_invitationCode");
		show_Version = isShow("show_Version");
		// Built after the flags and before initViews, so initViews can use it.
		settingUtil = new UserSettingUtil(mContext, fdb, SharedPreferenceService.getInstance(mContext), sign);
		initViews(inflater);
		return mContentView;
	}

	private boolean isShow(String name) {
		// Only the string "1" shows a row; the fallback "0" hides it.
		return "1".equals(ConfigureUtils.getMultiValue(module_data, "attrs/" + name, "0"));
	}

	/** The header lies under the (transparent) action bar. */
	@Override
	protected boolean isBelowActionBar() {
		return false;
	}

	/** The task button has no module here; the push switch shows its kept state. */
	protected void initView() {
		Util.setVisibility(info_renwu_btn, View.GONE);
		CheckBox notify = (CheckBox) mContentView.findViewById(com.zenbefen.android.factory.usercenter2.R.id.info_setting_notify);
		if (notify != null) {
			// The push switch is checked by default when no choice has been kept.
			notify.setChecked(SharedPreferenceService.getInstance(mContext).get(UserSettingUtil.PUSH_SWITCH, true));
		}
	}

	protected void setListeners() {
	}

	@Override
	public void onResume() {
		super.onResume();
		// Clearing dataBean before setOnResume lets the subclass draw the signed-out state after a
		// sign-out made elsewhere.
		if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
			dataBean = null;
		}
		setOnResume();
		if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
			getUserInfo();
		}
	}

	private void getUserInfo() {
		mDataRequestUtil.request(ConfigureUtils.getUrl(api_data, "memberDetail"), new DataRequestUtil.SuccessResponseListener() {
			@Override
			public void successResponse(String response) {
				// The answer can arrive after the screen has gone or after the user has signed
				// out; in either case, or when ValidateHelper rejects the answer, the screen is
				// left untouched.
				if (getActivity() == null || TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)
						|| !ValidateHelper.isHogeValidData(mContext, response, false)) {
					return;
				}
				try {
					dataBean = toUserBean(new JSONObject(response));
					setUserData(dataBean);
				} catch (Exception e) {
					// not a member: the header stays as it is
				}
			}
		}, null);
	}

	private static UserBean toUserBean(JSONObject obj) {
		UserBean bean = new UserBean();
		// optString gives "" for a missing field, so no string here is null.
		bean.setNick_name(obj.optString("nick_name"));
		bean.setMobile(obj.optString("mobile"));
		bean.setAvatar(obj.optString("avatar"));
		bean.setSex(obj.optString("sex"));
		bean.setBirthday(obj.optString("birthday"));
		bean.setIs_exist_password(obj.optString("is_exist_password"));
		List<BindPlatBean> plats = new ArrayList<BindPlatBean>();
		JSONArray array = obj.optJSONArray("bind_plats");
		// A missing bind_plats array gives an empty list rather than null; each entry keeps only
		// its type.
		for (int i = 0; array != null && i < array.length(); i++) {
			BindPlatBean plat = new BindPlatBean();
			plat.setType(array.optJSONObject(i).optString("type"));
			plats.add(plat);
		}
		bean.setBindPlats(plats);
		return bean;
	}
}
