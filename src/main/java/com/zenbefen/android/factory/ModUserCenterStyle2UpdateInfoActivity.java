/*
 * Fills a profile-editing screen with the member's nickname, avatar, sex and birthday, and wires
 * each row to an update action inherited from the base activity. The base class calls
 * setContentView, which inflates the layout and then runs assignViews, updateChangedInfo and
 * setListener in that order, because the views must be looked up before they are filled or given
 * listeners. getImageView hands the circular avatar view back to the base class. The password row
 * opens a password-setting page picked by the login type.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.usercenter2.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

public class ModUserCenterStyle2UpdateInfoActivity extends ModUserCenterBaseUpdateInfoActivity {
    private LinearLayout updateHeadLayout;
    private CircleImageView updateHeadImg;

    private LinearLayout updateNicknameLl;
    private TextView updateNicknameTv;

    private LinearLayout updateSexLl;
    private TextView updateSexTv;
    private LinearLayout updateBirthLl;
    private TextView updateBirthTv;
    private LinearLayout updatePwdLayout;

    @Override
    void setContentView() {
        // Clears the window's own background so only the inflated layout's background is drawn.
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.usercenter2_update_layout);
        actionBar.setTitle(Util.getString(R.string.user_info));

        // Order matters: the fields stay null until assignViews runs, and the next two calls write
        // to them.
        assignViews();
        updateChangedInfo();
        setListener();
    }

    @Override
    ImageView getImageView() {
        // The base class gets the avatar view through this hook.
        return updateHeadImg;
    }


    @Override
    void updateChangedInfo() {
        // A null userBean leaves every row as the layout defines it. Empty fields also keep the
        // layout's text instead of blanking it.
        if (userBean != null) {
            if (!TextUtils.isEmpty(userBean.getNick_name())) {
                updateNicknameTv.setText(userBean.getNick_name());
            }
            if (!TextUtils.isEmpty(userBean.getAvatar())) {
                // The avatar is requested at 50 converted by Util.toDip in both width and height,
                // to match the round image view.
                ImageLoaderUtil.loadingImg(mContext, userBean.getAvatar(), updateHeadImg, Util.toDip(50.0F), Util.toDip(50.0F));
            }

            if (!TextUtils.isEmpty(userBean.getSex())) {
                updateSexTv.setText(userBean.getSex());
            }

            if (!TextUtils.isEmpty(userBean.getBirthday())) {
                updateBirthTv.setText(userBean.getBirthday() + "");
            }
        }
    }

    @Override
    void setBindPlats() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the row tracks changes made on other screens. It is shown to a
        // signed-in member, who changes the password, or sets one when there is none; a null
        // userBean hides it.
        if (userBean != null) {
            Util.setVisibility(updatePwdLayout, View.VISIBLE);
        } else {
            Util.setVisibility(updatePwdLayout, View.GONE);
        }
    }

    /**
     * Each row delegates to an inherited handler; only the password row builds its navigation
     * here.
     */
    private void setListener() {
        updateHeadLayout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                updateHead();
            }
        });
        updateNicknameLl.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                updateName();
            }
        });

        updateSexLl.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                updateSex();
            }
        });

        updateBirthLl.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                updateBirthDay();
            }
        });

        updatePwdLayout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                Bundle bundle = new Bundle();
                // Picks 11 when getIs_exist_password is "1" and 8 otherwise, so a member who has
                // no password gets the set-password flow. This dereferences userBean, which relies
                // on onResume hiding the row when it is null.
                bundle.putInt("opration_type", "1".equals(userBean.getIs_exist_password()) ? 11 : 8);
                String className;
                // Login type "1", "2" or "3" maps to PasswordSettingStyle1, 2 or 3. Any other
                // value, including null (which TextUtils.equals accepts), falls back to Style1.
                if (TextUtils.equals(userLoginType, "1")) {
                    className = "PasswordSettingStyle1";
                } else if (TextUtils.equals(userLoginType, "2")) {
                    className = "PasswordSettingStyle2";
                } else if (TextUtils.equals(userLoginType, "3")) {
                    className = "PasswordSettingStyle3";
                } else {
                    className = "PasswordSettingStyle1";
                }
                // The destination is built from the module sign and the chosen class name, and the
                // operation type travels in the bundle.
                Go2Util.goTo(mContext, Go2Util.join(sign, className, null), "", "", bundle);
            }
        });
    }

    /**
     * Every lookup casts to the concrete view type, so the layout ids must name views of these
     * types.
     */
    private void assignViews() {

        updateHeadLayout = (LinearLayout) findViewById(R.id.update_head_layout);
        updateHeadImg = (CircleImageView) findViewById(R.id.update_head_img);

        updateNicknameLl = (LinearLayout) findViewById(R.id.update_nickname_ll);
        updateNicknameTv = (TextView) findViewById(R.id.update_nickname_tv);

        updateSexLl = (LinearLayout) findViewById(R.id.update_sex_ll);
        updateSexTv = (TextView) findViewById(R.id.update_sex_tv);
        updateBirthLl = (LinearLayout) findViewById(R.id.update_birth_ll);
        updateBirthTv = (TextView) findViewById(R.id.update_birth_tv);

        updatePwdLayout = (LinearLayout) findViewById(R.id.update_pwd_layout);
    }
}
