/*
 * Supplies the style 3 column bar for the base column bar view: each tab is a single-line, centred
 * TextView on a fixed background drawable, and the fade edges use style 3 images. initTagWidth
 * decides the layout first by setting itemWidth and isHasFadeView. getItemView then reads
 * itemWidth for each tab's width, so the width step must run before items are built.
 */
package com.zenbefen.android.factory.comp;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.compcolumnbarstyle3.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;

public class CompColumnBarStyle3 extends CompColumnBarBaseView {
    protected LinearLayout.LayoutParams tagviewpar;

    public CompColumnBarStyle3(Context context) {
        super(context);
    }

    /**
     * Builds the bar on the application context, not on the caller's context.
     */
    public static CompColumnBarStyle3 getInstance(Context context) {
        return new CompColumnBarStyle3(context.getApplicationContext());
    }

    @Override
    public CompColumnBarBase setIColumnBarCursor(IColumnBarCursor iColumnBarCursor) {
        return super.setIColumnBarCursor(iColumnBarCursor);
    }

    @Override
    protected void initFadeView() {
        super.initFadeView();
        ThemeUtil.setImageResource(mContext,mFadeLeftView, R.drawable.comp_columebarstyle3_fadeleft_bg);
        ThemeUtil.setImageResource(mContext,mFadeRightView, R.drawable.comp_columebarstyle3_faderight_bg);

    }

    @Override
    public IColumnBarItem getiColumnBarItem() {

        return new IColumnBarItem() {
            @Override
            public View getItemView(int position, TabData bean) {
                // Text size, colour and font size come from fields and getters kept by the base
                // class, so all tabs share one look.
                TextView textview = new TextView(mContext);
                textview.setBackgroundResource(R.drawable.mxu_jichu_sytle2_bg);
                textview.setText(bean.getTitle());
                textview.setTextSize(TypedValue.COMPLEX_UNIT_SP, columnFontSize);
                textview.setGravity(Gravity.CENTER);
                textview.setSingleLine();
                textview.setTextColor(getColumnTextColor());
                textview.setPadding(Util.toDip(10), 0, Util.toDip(10), 0);
                // When itemWidth holds WRAP_CONTENT (a negative constant) the check fails and the
                // tab wraps its text; the shared field is replaced on every call.
                tagviewpar = new LinearLayout.LayoutParams(itemWidth > 0 ? itemWidth : LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);
                // Only the first tab gets a left margin, and every tab gets a right margin of
                // 2*tagPading, so the bar is edged and gapped evenly; for example, tagPading 10
                // gives a 20px edge and 20px gaps.
                tagviewpar.setMargins(position == 0 ? tagPading * 2 : 0, Util.toDip(10), tagPading * 2, Util.toDip(10));
                textview.setLayoutParams(tagviewpar);
                return textview;
            }
        };

    }

    @Override
    public void showColunmBar() {
        super.showColunmBar();
    }


    @Override
    protected void initTagWidth() {
        // Four or fewer tags always share the width evenly; with more tags the configured
        // columnAverage is kept.
        columnAverage = tagsList.size() <= 4 ? true : columnAverage;
        if (columnAverage) {
            int count = maxCount < tagsList.size() ? maxCount : tagsList.size();
            // Screen width less the extra pixels and the outer padding, split over the visible
            // tabs, less each tab's own gap; e.g. WIDTH 1080, extraWidthPixels 0, tagPading 10, 4
            // tags, maxCount 5: count 4, (1080-20)/4-20 = 245.
            itemWidth = (Variable.WIDTH - extraWidthPixels - (tagPading * 2)) / count - (tagPading * 2);
            // Evenly split tabs fit on screen, so no fade edges are shown.
            isHasFadeView = false;
        } else {
            itemWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
            isHasFadeView = true;
        }
    }
}
