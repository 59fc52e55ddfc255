/*
 * Image slider, style 6, on top of the slider base view: a page counter with separate current and
 * total fields, a title line and an ad marker sit around the view pager. initModuleData reads
 * colours, sizes and margins from module_data, and initBaseView applies them to the inflated
 * layout. changPinctureText refreshes the counter, title and ad marker for the shown page before
 * handing on to the base. Touching the pager stops paging and lifting the finger starts it again.
 */
package com.zenbefen.android.factory.comp;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.slider6.R;
import com.zenbefen.android.factory.ui.views.viewpager.SlideViewPager;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

public class CompSliderStyle6View extends CompSliderBaseView {
    private int listBackgroundColor;
    private TextView titleView, slider_num_page, slider_num_count, mark_ad_tv;
    private int current_page_text_color;//当前页 字体颜色
    private int current_page_font_size;//当前页 字体大小
    private int total_number_textColor;//总页数 字体颜色
    private int total_number_font_size;//总页数 字体大小
    private int slider_horizontal_margin;//左右间距
    private int diagonal_line_color;//斜线颜色
    private int diagonal_line_width;//斜线宽度
    private String slider_aspect_ratio;//宽高比

    public static CompSliderStyle6View getInstance(Context context) {
        return new CompSliderStyle6View(context);
    }

    public CompSliderStyle6View(Context context) {
        super(context);
    }

    @Override
    public void initModuleData() {
        super.initModuleData();
        // Each value has a default that is used when the key is absent; the margin and line width
        // are dp numbers turned into pixels, while font sizes stay as plain numbers for
        // setTextSize.
        listBackgroundColor = ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff");
        slider_horizontal_margin = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/CompSlider/slider_horizontal_margin", 3));//左右间距
        diagonal_line_color = ConfigureUtils.getMultiColor(module_data, "attrs/CompSlider/diagonal_line_color", "#000000");//斜线颜色
        diagonal_line_width = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/CompSlider/diagonal_line_width", 1));//斜线宽度
        total_number_font_size = ConfigureUtils.getMultiNum(module_data, "attrs/CompSlider/total_number_font_size", 1);//总页数 字体大小
        total_number_textColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompSlider/total_number_textColor", "#000000");//总页数 字体颜色
        current_page_font_size = ConfigureUtils.getMultiNum(module_data, "attrs/CompSlider/current_page_font_size", 1);//当前页 字体大小
        current_page_text_color = ConfigureUtils.getMultiColor(module_data, "attrs/CompSlider/current_page_text_color", "#ff00b0ff");//当前页 字体颜色
    }

    @Override
    public void initBaseView() {
        // The layout is inflated before the base call, because viewPager is used straight after
        // that call and must already be set up from it.
        slideView = LayoutInflater.from(getContext()).inflate(R.layout.slider_image_view_6, null);
        super.initBaseView();
        // The pager is 20dp shorter than the slider, which leaves a strip of the slider's height
        // free for the text views.
        viewPager.setLayoutParams(new RelativeLayout.LayoutParams(width, height - Util.dip2px(20)));
        slider_num_page = (TextView) slideView.findViewById(R.id.slider_num_page);
        slider_num_count = (TextView) slideView.findViewById(R.id.slider_num_count);
        titleView = (TextView) slideView.findViewById(R.id.slider_title);
        mark_ad_tv = (TextView) slideView.findViewById(R.id.mark_ad_tv);
        RelativeLayout.LayoutParams mlp = new RelativeLayout.LayoutParams(width, height);
        // The slider keeps its full width and height but is set in by slider_horizontal_margin on
        // each side.
        mlp.setMargins(slider_horizontal_margin, 0, slider_horizontal_margin, 0);
        slideView.setBackgroundColor(listBackgroundColor);
        slideView.setLayoutParams(mlp);
        titleView.setTextColor(title_textColor);
        // setTextSize(float) takes scaled pixels, so the configured numbers are sp values.
        titleView.setTextSize(title_font_size);
        slider_num_page.setTextSize(current_page_font_size);
        slider_num_page.setTextColor(current_page_text_color);
        slider_num_count.setTextSize(total_number_font_size);
        slider_num_count.setTextColor(total_number_textColor);
        addView(slideView);
        // Pressing the pager calls setPageStop and releasing it calls setPageStart, so the pages
        // do not move while the user drags.
        viewPager.setOnDispatchTouchEventListener(new SlideViewPager.OnDispatchTouchEventListener() {
            @Override
            public void onTouchDown() {
                setPageStop();
            }

            @Override
            public void onTouchUp() {
                setPageStart(getContext());
            }
        });
    }

