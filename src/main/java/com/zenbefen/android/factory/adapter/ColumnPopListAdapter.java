/*
 * Adapter for a pop-up list of column tags. Each row shows a tag name, an optional icon and a
 * divider line, styled from the module's configuration map. The column style is read once in the
 * constructor. In the drop_fullpop style, the row at currentPosition takes the global color
 * scheme, and dividers are inset and darker. Rows are recycled through a ViewHolder kept as the
 * view tag, so text color, icon visibility and divider style are set again on each call.
 */
package com.zenbefen.android.factory.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ConvertUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.tab.ColumnStyleEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ColumnPopListAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<TagBean> list;
    /**
     * Replaced by the constructor argument. Keys are slash paths such as
     * attrs/CompColumnBar/columnFontSize.
     */
    private Map<String, String> module_data = new HashMap<>();
    private ColumnStyleEnum columnStyle;
    private int currentPosition;
    private String typeId;

    public ColumnPopListAdapter(Context mContext, ArrayList<TagBean> list, Map<String, String> module_data) {
        this.mContext = mContext;
        this.list = list;
        this.module_data = module_data;
        // Read once, with "default" as the fallback, so a later change to module_data does not
        // change the style.
        columnStyle = ColumnStyleEnum.parseEnum(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnStyle", "default"));
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    /**
     * Only stored. The highlight moves once the list view redraws its rows, for example after
     * notifyDataSetChanged.
     */
    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they stay stable only while the list is not reordered.
        return position;
    }

    @SuppressLint({"InlinedApi", "InflateParams"})
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        TagBean bean = list.get(position);
        // A row is inflated only when no recycled view is given. Otherwise its holder comes from
        // the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.column_pop_item, null);
            holder = new ViewHolder();
            holder.mIcon = (ImageView) convertView.findViewById(R.id.column_pop_item_img);
            holder.mName = (TextView) convertView.findViewById(R.id.column_pop_item_name);
            holder.shake_item_line = convertView.findViewById(R.id.shake_item_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (bean != null) {
            holder.mName.setText(bean.getName());
            if (columnStyle == ColumnStyleEnum.drop_fullpop && currentPosition == position) {
                // Color.parseColor throws on a malformed string, so configured colors must be
                // valid color strings such as #333333.
                holder.mName.setTextColor(Color.parseColor(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#333333")));
            } else {
                holder.mName.setTextColor(Color.parseColor(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnFontColor", "#333333")));
            }
            // setTextSize with one argument takes scaled pixels, so the default 16 means 16sp. The
            // configured string is converted by ConvertUtils.toInt.
            holder.mName.setTextSize(ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnFontSize", "16")));
            if (!TextUtils.isEmpty(bean.getIndexpic())) {
                holder.mIcon.setVisibility(View.VISIBLE);
                // Loaded at 150 by 150, with list_column_item_icon as the placeholder.
                ImageLoaderUtil.loadingImg(mContext, bean.getIndexpic(), holder.mIcon,
                        R.drawable.list_column_item_icon, 150, 150);
            } else {
                holder.mIcon.setVisibility(View.GONE);
                RelativeLayout.LayoutParams titlepar = (RelativeLayout.LayoutParams) holder.mName.getLayoutParams();
                // removeRule exists only from API 17. Older devices keep ALIGN_LEFT and just gain
                // CENTER_IN_PARENT.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN)
                    titlepar.removeRule(RelativeLayout.ALIGN_LEFT);
                titlepar.addRule(RelativeLayout.CENTER_IN_PARENT);
                holder.mName.setLayoutParams(titlepar);
            }

            // The cast requires the divider's parent to be a LinearLayout. A null lp skips the
            // margin change but still sets the color.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.shake_item_line.getLayoutParams();
            if (columnStyle == ColumnStyleEnum.drop_fullpop) {
                if (lp != null) {
                    // Insets the divider 8dp on each side. Other styles run it edge to edge.
                    lp.setMargins(Util.toDip(8), 0, Util.toDip(8), 0);
                    holder.shake_item_line.setLayoutParams(lp);
                }
                // Opaque gray in ARGB, darker than the 0xffe0e0e0 used by other styles.
                holder.shake_item_line.setBackgroundColor(0xffababab);
            } else {
                if (lp != null) {
                    lp.setMargins(0, 0, 0, 0);
                    holder.shake_item_line.setLayoutParams(lp);
                }
                holder.shake_item_line.setBackgroundColor(0xffe0e0e0);
            }

        }
        return convertView;
    }

    static class ViewHolder {
        ImageView mIcon;
        TextView mName;
        View shake_item_line;
    }

}
