/*
 * Sets up a news detail screen whose action bar lies over the page and starts fully transparent,
 * then fades in as the web view scrolls past the header image. initView wires the views and the
 * scroll callback, and setActionTitle fills the header-image placeholders of the html template and
 * sets a hidden column title. afterPageFinished asks the shared helper for the head image position
 * once the page has loaded. The fade only runs while headImageHeight is above zero. The footer
 * step adds a top menu icon whose click opens sharing.
 */
package com.zenbefen.android.factory;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.modnewsdetailstyle2.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.NewsDetailBottomStyle2;
import com.zenbefen.android.factory.view.NewsStyle2WebView;

public class NewsDetailStyle2Activity extends NewsDetailBaseActivity {

    private final int MENU_6 = 6;//顶部 分享

    @Override
    protected void getBundleData(){
        super.getBundleData();
        // Set after the base call, so this screen's value replaces whatever the base class read
        // from the bundle.
        isBelowActionBar = false;
    }

    @Override
    protected void setFooterLayout() {
        TextView comment_num = (TextView) detailBottomView.findViewById(R.id.comment_num);
        // The comment count starts as "0" and is made visible at once.
        comment_num.setText("0");
        Util.setVisibility(comment_num,View.VISIBLE);
        ImageView img = new ImageView(mContext);
        img.setPadding(0, 0, Util.toDip(15), 0);
        ThemeUtil.setImageResource(mContext, img, R.drawable.news_detail_more_style2);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Util.toDip(32), ViewGroup.LayoutParams.MATCH_PARENT);
        img.setLayoutParams(lp);

        actionBar.addMenu(MENU_6, img,false);
    }

    @Override
    public void onMenuClick(int mid, View v) {
        switch (mid) {
            case HogeActionBar.BACK:
                finish();
                break;
            case MENU_6:// 分享
                mNewsDetailUtil.goShareActivity(sign,bean,id,hgOutlink,isFavor);
                break;
        }

    }

    @Override
    protected int getResId(){
        return R.layout.news_detail_layout_style2;
    }

    @Override
    protected String getTemplate() {

        return "newspage_2.html";
    }

    @Override
    protected void initView(){

        initBaseViews();
        // The bar starts fully transparent with no divider, so the header image shows through
        // until the user scrolls.
        actionBar.getBackground().setAlpha(0);
        actionBar.setDividerVisible(false);
        news_wabao_img = (ImageView)findViewById(R.id.news_wabao_img);
        mEmptySpace = findViewById(R.id.empty_space);

        audio_container = (AbsoluteLayout) findViewById(R.id.audio_container);

        mWebView = (NewsStyle2WebView) findViewById(R.id.webView);
        ((NewsStyle2WebView)mWebView).setWebScrollCallBack(new NewsStyle2WebView.INewsStyle2WebScroll() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                if(headImageHeight > 0){
                   // Integer math maps the scroll offset onto 0 to 255 across the distance from
                   // the top to where the bar meets the image's bottom edge: with headImageHeight
                   // 600, a bar height of 100 and t 250, alpha is 250*255/500 = 127. Past t 500
                   // the value exceeds 255, so the else branch pins it.
                   int alpha = t * 255/(headImageHeight - actionBar.getHeight());
                   if(alpha <= 255){
                       actionBar.getBackground().setAlpha(alpha);
                       // The title fades on the same ratio as a float, so it reaches full opacity
                       // when the background does.
                       actionBar.getTitleView().setAlpha(1.0f * t / (headImageHeight - actionBar.getHeight()));
                   }else {
                       actionBar.getBackground().setAlpha(255);
                       actionBar.getTitleView().setAlpha(1.0f);
                   }
                }
            }
        });

        detailBottomView = (NewsDetailBottomStyle2) findViewById(R.id.detail_bottom_layout6);
        setView();
    }

    @Override
    protected void afterPageFinished() {
        mNewsDetailUtil.getHeadImgPosition(mWebView);
    }

    @Override
    protected void setActionTitle() {

        if(!TextUtils.isEmpty(bean.getIndexpic())){
            // The image is requested at a height of two thirds of the screen width, with width 0:
            // a width of 1080 gives 720.
            html = html.replace("{##indexpic##}", Util.getImageUrlByWidthHeight(bean.getIndexpic(),0,(Variable.WIDTH/3)*2));
            // The same height is divided by density to get CSS pixels: 720 at density 3 gives
            // height:240px.
            html = html.replace("{##indexpic_height##}","height:"+((Variable.WIDTH/3)*2/Variable.DESITY)+"px;width:100%");
        }
        if (!TextUtils.isEmpty(bean.getColumn_name())){
            actionBar.setTitle(bean.getColumn_name());
            // The title starts invisible, and the scroll callback raises its alpha.
            actionBar.getTitleView().setAlpha(0);
        }
    }
}
