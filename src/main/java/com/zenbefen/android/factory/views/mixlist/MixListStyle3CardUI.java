/*
 * Shows a row of tappable news images in a GridView, with a bottom divider and an optional top
 * divider, all inside a FrameLayout. The constructor first fixes the style values in
 * setModuleData, then initView inflates the grid and dividers and works out the cell height.
 * initData must then be called with the news list: it picks a column count, sizes the grid and
 * attaches a GridAdapter. The adapter reads the outer list, columnNum, item_h and line_h, gives
 * each image an equal share of the screen width, and draws vertical separators between cells.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.modmixliststyle3.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MixListStyle3CardUI extends FrameLayout {
    private Map<String, String> module_data;
    private Context context;
    /**
     * Column count used by the grid and the adapter; initData overwrites it only for some list
     * sizes, so other sizes keep the previous value, which starts at 3.
     */
    private int columnNum = 3;
    private List<NewsBean> list;
    /**
     * Cell image height in pixels; line_h, the separator height, is 6 dip shorter.
     */
    private int item_h;
    private int line_h;
    private GridView gridView;
    private String mixModuleVerticalLineColor;
    private String mixModuleImageType;
    private int mixModuleSingleRowHeight;
    private String mixModuleBottomLineColor;
    private String mixModuleTopLineColor;
    //控制上下的空间
    private int mixCardContentDistance;
    //控制padding和间距，dip
    private int cardPaddingSpace = 7;
    //控制底部的垂直距离
    private int mixCardVerticalDistance;
    //控制顶部的空白距离
    private int mixCardVerticalTopDistance;
    /**
     * Bottom divider, kept GONE until initData receives a non-empty list.
     */
    private View line;

    public MixListStyle3CardUI(Context context, Map<String, String> module_data) {
        super(context);
        this.context = context;
        this.module_data = module_data;
        // setModuleData must run before initView, because initView reads the distances, row height
        // and colors it sets.
        setModuleData();
        initView(context);
    }

    private void initView(Context context) {
        View child = LayoutInflater.from(context).inflate(R.layout.card_item_view, null);
        gridView = (GridView) child.findViewById(R.id.grid_view);
        addView(child);

        line = LayoutInflater.from(context).inflate(R.layout.h_line_e0, null);
        addView(line);
        Util.setVisibility(line, View.GONE);
        // The view was inflated without a parent, so addView gave it FrameLayout default params;
        // that makes this cast valid and the params non-null here.
        FrameLayout.LayoutParams params = (LayoutParams) line.getLayoutParams();
        if (params != null) {
            params.height = 1;
            params.width = Variable.WIDTH;
            // The bottom margin equals the grid's bottom margin set in initData (10 dip with the
            // current settings), so the divider sits level with the grid's lower edge.
            params.setMargins(0, 0, 0, Util.toDip(mixCardVerticalDistance));
            params.gravity = Gravity.BOTTOM;
            line.setLayoutParams(params);
        }
        if (!TextUtils.isEmpty(mixModuleBottomLineColor)) {
            // Color.parseColor throws on a malformed string; the catch leaves the divider's
            // inflated background in place.
            try {
                line.setBackgroundColor(Color.parseColor(mixModuleBottomLineColor));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A row height of zero falls back to 65 dip; setModuleData sets 90, so the else branch
        // runs, e.g. item_h = toDip(90) and line_h = toDip(90) − toDip(6).
        if (mixModuleSingleRowHeight == 0) {
            item_h = Util.toDip(65);
        } else {
            item_h = Util.toDip(mixModuleSingleRowHeight);
        }
        line_h = item_h - Util.toDip(6);

        // setModuleData sets the top color to an empty string, so this block is skipped under the
        // current settings.
        if (!TextUtils.isEmpty(mixModuleTopLineColor)) {
            View topline = LayoutInflater.from(context).inflate(R.layout.h_line_e0, null);
            addView(topline);
            FrameLayout.LayoutParams params2 = (LayoutParams) topline.getLayoutParams();
            if (params2 != null) {
                params2.height = 1;
                params2.width = Variable.WIDTH;
                params2.setMargins(0, Util.toDip(mixCardVerticalTopDistance), 0, 0);
                params2.gravity = Gravity.TOP;
                topline.setLayoutParams(params2);
            }
            try {
                topline.setBackgroundColor(Color.parseColor(mixModuleTopLineColor));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setModuleData() {
        mixCardVerticalDistance = 10;
        mixCardVerticalTopDistance = 10;
        mixModuleSingleRowHeight = 90;
        mixModuleBottomLineColor = "#00000000";
        mixModuleTopLineColor = "";
        mixModuleVerticalLineColor = "#00000000";
        mixModuleImageType = "";
        mixCardContentDistance = 0;
        // mixModuleImageType is "" at this point, so cardPaddingSpace stays at 7 dip.
        if ("1".equals(mixModuleImageType)) {
            cardPaddingSpace = 0;
        }
    }


    /**
     * A null or empty list does nothing: the divider stays hidden and the grid gets no adapter.
     */
    public void initData(List<NewsBean> list) {
        this.list = list;
        if (list != null && list.size() > 0) {
            Util.setVisibility(line, View.VISIBLE);
            // Examples: 3 items give 3 columns, 10 give 5, 8 give 4, 6 give 3; 7 items match no
            // branch and keep the current columnNum.
            if (list.size() <= 4) {
                columnNum = list.size();
            } else if (list.size() % 5 == 0) {
                columnNum = 5;
            } else if (list.size() % 4 == 0) {
                columnNum = 4;
            } else if (list.size() == 6) {
                columnNum = 3;
            }
            gridView.setNumColumns(columnNum);
            int row;
            // Ceiling division, so a partial last row still counts: 7 items in 3 columns give 2
            // full rows plus 1, making 3 rows.
            if (list.size() % columnNum == 0) {
                row = list.size() / columnNum;
            } else {
                row = list.size() / columnNum + 1;
            }
            // The height is rows × (item_h + 2 × cardPaddingSpace) + 2 × mixCardContentDistance,
            // which matches the top and bottom padding getView puts on each cell; e.g. 2 rows at
            // 90 dip with 7 dip padding and 0 content distance give 208 dip, converted to pixels.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, item_h * row + row * 2 * Util.toDip(cardPaddingSpace) + Util.toDip(mixCardContentDistance) * 2);
            lp.setMargins(0, Util.toDip(mixCardVerticalTopDistance), 0, Util.toDip(mixCardVerticalDistance));
            gridView.setPadding(0, Util.toDip(mixCardContentDistance), 0, Util.toDip(mixCardContentDistance));
            gridView.setLayoutParams(lp);

            // A new adapter is attached on every successful initData call.
            setData();
        }
    }

    private void setData() {
        if (list != null && list.size() > 0) {
            GridAdapter adapter = new GridAdapter();
            gridView.setAdapter(adapter);
        }
    }

    class GridAdapter extends BaseAdapter {
        /**
         * One params object shared by every separator: 1 px wide and line_h tall, set when the
         * adapter is built, and centered vertically against the cell's right edge.
         */
        private RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(1,
                line_h);

        public GridAdapter() {
            lp.addRule(RelativeLayout.CENTER_VERTICAL);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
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
            // Every item reports id 0.
            return 0;
        }

        @Override
        public View getView(int position, View convertview, ViewGroup parent) {
            ViewHolder holder = null;
            // A new view gets a ViewHolder stored as its tag; a recycled view reuses the holder to
            // skip the lookups.
            if (convertview == null) {
                holder = new ViewHolder();
                convertview = LayoutInflater.from(context).inflate(
                        R.layout.card_grid_item, null);
                holder.line = convertview.findViewById(R.id.card_item_line);
                holder.img = (ImageView) convertview.findViewById(R.id.card_item_img);

                convertview.setTag(holder);
            } else {
                holder = (ViewHolder) convertview.getTag();
            }
            final NewsBean bean = list.get(position);
            RelativeLayout.LayoutParams imgLp = (RelativeLayout.LayoutParams) holder.img.getLayoutParams();
            // Each image takes an equal share of the screen width, e.g. 1080 / 3 = 360 px, and is
            // item_h tall.
            imgLp.width = Variable.WIDTH / columnNum;
            imgLp.height = item_h;
            imgLp.addRule(RelativeLayout.CENTER_IN_PARENT);
            holder.img.setLayoutParams(imgLp);


            // Type "1" crops the image and drops the cell padding; any other type fits the whole
            // image and pads top and bottom by cardPaddingSpace, which the height formula in
            // initData counts.
            if ("1".equals(mixModuleImageType)) {
                holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                convertview.setPadding(0, 0, 0, 0);
            } else {
                holder.img.setScaleType(ImageView.ScaleType.FIT_CENTER);
                convertview.setPadding(0, Util.toDip(cardPaddingSpace), 0, Util.toDip(cardPaddingSpace));
            }

            if (!TextUtils.isEmpty(bean.getImgUrl())) {
                ImageLoaderUtil.loadingImg(context, bean.getImgUrl(), holder.img);
            }
            // No separator after the last item or at a row's end: with 3 columns, positions 2 and
            // 5 end rows because 3 and 6 divide by 3.
            if (position == list.size() - 1 || (position + 1) % columnNum == 0) {
                holder.line.setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(mixModuleVerticalLineColor)) {
                    try {
                        holder.line.setBackgroundColor(Color.parseColor(mixModuleVerticalLineColor));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                holder.line.setLayoutParams(lp);
                holder.line.setVisibility(View.VISIBLE);
            }

            convertview.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On a click, the item's id, title and source id are joined with its module
                    // id, and that result and the item's outlink are passed to Go2Util.goTo.
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("id", bean.getId());
                    map.put("title", bean.getTitle());
                    map.put("content_fromid", bean.getContent_fromid());
                    Go2Util.goTo(context, Go2Util.join(bean.getModule_id(), "", map),
                            bean.getOutlink(), "", null);
                }
            });
            return convertview;
        }

        class ViewHolder {
            ImageView img;
            View line;
        }
    }

}
