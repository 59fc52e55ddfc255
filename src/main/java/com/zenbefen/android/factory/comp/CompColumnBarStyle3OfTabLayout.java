/*
 * Style 3 column bar built on the tab-layout (pager indicator) base class. The constructor sets
 * its spacing, titles are colour-transition views on a fixed background drawable, the fade edges
 * use the style 3 images, and no divider or indicator is supplied.
 */
package com.zenbefen.android.factory.comp;

import android.content.Context;

import com.zenbefen.android.factory.compcolumnbarstyle3.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import java.util.Map;

/**
 * 类描述：风格3 - 栏目滚动条
 */
public class CompColumnBarStyle3OfTabLayout extends CompColumnBarBaseViewOfTabLayout {
    public CompColumnBarStyle3OfTabLayout(Context context) {
        // The dp spacing values are assigned after the base constructor, which overwrites any
        // defaults it set.
        super(context);
        paddingLeft = Util.toDip(5);
        marginLeft = Util.toDip(4);
        marginTop = Util.toDip(4);
    }

    public static CompColumnBarStyle3OfTabLayout getInstance(Context context) {
        return new CompColumnBarStyle3OfTabLayout(context);
    }

    @Override
    protected void addDivider() {
    }

    @Override
    protected void initFadeView() {
        super.initFadeView();
        ThemeUtil.setImageResource(mContext, mFadeLeftView, R.drawable.comp_columebarstyle3_fadeleft_bg);
        ThemeUtil.setImageResource(mContext, mFadeRightView, R.drawable.comp_columebarstyle3_faderight_bg);
    }

    @Override
    protected SimplePagerTitleView getPagerTitleView() {
        // Each title gets the same background drawable as the TextView-based style 3 bar, so both
        // variants match.
        SimplePagerTitleView tvPagerTitleView = new ColorTransitionPagerTitleView(mContext);
        tvPagerTitleView.setBackgroundResource(R.drawable.mxu_jichu_sytle2_bg);
        return tvPagerTitleView;
    }

    @Override
    protected IPagerIndicator getPagerIndicator() {
        // Returns no indicator under the titles.
        return null;
    }

    @Override
    public void setModuleData(Map<String, String> module_data) {
        super.setModuleData(module_data);
    }
}
