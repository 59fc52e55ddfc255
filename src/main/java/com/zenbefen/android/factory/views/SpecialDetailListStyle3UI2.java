/*
 * A detail-list item with a full-width banner image; it inflates special_mix_style3_ui2 and
 * switches the placeholder to loading_400.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zenbefen.android.factory.modspecial3.R;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

public class SpecialDetailListStyle3UI2 extends SpecialListStyle3BaseUI {

    public SpecialDetailListStyle3UI2(Context context) {
        super(context);
        init();
    }

    public static SpecialDetailListStyle3UI2 getInstance(Context context) {
        return new SpecialDetailListStyle3UI2(context);

    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.special_mix_style3_ui2, null, false);
        addView(view);
        placeHolder = ImageLoaderUtil.loading_400;
    }

    @Override
    public void setImageSize() {
        imgWidth = Variable.WIDTH - (outSideDistance+sideDistance)*2;
        // The width is the screen width minus both side margins and paddings. With WIDTH 1080,
        // outSideDistance 30 and sideDistance 0 that is 1020, and the 600:240 ratio gives a height
        // of 408.
        imgHeight = imgWidth*240/600;
    }
}
