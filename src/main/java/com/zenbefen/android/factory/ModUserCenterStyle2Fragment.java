/*
 * Builds a user-center screen. initViews inflates the layout and assignViews binds the widgets.
 * initView, which runs the base initView first, shows or hides rows from the inherited show_*
 * flags and then wires the click handlers in setListeners. setOnResume switches the header between
 * logged-in and logged-out states by checking the shared static Variable.SETTING_USER_TOKEN, and
 * fetches the invite code for a logged-in member. Most click handlers re-read the token when
 * clicked, so a later login changes what they do without rebinding.
 */
package com.zenbefen.android.factory;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.usercenter2.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;

import net.appkraft.parallax.ParallaxScrollView;

import org.json.JSONObject;

public class ModUserCenterStyle2Fragment extends ModUserCenterBaseFragement {
	/**
	 * Menu id passed to actionBar.addMenu in initActionBar and matched in onMenuClick; any other
	 * id falls through to the superclass handler.
	 */
	private static final int MENU_SETTING = 11101;

	private ParallaxScrollView contentLayout;
	
	private ImageView infoAvatarBgIv;
	private RelativeLayout infoPhotoRl;
	private CircleImageView infoAvatarCiv;
	private TextView infoLoginAccountTv, infoIntroduceTv;
	private LinearLayout uc2FavorLl, uc2BaoliaoLl, uc2BrowerLl, uc2PostLl;
	private TextView uc2FavorNum, uc2BaoliaoNum, uc2BrowerNum, uc2PostNum;
	private ImageView infoEditIv;
	private LinearLayout uc2FeedbackLl, uc2NotifyLl;
	private CheckBox infoSettingNotify;
	private LinearLayout uc2RecommendLl, uc2InviteCodeLl, uc2QrcodeLl, uc2QrcodeParentLl;
	private TextView uc2InviteCodeTv;
	private LinearLayout settingVersionSupportLayout;
	private TextView settingSupportName;
	private TextView settingVersionName;
    private View uc2RecommendLine;

	/**
	 * Must run before initView, which reads every field bound here; info_renwu_btn is assigned
	 * here although it is declared outside this class.
	 */
	private void assignViews(View view) {
		contentLayout = (ParallaxScrollView) view.findViewById(R.id.content_layout);
		// Background colour comes from the module config key "attrs/listBackground" and falls back
		// to #f0eff4 when the key is absent.
		contentLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#f0eff4"));

		infoAvatarBgIv = (ImageView) view.findViewById(R.id.info_avatar_bg_iv);
		infoPhotoRl = (RelativeLayout) view.findViewById(R.id.info_photo_rl);
		infoAvatarCiv = (CircleImageView) view.findViewById(R.id.info_avatar_civ);
		infoLoginAccountTv = (TextView) view.findViewById(R.id.info_login_account_tv);
		infoIntroduceTv = (TextView) view.findViewById(R.id.info_introduce_tv);
		infoEditIv = (ImageView) view.findViewById(R.id.info_edit_iv);
		uc2FavorLl = (LinearLayout) view.findViewById(R.id.uc2_favor_ll);
		uc2FavorNum = (TextView) view.findViewById(R.id.uc2_favor_num);
		uc2BrowerLl = (LinearLayout) view.findViewById(R.id.uc2_brower_ll);
		uc2BrowerNum = (TextView) view.findViewById(R.id.uc2_brower_num);
		uc2PostLl = (LinearLayout) view.findViewById(R.id.uc2_post_ll);
		uc2PostNum = (TextView) view.findViewById(R.id.uc2_post_num);
		uc2BaoliaoLl=(LinearLayout) view.findViewById(R.id.uc2_baoliao_ll);
		uc2BaoliaoNum = (TextView) view.findViewById(R.id.uc2_baoliao_num);		
		uc2FeedbackLl = (LinearLayout) view.findViewById(R.id.uc2_feedback_ll);
		uc2NotifyLl = (LinearLayout) view.findViewById(R.id.uc2_notify_ll);
		infoSettingNotify = (CheckBox) view.findViewById(R.id.info_setting_notify);
		uc2RecommendLl = (LinearLayout) view.findViewById(R.id.uc2_recommend_ll);
		uc2RecommendLine = view.findViewById(R.id.uc2_recommend_line);
		uc2InviteCodeLl = (LinearLayout) view.findViewById(R.id.uc2_invite_code_ll);
		uc2InviteCodeTv = (TextView) view.findViewById(R.id.uc2_invite_code_tv);
		uc2QrcodeLl = (LinearLayout) view.findViewById(R.id.uc2_qrcode_ll);
		uc2QrcodeParentLl = (LinearLayout) view.findViewById(R.id.uc2_qrcode_parent_ll);		
		settingVersionSupportLayout = (LinearLayout) view.findViewById(R.id.setting_version_support_layout);
		settingSupportName = (TextView) view.findViewById(R.id.setting_support_name);
		settingVersionName = (TextView) view.findViewById(R.id.setting_version_name);
		info_renwu_btn = (LinearLayout) view.findViewById(R.id.info_renwu_btn);
	}

