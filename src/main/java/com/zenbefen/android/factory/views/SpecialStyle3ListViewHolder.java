/*
 * Holds the child views of a style-3 list row: the common title, meta and thumbnail views, the
 * waterfall album and like views, and the three long-image pictures.
 */
package com.zenbefen.android.factory.views;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class SpecialStyle3ListViewHolder {

    /*  ----------- 通用 -----------  */
    public TextView title_tv, source_tv, click_num_tv, time_tv;
    public ImageView index_img, play_img, click_icon, time_icon;
    public RelativeLayout index_layout;

    /*  ----------- 瀑布流 -----------  */
    public TextView tuji_num, zan_num_tv;
    public ImageView zan_icon;

    /*  ----------- 长图 -----------  */
    public ImageView pic_1, pic_2, pic_3;
}
