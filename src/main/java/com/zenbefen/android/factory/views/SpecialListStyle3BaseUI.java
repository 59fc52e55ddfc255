/*
 * Base list-item view for the style-3 special list; it holds the spacing, image size, placeholder
 * and title color that subclasses adjust. Calls follow an order: initView stores the FinalDb and
 * fills the holder, setImageSize then resetView apply sizes and margins to the first child, and
 * setData stores the bean that isReaded, setReaded and setListener use. A click on the row runs
 * setListener, which opens the item through Go2Util with its id, title and content_fromid plus the
 * sign from setModuleData. It then records the item as read and greys its title.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.modspecial3.R;
import com.zenbefen.android.factory.util.BrowseHistoryDBUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ReadedUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class SpecialListStyle3BaseUI extends FrameLayout implements ISpecialListStyle3BaseUI {

    protected Context mContext;
    /**
     * These outer margins are applied in resetView. sideDistance and topDistance stay 0 unless
     * assigned, and both feed the image-width formulas.
     */
    protected int outSideDistance = Util.toDip(10);
    protected int outTopDistance = Util.toDip(10);
    protected int sideDistance;
    protected int topDistance;
    protected int placeHolder;
    protected int title_color;
    protected int imgWidth;
    protected int imgHeight;
    /**
     * When false, setReaded still marks the item as read but skips the browse-history record.
     */
    protected boolean isSave = true;
    private ItemBaseBean itemBaseBean;
    private String sign;
    protected FinalDb fdb;

    public SpecialListStyle3BaseUI(Context context) {
        super(context);
        mContext = context;
        placeHolder = ImageLoaderUtil.loading_50;
        title_color = Color.BLACK;
    }

    public void setSaveBrowseHistory(boolean saveBrowseHistory){
        this.isSave = saveBrowseHistory;
    }

    @Override
    public void initView(final SpecialStyle3ListViewHolder holder, View convertView, FinalDb fdb) {
        this.fdb = fdb;
        holder.title_tv = (TextView) convertView.findViewById(R.id.title_tv);//标题
        holder.index_img = (ImageView) convertView.findViewById(R.id.index_img);//缩略图
        holder.play_img = (ImageView) convertView.findViewById(R.id.play_img);//视频播放

        holder.click_num_tv = (TextView) convertView.findViewById(R.id.click_num_tv);//点击数
        holder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);//时间
        holder.click_icon = (ImageView) convertView.findViewById(R.id.click_icon);//点击数图标
        holder.time_icon = (ImageView) convertView.findViewById(R.id.time_icon);//时间图标

        holder.source_tv = (TextView) convertView.findViewById(R.id.source_tv);//来源
        holder.index_layout = (RelativeLayout) convertView.findViewById(R.id.index_layout);
        holder.tuji_num = (TextView) convertView.findViewById(R.id.tuji_num);//图集数量

        holder.zan_icon = (ImageView) convertView.findViewById(R.id.zan_icon);
        holder.zan_num_tv = (TextView) convertView.findViewById(R.id.zan_num_tv);//赞
        // The listener reads itemBaseBean at click time, so a recycled row opens whichever bean
        // setData bound last; setData must have run before the row can be clicked.
        convertView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                setListener(holder);
            }
        });
    }

    @Override
    public boolean setReaded() {
        // Returns true in this class, and setListener uses that result to decide whether to grey
        // the title.
        ReadedUtil.saveReaded(fdb, itemBaseBean.getModule_id(), itemBaseBean.getId());
        if(isSave){
            BrowseHistoryDBUtil.save(fdb, itemBaseBean.getContent_id(), itemBaseBean.getId(),itemBaseBean.getContent_fromid(),itemBaseBean.getImgUrl(),itemBaseBean.getOutlink(),itemBaseBean.getModule_id(),itemBaseBean.getTitle(),itemBaseBean.getPublish_time(),"");
        }
        return true;
    }

    @Override
    public boolean isReaded() {
        return ReadedUtil.isReaded(fdb, itemBaseBean.getModule_id(), itemBaseBean.getId());
    }

    @Override
    public void setData(SpecialStyle3ListViewHolder holder, ItemBaseBean bean) {
        itemBaseBean = bean;
        // Read state is looked up in fdb on every bind, so a read title gets list_item_after_click
        // and any other title gets the subclass's title_color.
        boolean isReaded = isReaded();

        Util.setText(holder.title_tv, bean.getTitle());

        if(isReaded){
            holder.title_tv.setTextColor(mContext.getResources().getColor(R.color.list_item_after_click));
        }else{
            holder.title_tv.setTextColor(title_color);
        }

        if (holder.source_tv != null) {
            if (!TextUtils.isEmpty(bean.getSource())) {
                Util.setText(holder.source_tv, bean.getSource());
                Util.setVisibility(holder.source_tv, View.VISIBLE);
            } else {
                Util.setVisibility(holder.source_tv, View.GONE);
            }
        }

        // An empty count and "0" are treated alike, and both hide the number and its icon.
        if (TextUtils.isEmpty(bean.getClick_num()) || TextUtils.equals(bean.getClick_num(), "0")) {
            Util.setVisibility(holder.click_num_tv, View.GONE);
            Util.setVisibility(holder.click_icon, View.GONE);
        } else {
            Util.setText(holder.click_num_tv, bean.getClick_num());
            Util.setVisibility(holder.click_num_tv, View.VISIBLE);
            Util.setVisibility(holder.click_icon, View.VISIBLE);
        }

        if (holder.index_img != null) {
            ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), holder.index_img, placeHolder,
                    imgWidth, imgHeight);
        }

        if (holder.tuji_num != null) {
            Util.setText(holder.tuji_num, bean.getTuji_num() + "图");
        }

        if (holder.zan_num_tv != null) {
            // The like counter mirrors click_num, not a separate like field.
            if (TextUtils.isEmpty(bean.getClick_num()) || TextUtils.equals(bean.getClick_num(), "0")) {
                Util.setVisibility(holder.zan_num_tv, View.GONE);
                Util.setVisibility(holder.zan_icon, View.GONE);
            } else {
                Util.setText(holder.zan_num_tv, bean.getClick_num());
                Util.setVisibility(holder.zan_num_tv, View.VISIBLE);
                Util.setVisibility(holder.zan_icon, View.VISIBLE);
            }
        }

        if (holder.play_img != null) {
            // The play overlay is shown only for items whose module_id is exactly vod.
            if(TextUtils.equals("vod", bean.getModule_id())){
                Util.setVisibility(holder.play_img, View.VISIBLE);
            }else{
                Util.setVisibility(holder.play_img, View.GONE);
            }
        }

        // A publish time that DataConvertUtil cannot parse as a number falls back to the raw
        // string.
        try {
            Util.setText(holder.time_tv, DataConvertUtil.getRefrshTime(bean.getPublish_time(),
                    "MM-dd HH:mm"));
        } catch (NumberFormatException e) {
            Util.setText(holder.time_tv, bean.getPublish_time());
        }
    }

    @Override
    public void setCssid(String cssid) {

    }

    @Override
    public void setModuleData(String sign, Map<String, String> module_data) {
        this.sign = sign;
    }


    @Override
    public void resetView(SpecialStyle3ListViewHolder holder, final SpecialListStyle3BaseUI baseUI) {
        // This uses imgWidth and imgHeight as already set, so setImageSize has to run first or
        // both sizes come out as 0.
        if (holder.index_layout != null) {
            holder.index_layout.getLayoutParams().width = imgWidth;
            holder.index_layout.getLayoutParams().height = imgHeight;
        }
        // The first child is the layout inflated by the subclass's init. It gets side and top
        // margins, no bottom margin, and symmetric padding.
        View view = baseUI.getChildAt(0);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.setMargins(outSideDistance, outTopDistance, outSideDistance, 0);
        view.setLayoutParams(params);
        view.setPadding(sideDistance,topDistance,sideDistance,topDistance);
        view.setBackgroundResource(R.drawable.mxu_jichu_sytle2_bg);

        if (holder.index_img != null) {
            holder.index_img.getLayoutParams().width = imgWidth;
            holder.index_img.getLayoutParams().height = imgHeight;
        }
    }

    /**
     * Leaves both sizes at 0; subclasses that show images override it.
     */
    @Override
    public void setImageSize() {
    }

    @Override
    public void setListener(SpecialStyle3ListViewHolder holder) {
        Map<String, String> map = new HashMap<>();
        map.put("id", itemBaseBean.getId());
        map.put("title", itemBaseBean.getTitle());
        map.put("content_fromid", itemBaseBean.getContent_fromid());
        Bundle bundle = new Bundle();
        bundle.putString("sign_of_draft", sign);
        // The item opens first, and then setReaded records it. The title is recolored only if
        // setReaded returns true, which a subclass can override to prevent.
        Go2Util.goTo(mContext, Go2Util.join(itemBaseBean.getModule_id(), "", map), itemBaseBean.getOutlink(), "", bundle);
        if (setReaded() && holder.title_tv != null) {
            holder.title_tv.setTextColor(mContext.getResources().getColor(R.color.list_item_after_click));
        }
    }
}
