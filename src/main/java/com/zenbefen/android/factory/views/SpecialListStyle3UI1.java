/*
 * A special-list item with a half-height banner and a white title; it inflates
 * special_list_style3_ui1 and uses the loading_400 placeholder.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;

import com.zenbefen.android.factory.modspecial3.R;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

public class SpecialListStyle3UI1 extends SpecialListStyle3BaseUI {

    public SpecialListStyle3UI1(Context context) {
        super(context);
        init();
    }

    public static SpecialListStyle3UI1 getInstance(Context context) {
        return new SpecialListStyle3UI1(context);

    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.special_list_style3_ui1, null, false);
        addView(view);
        placeHolder = ImageLoaderUtil.loading_400;
        title_color = Color.WHITE;
    }

    @Override
    public void setImageSize() {
        imgWidth = Variable.WIDTH - (outSideDistance+sideDistance)*2;
        // The width matches the detail banner, with a 2:1 ratio: 1020 wide gives 510 high.
        imgHeight = imgWidth*300/600;
    }

    @Override
    public boolean setReaded() {
        return false;
    }

    @Override
    public boolean isReaded() {
        return false;
    }
}
