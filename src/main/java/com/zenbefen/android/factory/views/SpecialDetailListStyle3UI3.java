/*
 * A list item that shows up to three equal thumbnails in a row. initView finds pic_1 to pic_3
 * after the base views, and setImageSize splits the available width into thirds. resetView gives
 * the three pictures the computed height and inner padding, and setData loads one URL from
 * getChild_datas into each.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.modspecial3.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.List;

import net.tsz.afinal.db.FinalDb;

public class SpecialDetailListStyle3UI3 extends SpecialListStyle3BaseUI {
    public SpecialDetailListStyle3UI3(Context context) {
        super(context);
        init();
    }

    public static SpecialDetailListStyle3UI3 getInstance(Context context) {
        return new SpecialDetailListStyle3UI3(context);

    }

    private void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.special_mix_style3_ui3, null, false);
        addView(view);
    }

    @Override
    public void initView(SpecialStyle3ListViewHolder holder, View convertView, FinalDb fdb) {
        super.initView(holder, convertView, fdb);
        holder.pic_1 = (ImageView)convertView.findViewById(R.id.pic_1);
        holder.pic_2 = (ImageView)convertView.findViewById(R.id.pic_2);
        holder.pic_3 = (ImageView)convertView.findViewById(R.id.pic_3);
    }

    @Override
    public void setImageSize() {
        // The margins and a 6-unit gap are subtracted before dividing by 3. With WIDTH 1080,
        // outSideDistance 30, sideDistance 0 and toDip(6) = 18, the width is (1080 - 60 - 18) / 3
        // = 334 and the height is 334 * 144 / 196 = 245.
        imgWidth = (Variable.WIDTH - (outSideDistance+sideDistance)*2 - Util.toDip(6))/3;
        imgHeight = imgWidth*144/196;
    }

    @Override
    public void setData(SpecialStyle3ListViewHolder holder, ItemBaseBean bean) {
        super.setData(holder, bean);
        List<String> imgs = bean.getChild_datas();
        // With no images all three pictures become GONE, which collapses the row.
        if(imgs == null || imgs.size() == 0){
            holder.pic_1.setVisibility(GONE);
            holder.pic_2.setVisibility(GONE);
            holder.pic_3.setVisibility(GONE);
        }else{
            String imgUrl0 = imgs.get(0);
            holder.pic_1.setVisibility(VISIBLE);
            ImageLoaderUtil.loadingImg(mContext, imgUrl0, holder.pic_1, placeHolder,
                    imgWidth, imgHeight);
            if(imgs.size() > 1){
                String imgUrl = imgs.get(1);
                holder.pic_2.setVisibility(VISIBLE);
                ImageLoaderUtil.loadingImg(mContext, imgUrl, holder.pic_2, placeHolder,
                        imgWidth, imgHeight);
            }else{
                // INVISIBLE rather than GONE keeps the empty slot's share of the weighted row, so
                // a one- or two-picture item keeps the same picture widths as a three-picture one.
                holder.pic_2.setVisibility(INVISIBLE);
            }
            if(imgs.size() > 2){
                String imgUrl = imgs.get(2);
                holder.pic_3.setVisibility(VISIBLE);
                ImageLoaderUtil.loadingImg(mContext, imgUrl, holder.pic_3, placeHolder,
                        imgWidth, imgHeight);
            }else{
                holder.pic_3.setVisibility(INVISIBLE);
            }
        }
    }

    @Override
    public void resetView(SpecialStyle3ListViewHolder holder, SpecialListStyle3BaseUI baseUI) {
        super.resetView(holder, baseUI);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, imgHeight);
        // Equal weight 1 on each picture makes them share the row evenly. The height comes from
        // setImageSize, so that must run first.
        lp.weight = 1;
        holder.pic_1.setLayoutParams(lp);
        holder.pic_2.setLayoutParams(lp);
        holder.pic_3.setLayoutParams(lp);

        // The padding leaves 2+1 between the first and second picture and 1+2 between the second
        // and third, which are the 6 units subtracted in setImageSize.
        holder.pic_1.setPadding(0,  0,  Util.toDip(2), 0);
        holder.pic_2.setPadding(Util.toDip(1),  0,  Util.toDip(1), 0);
        holder.pic_3.setPadding(Util.toDip(2),  0,  0, 0);
    }
}
