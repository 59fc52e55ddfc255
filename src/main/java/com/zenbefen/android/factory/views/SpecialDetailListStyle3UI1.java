/*
 * A detail-list item that inflates special_mix_style3_ui1 as its single child and fixes the
 * thumbnail at Util.toDip(115) wide with a 230:170 aspect.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zenbefen.android.factory.modspecial3.R;
import com.zenbefen.android.factory.util.Util;

public class SpecialDetailListStyle3UI1 extends SpecialListStyle3BaseUI {

    public SpecialDetailListStyle3UI1(Context context) {
        super(context);
        init();
    }

    public static SpecialDetailListStyle3UI1 getInstance(Context context) {
        return new SpecialDetailListStyle3UI1(context);

    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.special_mix_style3_ui1, null, false);
        addView(view);
    }

    @Override
    public void setImageSize() {
        imgWidth = Util.toDip(115);
        // The integer math truncates: a width of 230 gives a height of 170, and a width of 115
        // gives 19550 / 230 = 85.
        imgHeight = imgWidth * 170 /230;
    }
}
