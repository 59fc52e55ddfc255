/*
 * Lets the user pick one of four text sizes, each shown as a row with a check image; only one
 * check is visible at a time. setDefaultSize reads the "myFontUrl" record from fdb, defaulting to
 * "1" when it is missing, and marks the matching row. Each row click saves a new value and moves
 * the check. Rows map to stored values in reverse: row 1 saves 3, row 2 saves 2, row 3 saves 1 and
 * row 4 saves 0. The settings screen reads the same key to show its size label.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.usercenter2.R;
import com.zenbefen.android.factory.util.Util;

public class ModUserCenterStyle2SettingTextFontActivity extends BaseSimpleActivity {

    private LinearLayout textfont1Ll;
    private ImageView textfont1Iv;
    private LinearLayout textfont2Ll;
    private ImageView textfont2Iv;
    private LinearLayout textfont3Ll;
    private ImageView textfont3Iv;
    private LinearLayout textfont4Ll;
    private ImageView textfont4Iv;
    /**
     * Mirrors the stored size (0 to 3) so that tapping the already-selected row does not rewrite
     * it. It stays -1 if the stored value is none of "0" to "3", so any row click then saves.
     */
    private int current_index = -1;

    private void assignViews() {
        textfont1Ll = (LinearLayout) findViewById(R.id.textfont1_ll);
        textfont1Iv = (ImageView) findViewById(R.id.textfont1_iv);
        textfont2Ll = (LinearLayout) findViewById(R.id.textfont2_ll);
        textfont2Iv = (ImageView) findViewById(R.id.textfont2_iv);
        textfont3Ll = (LinearLayout) findViewById(R.id.textfont3_ll);
        textfont3Iv = (ImageView) findViewById(R.id.textfont3_iv);
        textfont4Ll = (LinearLayout) findViewById(R.id.textfont4_ll);
        textfont4Iv = (ImageView) findViewById(R.id.textfont4_iv);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        actionBar.setTitle(Util.getString(R.string.user_font_size));
        setContentView(R.layout.usercenter2_textfont_layout);
        assignViews();
        // Runs before setListener, so current_index already reflects storage before any click can
        // arrive.
        setDefaultSize();
        setListener();
    }

    private void setListener() {
        textfont1Ll.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Row 1 stands for stored value 3, which the settings screen labels as the biggest
                // size. The guard skips the save when 3 is already current.
                if (current_index != 3) {
                    current_index = 3;
                    Util.setVisibility(textfont1Iv, View.VISIBLE);
                    Util.setVisibility(textfont2Iv, View.INVISIBLE);
                    Util.setVisibility(textfont3Iv, View.INVISIBLE);
                    Util.setVisibility(textfont4Iv, View.INVISIBLE);
                    setTextFont(3);
                }
            }
        });
        textfont2Ll.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (current_index != 2) {
                    current_index = 2;
                    Util.setVisibility(textfont2Iv, View.VISIBLE);
                    Util.setVisibility(textfont1Iv, View.INVISIBLE);
                    Util.setVisibility(textfont3Iv, View.INVISIBLE);
                    Util.setVisibility(textfont4Iv, View.INVISIBLE);
                    setTextFont(2);
                }
            }
        });
        textfont3Ll.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Row 3 stands for stored value 1, the same value used as the default when nothing
                // is saved.
                if (current_index != 1) {
                    current_index = 1;
                    Util.setVisibility(textfont3Iv, View.VISIBLE);
                    Util.setVisibility(textfont2Iv, View.INVISIBLE);
                    Util.setVisibility(textfont1Iv, View.INVISIBLE);
                    Util.setVisibility(textfont4Iv, View.INVISIBLE);
                    setTextFont(1);
                }
            }
        });
        textfont4Ll.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (current_index != 0) {
                    current_index = 0;
                    Util.setVisibility(textfont4Iv, View.VISIBLE);
                    Util.setVisibility(textfont2Iv, View.INVISIBLE);
                    Util.setVisibility(textfont3Iv, View.INVISIBLE);
                    Util.setVisibility(textfont1Iv, View.INVISIBLE);
                    setTextFont(0);
                }
            }
        });
    }

    /**
     * Saves the index as a string under "myFontUrl"; for example, 0 is stored as "0", which the
     * settings screen shows as small.
     */
    private void setTextFont(int size) {
        Util.save(fdb, DBDetailBean.class, "" + size, "myFontUrl");
    }

    /**
     * Maps the stored string to a row and shows only that row's check. For example, "2" sets
     * current_index to 2 and shows textfont2Iv. A missing record is treated as "1", marking row 3.
     * Any other string leaves every check as the layout defines it and current_index at -1.
     */
    private void setDefaultSize() {
        String mFont;
        DBDetailBean b = (DBDetailBean) Util.find(fdb, DBDetailBean.class, "myFontUrl");
        if (b == null) {
            mFont = "1";
        } else {
            mFont = b.getData();
        }
        if (TextUtils.equals("0", mFont)) {
            current_index = 0;
            Util.setVisibility(textfont4Iv, View.VISIBLE);
            Util.setVisibility(textfont2Iv, View.INVISIBLE);
            Util.setVisibility(textfont3Iv, View.INVISIBLE);
            Util.setVisibility(textfont1Iv, View.INVISIBLE);
        } else if (TextUtils.equals("1", mFont)) {
            current_index = 1;
            Util.setVisibility(textfont3Iv, View.VISIBLE);
            Util.setVisibility(textfont2Iv, View.INVISIBLE);
            Util.setVisibility(textfont1Iv, View.INVISIBLE);
            Util.setVisibility(textfont4Iv, View.INVISIBLE);
        } else if (TextUtils.equals("2", mFont)) {
            current_index = 2;
            Util.setVisibility(textfont2Iv, View.VISIBLE);
            Util.setVisibility(textfont1Iv, View.INVISIBLE);
            Util.setVisibility(textfont3Iv, View.INVISIBLE);
            Util.setVisibility(textfont4Iv, View.INVISIBLE);
        } else if (TextUtils.equals("3", mFont)) {
            current_index = 3;
            Util.setVisibility(textfont1Iv, View.VISIBLE);
            Util.setVisibility(textfont2Iv, View.INVISIBLE);
            Util.setVisibility(textfont3Iv, View.INVISIBLE);
            Util.setVisibility(textfont4Iv, View.INVISIBLE);
        }

    }
}
