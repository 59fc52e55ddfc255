/*
 * Runs the user-center settings screen. onCreate reads the serialized "bean" user from the bundle,
 * binds views, and shows or hides the image-download row. It then wires the click handlers and
 * builds UserSettingUtil, which fills in the cache size and the night checkbox. onResume refreshes
 * everything that depends on login state: the account rows, the quit row and the bound-platform
 * icons. It also turns the "myFontUrl" record in fdb into a size label; the font-size screen
 * writes that same key. assignViews must run before checkShowLayout and setListener, because both
 * dereference the view fields it fills.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.BindPlatBean;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.constants.SolidifyApi;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.usercenter2.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.UserSettingUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.List;

public class ModUserCenterStyle2SettingActivity extends BaseSimpleActivity {

    private LinearLayout settings_loadimg;
    private View settings_loadimg_line;
    private CheckBox settings_loadimg_checkbox;
    private LinearLayout settingsMine;
    private LinearLayout settingsBind;
    private LinearLayout settingsFontsize;
    private TextView settingsFontsizeTv;
    private LinearLayout settingsNight;
    private CheckBox settingsNightCheckbox;
    private LinearLayout settingsClean;
    private TextView setting_clear_cache_size;
    private LinearLayout settingsAbout;
    private LinearLayout settingsSupport;
    private LinearLayout settingsQuit;
    /**
     * Created at the end of onCreate, after the listeners that use it are attached; those
     * listeners only reach it on a click, by which time it is set.
     */
    private UserSettingUtil settingUtil;
    private ScrollView content_layout;
    private LinearLayout settingsLoginLl;
    private LinearLayout settingsQuitParentLl;
    private LinearLayout settingsBindPlateLl;
    /**
     * User passed in by the caller under "bean". It is forwarded to the profile-edit screen. When
     * it is null, onResume skips building the bind icons.
     */
    private UserBean bean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the window's own background drawable, so the colour that assignViews sets on
        // content_layout is what shows.
        getWindow().setBackgroundDrawable(null);
        mContext = this;
        setContentView(R.layout.usercenter2_settings_layout);
        actionBar.setTitle(Util.getString(R.string.setting_setting));
        actionBar.hideDivider();
        // bundle comes from the base class; getSerializable yields null when no "bean" entry was
        // put.
        bean = (UserBean) bundle.getSerializable("bean");
        assignViews();
        checkShowLayout();
        setListener();
        // The cache size and the night checkbox are filled here rather than in onResume, so they
        // are set once per creation; the night call runs again on every checkbox click.
        settingUtil = new UserSettingUtil(mContext, fdb, mSharedPreferenceService, sign);
        settingUtil.getCacheSize(setting_clear_cache_size);
        settingUtil.setNewsDetailNeight(settingsNightCheckbox);
    }

    /**
     * The image-download row appears only when the module's solidify list contains
     * SolidifyApi.downLoadImage. A null list, or one without that entry, hides both the row and
     * its divider line.
     */
    private void checkShowLayout() {
        List<String> solidify = ConfigureUtils.readModuleSolidify(module_data);
        if (solidify != null && solidify.contains(SolidifyApi.downLoadImage)) {
            Util.setVisibility(settings_loadimg, View.VISIBLE);
            Util.setVisibility(settings_loadimg_line, View.VISIBLE);
            // The checkbox starts from the global Variable.NO_WIFI_NO_PIC flag, not from a value
            // stored by this screen.
            settings_loadimg_checkbox.setChecked(Variable.NO_WIFI_NO_PIC);
            settings_loadimg_checkbox.setOnClickListener(new OnClickEffectiveListener() {

                @Override
                public void onClickEffective(View view) {
                    settingUtil.setNoWifiNoPic(settings_loadimg_checkbox);
                }
            });
        } else {
            Util.setVisibility(settings_loadimg, View.GONE);
            Util.setVisibility(settings_loadimg_line, View.GONE);
        }
    }

    /**
     * Each row either opens another screen through Go2Util or delegates the action to settingUtil.
     * Navigation targets are built from the module sign plus a fixed screen name.
     */
    private void setListener() {
        settingsMine.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // A fresh local Bundle carries the current user to the update-info screen; the
                // activity's own bundle field is shadowed here.
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", bean);
                Go2Util.goTo(mContext, Go2Util.join(sign, "ModUserCenterStyle2UpdateInfo", null), "", "", bundle);
            }
        });

        settingsBind.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isShowHeader", true);
                Go2Util.goTo(mContext, Go2Util.join(sign, "BindTypeTwo", null), "", "", bundle);
            }
        });

        settingsFontsize.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                Go2Util.startDetailActivity(mContext, sign, "ModUserCenterStyle2SettingTextFont", null, null);
            }
        });

        settingsNightCheckbox.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                settingUtil.setNewsDetailNeight(settingsNightCheckbox);
            }
        });

        settingsClean.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                settingUtil.clearCacheSize(setting_clear_cache_size);
            }
        });

        settingsAbout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                settingUtil.goAboutUs();
            }
        });

        settingsSupport.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                settingUtil.goScoreAction();
            }
        });

        // The click target is the parent container, settingsQuitParentLl, which is also the view
        // whose visibility onResume toggles.
        settingsQuitParentLl.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                settingUtil.goLoginOut(new UserSettingUtil.LoginOutExtraActionListener() {

                    @Override
                    public void loginOutExtraAction() {
                        // Calls onResume directly, so the login-dependent rows are re-evaluated
                        // against the current SETTING_USER_TOKEN without leaving the screen.
                        onResume();
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // TextUtils.isEmpty is true for both null and "", so an absent token counts as logged out,
        // and the account and quit rows are hidden.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            settingsLoginLl.setVisibility(View.GONE);
            settingsQuitParentLl.setVisibility(View.GONE);
        } else {
            // Bind icons are rebuilt on every resume while logged in; checkBindPlate clears the
            // container first, so repeated resumes do not stack icons.
            if (bean != null) {
                checkBindPlate(bean.getBindPlats());
            }
            settingsLoginLl.setVisibility(View.VISIBLE);
            settingsQuitParentLl.setVisibility(View.VISIBLE);
        }
        String mFont;
        // Reads the value saved by the font-size screen. With no record, the label falls back to
        // "1" (middle). A stored value outside "0" to "3" leaves the label text as it was.
        DBDetailBean b = (DBDetailBean) Util.find(fdb, DBDetailBean.class, "myFontUrl");
        if (b == null) {
            mFont = "1";
        } else {
            mFont = b.getData();
        }
        if (TextUtils.equals("0", mFont)) {
            settingsFontsizeTv.setText(Util.getString(R.string.user_small));
        } else if (TextUtils.equals("1", mFont)) {
            settingsFontsizeTv.setText(Util.getString(R.string.user_middle));
        } else if (TextUtils.equals("2", mFont)) {
            settingsFontsizeTv.setText(Util.getString(R.string.user_big));
        } else if (TextUtils.equals("3", mFont)) {
            settingsFontsizeTv.setText(Util.getString(R.string.user_bigest));
        }
    }

    /**
     * Fills the container with three 26dp icons, each with a 10dp left margin, always in the order
     * sina, weixin, qq. Each icon is coloured if that platform is bound and gray otherwise. Types
     * are joined into one space-separated string and matched with contains, so this is a substring
     * test. Example: types ["qq"] give "qq ", which shows sina gray, weixin gray, qq coloured. A
     * null or empty list, or one matching none of the three names, shows all gray.
     */
    private void checkBindPlate(List<BindPlatBean> plats) {
        // One LayoutParams instance is reused for all three addView calls, so the icons share size
        // and margin.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.toDip(26), Util.toDip(26));
        layoutParams.leftMargin = Util.toDip(10);
        // Must clear before adding, because onResume calls this each time the screen returns.
        settingsBindPlateLl.removeAllViews();
        settingsBindPlateLl.setVisibility(View.VISIBLE);
        if (plats == null || plats.size() <= 0) {
            setGrayThirdPlate(settingsBindPlateLl);
        } else {
            String net_listString = "";
            for (BindPlatBean bindPlatBean : plats) {
                net_listString += bindPlatBean.getType() + " ";
            }
            // This check and the else branch below produce the same all-gray result as the
            // empty-list case when no known platform appears.
            if (net_listString.contains("sina") || net_listString.contains("weixin") || net_listString.contains("qq")) {
                int sina_pic;// 更换绑定关系中的图片
                if (net_listString.contains("sina")) {
                    sina_pic = com.zenbefen.android.factory.usercenter.R.drawable.bind_sina;
                } else {
                    sina_pic = com.zenbefen.android.factory.usercenter.R.drawable.bind_sina_gray;
                }
                ImageView imageView1 = new ImageView(mContext);
                ThemeUtil.setImageResource(mContext, imageView1, sina_pic);
                settingsBindPlateLl.addView(imageView1, layoutParams);

                int weixin_pic;
                if (net_listString.contains("weixin")) {
                    weixin_pic = com.zenbefen.android.factory.usercenter.R.drawable.bind_weixin;
                } else {
                    weixin_pic = com.zenbefen.android.factory.usercenter.R.drawable.bind_weixin_gray;
                }
                ImageView imageView2 = new ImageView(mContext);
                ThemeUtil.setImageResource(mContext, imageView2, weixin_pic);
                settingsBindPlateLl.addView(imageView2, layoutParams);

                int qq_pic;
                if (net_listString.contains("qq")) {
                    qq_pic = com.zenbefen.android.factory.usercenter.R.drawable.bind_qq;
                } else {
                    qq_pic = com.zenbefen.android.factory.usercenter.R.drawable.bind_qq_gray;
                }
                ImageView imageView3 = new ImageView(mContext);
                ThemeUtil.setImageResource(mContext, imageView3, qq_pic);
                settingsBindPlateLl.addView(imageView3, layoutParams);
            } else {
                setGrayThirdPlate(settingsBindPlateLl);
            }
        }
    }


    /**
     * Appends three gray icons (sina, weixin, qq) with the same 26dp size and 10dp margin as
     * checkBindPlate. It does not clear the container; the caller has already done so.
     */
    private void setGrayThirdPlate(LinearLayout update_plat_ll) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(Util.toDip(26), Util.toDip(26));
        layoutParams.leftMargin = Util.toDip(10);

        ImageView imageView1 = new ImageView(mContext);
        ThemeUtil.setImageResource(mContext, imageView1, com.zenbefen.android.factory.usercenter.R.drawable.bind_sina_gray);
        update_plat_ll.addView(imageView1, layoutParams);

        ImageView imageView2 = new ImageView(mContext);
        ThemeUtil.setImageResource(mContext, imageView2, com.zenbefen.android.factory.usercenter.R.drawable.bind_weixin_gray);
        update_plat_ll.addView(imageView2, layoutParams);

        ImageView imageView3 = new ImageView(mContext);
        ThemeUtil.setImageResource(mContext, imageView3, com.zenbefen.android.factory.usercenter.R.drawable.bind_qq_gray);
        update_plat_ll.addView(imageView3, layoutParams);
    }

    /**
     * Requires setContentView to have run first, or findViewById returns null. The list background
     * colour comes from the module's "attrs/listBackground" setting, with "#f0eff4" as the
     * fallback.
     */
    private void assignViews() {
        content_layout = (ScrollView) findViewById(R.id.content_layout);
        content_layout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#f0eff4"));

        settings_loadimg = (LinearLayout) findViewById(R.id.settings_loadimg);
        settings_loadimg_line = findViewById(R.id.settings_loadimg_line);
        settings_loadimg_checkbox = (CheckBox) findViewById(R.id.settings_loadimg_checkbox);
        settingsLoginLl = (LinearLayout) findViewById(R.id.settings_login_ll);
        settingsMine = (LinearLayout) findViewById(R.id.settings_mine);
        settingsBind = (LinearLayout) findViewById(R.id.settings_bind);
        settingsFontsize = (LinearLayout) findViewById(R.id.settings_fontsize);
        settingsFontsizeTv = (TextView) findViewById(R.id.settings_fontsize_tv);
        settingsNight = (LinearLayout) findViewById(R.id.settings_night);
        settingsClean = (LinearLayout) findViewById(R.id.settings_clean);
        setting_clear_cache_size = (TextView) findViewById(R.id.setting_clear_cache_size);
        settingsAbout = (LinearLayout) findViewById(R.id.settings_about);
        settingsSupport = (LinearLayout) findViewById(R.id.settings_support);
        settingsNightCheckbox = (CheckBox) findViewById(R.id.settings_night_checkbox);
        settingsQuit = (LinearLayout) findViewById(R.id.settings_quit);
        settingsQuitParentLl = (LinearLayout) findViewById(R.id.settings_quit_parent_ll);
        settingsBindPlateLl = (LinearLayout) findViewById(R.id.settings_bind_plat_ll);
    }
}