    @Override
    public void initTitleLayout() {
        // With slider data only showTitle decides; without it there must also be at least one
        // title string to show.
        if (sliderDatas != null && sliderDatas.size() > 0) {
            if (showTitle) {
                Util.setVisibility(titleView, View.VISIBLE);
            } else {
                Util.setVisibility(titleView, View.GONE);
            }
        } else {
            if (showTitle && titles != null && titles.size() > 0) {
                Util.setVisibility(titleView, View.VISIBLE);
            } else {
                Util.setVisibility(titleView, View.GONE);
            }
        }
    }

    @Override
    public void changPinctureText() {
        // The counter uses the real position, so the first page reads 1 of mCount.
        int pos = getRealPosition();
        slider_num_count.setText("" + mCount);//设置总页数
        slider_num_page.setText(String.valueOf(pos + 1));//设置当前页
        if (sliderDatas != null && sliderDatas.size() > 0 && showTitle) {
            if (titleView != null) {
                // Slider data is indexed by the pager's raw current item, not by the real position
                // used for the counter.
                SliderDataBean bean = sliderDatas.get(viewPager.getCurrentItem());
                if (bean != null) {
                    String title = bean.getTitle();
                    titleView.setText(TextUtils.isEmpty(title) ? "" : title);
                    if (bean.isAd()) {
                        String adText = bean.getAd_text();
                        String adSize = bean.getAd_textFontSize();
                        String adBgColor = bean.getAd_bgColor();
                        String adTextColor = bean.getAd_textColor();
                        String adBgCorner = bean.getAd_bgCorner();
                        // Each ad setting falls back to the component default when the bean leaves
                        // it empty or unparsable, and the text falls back to the slider_ad string.
                        mark_ad_tv.setText(TextUtils.isEmpty(adText) ? Util.getString(R.string.slider_ad) : adText);
                        mark_ad_tv.setTextSize(ConvertUtils.toInt(adSize, this.adTextFontSize));
                        mark_ad_tv.setTextColor(TextUtils.isEmpty(adTextColor) ? this.adTextColor : ColorUtil.getColor(adTextColor));
                        mark_ad_tv.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(ConvertUtils.toInt(adBgCorner, this.adBackgroundCorner), TextUtils.isEmpty(adBgColor) ? this.adBackgroundColor : ColorUtil.getColor(adBgColor), 0, 0));
                        Util.setVisibility(mark_ad_tv, View.VISIBLE);
                    } else {
                        // Non-ad pages hide the marker so a previous ad label does not remain.
                        Util.setVisibility(mark_ad_tv, View.GONE);
                    }
                }
            }
        } else if (titles != null && titleView != null && showTitle) {
            // A copy is trimmed, so the titles field keeps its first entry for later calls.
            List<String> titles = new ArrayList<>();
            titles.addAll(this.titles);
            if (mCount != 1) {
                // When there is more than one page the first title is dropped before indexing;
                // e.g. titles [a,b,c,d] with mCount 3 become [b,c,d], and real position 0 shows b.
                titles.remove(0);
            }
            String title = titles.get(pos);
            titleView.setText(title);
        }
        // The base update runs last, after this view's own text has been set.
        super.changPinctureText();
    }

}
