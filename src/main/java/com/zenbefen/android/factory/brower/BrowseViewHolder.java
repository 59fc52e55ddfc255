/*
 * Plain holder whose public fields point at one list row's image, text and layout views; it has no
 * logic, and every field stays null until other code assigns it.
 */
package com.zenbefen.android.factory.brower;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class BrowseViewHolder {
    public ImageView index_img, play_img, pic_1, pic_2, pic_3, click_icon, time_icon;
    public TextView title_tv, source_tv, click_num_tv, time_tv, tuji_num, mark_ad;
    public RelativeLayout index_layout;

}