	@Override
	void initViews(LayoutInflater inflater) {
		mContentView = inflater.inflate(R.layout.usercenter2_layout, null);
		// Order matters: the fields must be bound before initView sets their visibility and
		// listeners.
		assignViews(mContentView);
		initView();
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	void setOnResume() {
		// A non-empty token counts as logged in. Disabling the account text stops its click from
		// firing, and clearing its padding and background shows it as plain text.
		if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
			infoLoginAccountTv.setEnabled(false);
			infoLoginAccountTv.setPadding(0, 0, 0, 0);
			infoLoginAccountTv.setBackground(null);
			infoEditIv.setVisibility(View.VISIBLE);
			// The invite code is requested again on every resume while logged in, so it reflects
			// the latest server state.
			getMyInvitationCode();
		}else{
			// Logged out: restore the login prompt and the default avatar, hide the edit icon and
			// empty the invite code.
			infoLoginAccountTv.setEnabled(true);
			infoLoginAccountTv.setText(mContext.getResources().getString(R.string.mine_flagship_login_account_bx));
			infoIntroduceTv.setText("");
			ThemeUtil.setImageResource(mContext, infoAvatarCiv, R.drawable.usercenter2_default_header);
			infoEditIv.setVisibility(View.GONE);
			uc2InviteCodeTv.setText("");
		}
	}

	/**
	 * The action parameter is appended to the configured URL, which carries the member's token.
	 * Every failure path below leaves the code text empty, and
	 * an empty text is what lets the invite row open goInvite().
	 */
	private void getMyInvitationCode() {
		String code_url = ConfigureUtils.getUrl(api_data, "inviterUserUpdateUrl") + "&a=completed_qrcode";
		mDataRequestUtil.request(code_url, new DataRequestUtil.SuccessResponseListener() {
			
			@Override
			public void successResponse(String response) {
				if (!ValidateHelper.isHogeValidData(mContext, response, false)) {
					uc2InviteCodeTv.setText("");
				}else {
					try {
						// new JSONObject throws on a payload that is not a JSON object, for
						// example a top-level array, and the catch below then empties the text.
						JSONObject obj = new JSONObject(response);
						// Only the "invite_code" key is read. A missing key or an empty value,
						// such as {"invite_code":""}, leaves the text empty.
						if (obj.has("invite_code")) {
							String code = JsonUtil.parseJsonBykey(obj, "invite_code");
							uc2InviteCodeTv.setText(TextUtils.isEmpty(code) ? "" : code);
						}else {
							uc2InviteCodeTv.setText("");
						}
					} catch (Exception e) {
						uc2InviteCodeTv.setText("");
					}
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {
			
			@Override
			public void errorResponse(String error) {
				uc2InviteCodeTv.setText("");
			}
		});
	}

	@Override
	void setUserData(UserBean bean) {
		// The nickname replaces the text only when it is non-empty; otherwise whatever text is
		// already shown stays.
		if (!TextUtils.isEmpty(bean.getNick_name())) {
			infoLoginAccountTv.setText("" + bean.getNick_name());
		}
		// Copied into the shared static whatever its value, so other code reading
		// Variable.SETTING_USER_MOBILE sees this bean's mobile.
		Variable.SETTING_USER_MOBILE = bean.getMobile();

		// Loaded at 200x200 with the default header as placeholder; an empty avatar URL keeps the
		// current image.
		if (!TextUtils.isEmpty(bean.getAvatar())) {
			ImageLoaderUtil.loadingImgWithOutAnim(mContext, bean.getAvatar(), infoAvatarCiv, R.drawable.usercenter2_default_header, 200, 200);
		}
	}

	@Override
	protected void initActionBar() {
		// Runs the base setup first, then makes the bar transparent with no divider or title
		// before adding the settings icon.
		super.initActionBar();
		actionBar.setBackgroundColor(Color.TRANSPARENT);
		actionBar.hideDivider();
		actionBar.setTitle("");
		ImageView setting = new ImageView(mContext);
		// Square icon of Util.toDip(24f) on each side, with a right margin of Util.toDip(10f).
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Util.toDip(24f), Util.toDip(24f));
		lp.setMargins(0, 0, Util.toDip(10f), 0);
		setting.setLayoutParams(lp);
		ThemeUtil.setBackground(mContext, setting, R.drawable.usercenter2_setting);
		actionBar.addMenu(MENU_SETTING, setting);
	}

	@Override
	public void onMenuClick(int mid,View v) {
		if (MENU_SETTING == mid) {
			Bundle bundle = new Bundle();
			// dataBean is passed under "bean" only when it is non-null; otherwise the settings
			// screen receives an empty bundle.
			if (dataBean != null) {
				bundle.putSerializable("bean", dataBean);
			}
			Go2Util.goTo(mContext, Go2Util.join(sign, "ModUserCenterStyle2Setting",
					null), "", "", bundle);
		} else {
			super.onMenuClick(mid,v);
		}
	}

	@Override
	protected void initView() {
		super.initView();
		// Each optional row follows one show_* flag inherited from the base class: VISIBLE when
		// true, GONE when false.
		uc2FavorLl.setVisibility(show_collect?View.VISIBLE:View.GONE);
		uc2BaoliaoLl.setVisibility(show_myBaoLiao?View.VISIBLE:View.GONE);
		uc2BrowerLl.setVisibility(show_browseHistory?View.VISIBLE:View.GONE);		
		uc2RecommendLl.setVisibility(show_tuijian?View.VISIBLE:View.GONE);
		uc2NotifyLl.setVisibility(show_tuisong?View.VISIBLE:View.GONE);
		uc2FeedbackLl.setVisibility(show_yijian?View.VISIBLE:View.GONE);		
		uc2QrcodeParentLl.setVisibility(show_qrcode?View.VISIBLE:View.GONE);
		// The invite-code row and uc2RecommendLine are shown or hidden together.
		if(show_invitationCode){
			uc2InviteCodeLl.setVisibility(View.VISIBLE);
			uc2RecommendLine.setVisibility(View.VISIBLE);
		}else{
			uc2RecommendLine.setVisibility(View.GONE);
			uc2InviteCodeLl.setVisibility(View.GONE);
		}
		// Registers the header background image with the ParallaxScrollView.
		contentLayout.setImageViewToParallax(infoAvatarBgIv);
		settingUtil.getVersion(show_Version, settingVersionName);
		settingUtil.getTechnicalSupport(settingSupportName);

		// The bottom margin is derived from menuHight; for example, menuHight 50 gives
		// Util.toDip(60). The cast requires the parent to be a LinearLayout.
		LinearLayout.LayoutParams versionpar =(LinearLayout.LayoutParams)settingVersionSupportLayout.getLayoutParams();
        versionpar.setMargins(0,0,0,Util.toDip(menuHight+10));
        settingVersionSupportLayout.setLayoutParams(versionpar);
		// Listeners are attached last, after every view has been bound and its visibility set.
		setListeners();
	}

	@Override
	protected void setListeners() {
		super.setListeners();
		infoAvatarCiv.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				// Opens the profile-edit screen only when logged in and dataBean is loaded;
				// otherwise it goes to login.
				if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)
						&& dataBean != null) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("bean", dataBean);
					Go2Util.goTo(mContext, Go2Util.join(sign,
							"ModUserCenterStyle2UpdateInfo", null), "",
							"", bundle);
				} else {
					Go2Util.goLoginActivity(mContext, sign);
				}
			}
		});
		infoLoginAccountTv.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				// Acts only when logged out or without data; while logged in, setOnResume disables
				// this view.
				if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)
						|| dataBean == null) {
					Go2Util.goLoginActivity(mContext, sign);
				}
			}
		});
		uc2FavorLl.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				// Opens without a token check, unlike the contribution and post rows.
				Go2Util.startDetailActivity(mContext, sign,
						"ModUserCenterStyle2Favorite", null, null);
			}
		});
		uc2BaoliaoLl.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
					// The target module sign comes from "attrs/contributeModuleSign". When it is
					// empty, a logged-in tap does nothing; otherwise "?index=1" is appended to the
					// sign.
					final String contributeModuleSign = ConfigureUtils.getMultiValue(module_data, "attrs/contributeModuleSign", "");
					if(!TextUtils.isEmpty(contributeModuleSign)){
						Go2Util.goTo(mContext, sign, contributeModuleSign + "?index=1", "", null);
					}
				} else {
					LoginUtil.getInstance(mContext).goLogin(sign, null);
				}
			}
		});
		uc2BrowerLl.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				Go2Util.startDetailActivity(mContext, sign,
						"BrowseHistoryStyle2", null, null);
			}
		});
		infoSettingNotify.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				// The checkbox itself is handed to settingUtil.setPushSwitcher2, which receives
				// the checkbox state after the click.
				settingUtil.setPushSwitcher2(infoSettingNotify);
			}
		});
		uc2FeedbackLl.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				// The feedback destination comes from api_data "feedback_mobile"; an empty value
				// makes the row do nothing.
				String feedback_mobile = ConfigureUtils.getMultiValue(api_data, "feedback_mobile","");
				if (!TextUtils.isEmpty(feedback_mobile)) {
					Go2Util.goTo(mContext, "", feedback_mobile, null, null);
				}
			}
		});
		uc2RecommendLl.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				// Uses the share variant that takes module_data when invite codes are shown, and
				// the no-argument variant otherwise.
				if (show_invitationCode) {
					settingUtil.goRecommendbyShare(module_data);
				} else {
					settingUtil.goRecommendbyShare();
				}
			}
		});
		uc2QrcodeLl.setOnClickListener(new OnClickEffectiveListener() {
			
			@Override
			public void onClickEffective(View v) {
				Go2Util.goTo(mContext, "", "qrScanList", "", null);
			}
		});
		uc2InviteCodeLl.setOnClickListener(new OnClickEffectiveListener() {
			
			@Override
			public void onClickEffective(View v) {
				//邀请码为空时才可以填写
				if(TextUtils.isEmpty(uc2InviteCodeTv.getText().toString())){
					// The text is also empty when logged out or after a failed fetch, so those
					// cases open goInvite as well.
					settingUtil.goInvite();
				}
				
			}
		});
		uc2PostLl.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				// Comments require a login; without a token the user is sent to login instead.
				if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
					Go2Util.startDetailActivity(mContext, sign,
							"ModUserCenterStyle2MyComment", null, null);
				} else {
					LoginUtil.getInstance(mContext).goLogin(sign, null);
				}
			}
		});
	}
}
