/*
 * Shows the user's saved favorites in three paged tabs (articles, picture sets and videos) and
 * lets the user check and remove them. Each tab is a ListViewLayout with its own FavoriteAdapter.
 * onLoadMore fills one tab from one of two sources, chosen by the cloudCollection setting: the
 * cloud collection API, page by page, or the local favorite store in fdb, all at once. Loaded rows
 * are cached per tab index in dataBean and checked ids per tab in delete_state, both keyed by
 * currentPosition, which MyDataList updates on each page change. The edit button toggles isEdit,
 * and resetActionBar rebuilds the action bar and redraws the rows; the delete button removes the
 * checked ids and reloads the tab, and each resume reloads the shown tab.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.ExtraBean;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.ui.views.imageview.HogeImageView;
import com.zenbefen.android.factory.usercenter2.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.tab.SimplePagerView;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.DataConvertUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the DataLoadListener for all three lists, so every load and page request of any tab
 * comes back to onLoadMore together with the list that asked.
 */
public class ModUserCenterStyle2FavoriteActivity extends BaseSimpleActivity implements
        DataLoadListener {
    private LinearLayout favor_list_layout;
    private TextView delete;

    /**
     * Index i of listViews and views belongs to the tab on page i; indexOf on listViews turns a
     * list back into its tab index.
     */
    private List<ListViewLayout> listViews;
    private List<View> views;

    /**
     * Index of the shown tab, 0 to 2; it keys delete_state and dataBean and picks the row layout
     * in FavoriteAdapter.
     */
    private int currentPosition;
    /**
     * True while rows show checkboxes and the select-all and delete controls are offered.
     */
    private boolean isEdit = false;
    /**
     * Ids under which the select-all text and the edit text are added to the action bar;
     * onMenuClick switches on them.
     */
    private static final int leftSelectAll = 11102;
    private static final int rightEdit = 11103;
    private MyDataList pagerView;
    /**
     * Set once in onCreate; only the value "1" selects the network collection, and any other value
     * selects the local store.
     */
    private String isCloudCollection;

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the shown tab from its first row each time the screen returns; the check skips
        // the call while listViews is empty.
        if (listViews != null && listViews.size() > 0) {
            onLoadMore(listViews.get(currentPosition), true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usercenter2_favorite_layout);
        // Read from the app-wide config rather than module_data; the default "0" means local
        // favorites.
        isCloudCollection = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/cloudCollection", "0");
        findViewById(R.id.root).setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#f0eff4"));
        favor_list_layout = (LinearLayout) findViewById(R.id.favor_list_layout);
        delete = (TextView) findViewById(R.id.delete);
        int color = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#ffffff");
        delete.setBackgroundDrawable(ViewBackGroundUtil.myCustomShape(4, color, 0, color));
        // The pager's tab bar splits its width evenly among the tabs.
        pagerView = new MyDataList(mContext, 0, module_data, actionBar);
        pagerView.getCompColumnBarBase().setColumnAverage(true);
        pagerView.enableTabBar(true);
        favor_list_layout.addView(pagerView);
        actionBar.setTitle(Util.getString(R.string.info_myfavor_text));
        // Both maps are created before initView because the delete listener and the loads read
        // them; resetActionBar must follow initView because it reads listViews.
        delete_state = new HashMap<Integer, List<String>>();
        dataBean = new HashMap<Integer, ArrayList<FavorBean>>();
        initView();
        resetActionBar();
    }

    /**
     * Rebuilds both sides of the action bar for the current isEdit value, then refills the shown
     * list from dataBean so its rows are redrawn with or without checkboxes. Call it only after
     * initView, since it indexes listViews by currentPosition.
     */
    protected void resetActionBar() {
        TextView edit = Util.getNewTextView(mContext);
        // Both sides are cleared before the new views for this state are added.
        actionBar.removeAllLeftView();
        actionBar.removeMenu(rightEdit);
        if (isEdit) {
            TextView textmenu = Util.getNewTextView(mContext);
            textmenu.setText(Util.getString(R.string.user_choose_all));
            textmenu.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor",
                    ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff")));
            textmenu.setTextSize(16);
            textmenu.setGravity(Gravity.CENTER_VERTICAL);
            textmenu.setPadding(Util.toDip(10), 0, Util.toDip(10), 0);
            actionBar.addLeftView(leftSelectAll, textmenu, false);
            edit.setText(Util.getString(R.string.user_finish));
            // The delete button shows only when the shown tab has rows to remove.
            if (listViews.get(currentPosition).getAdapter() != null && listViews.get(currentPosition).getAdapter().getCount() > 0) {
                delete.setVisibility(View.VISIBLE);
            } else {
                delete.setVisibility(View.GONE);
            }

        } else {
            actionBar.removeAllLeftView();
            edit.setText(Util.getString(R.string.user_edit));
            // Outside edit mode the left side holds the back view again.
            actionBar.addLeftView(HogeActionBar.BACK, actionBar.getBackView());
            delete.setVisibility(View.GONE);
        }
        edit.setTextSize(16);
        edit.setGravity(Gravity.CENTER_VERTICAL);
        edit.setPadding(0, 0, Util.toDip(10), 0);
        edit.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor",
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff")));
        actionBar.addMenu(rightEdit, edit, false);
        if (listViews.get(currentPosition) != null) {
            if (listViews.get(currentPosition).getAdapter() != null && listViews.get(currentPosition).getAdapter().getCount() > 0) {
                // clearData does not redraw but appendData does, so this pair gives one redraw of
                // the cached rows.
                listViews.get(currentPosition).getAdapter().clearData();
                listViews.get(currentPosition).getAdapter().appendData(dataBean.get(currentPosition));
            } else {
                // An empty list only needs clearing; there is nothing cached to append.
                listViews.get(currentPosition).getAdapter().clearData();
            }
        }
    }

    @Override
    public void onMenuClick(int mid, View v) {
        ArrayList<FavorBean> bean;
        List<String> ids;
        switch (mid) {
            case leftSelectAll:// 全选
                // Select-all marks every row cached in dataBean for the shown tab; for a tab with
                // no cache it does nothing.
                bean = dataBean.get(currentPosition);
                if (bean != null) {
                    ids = new ArrayList<String>();
                    for (int i = 0; i < bean.size(); i++) {
                        ids.add(bean.get(i).getData_id());
                    }
                    // Replaces any earlier selection of this tab with the full id list: cached ids
                    // 4, 7 and 9 give the selection [4, 7, 9].
                    delete_state.put(currentPosition, ids);
                    // Clearing and appending the same rows makes getView redraw them as checked.
                    listViews.get(currentPosition).getAdapter().clearData();
                    listViews.get(currentPosition).getAdapter().appendData(bean);
                }
                break;
            case rightEdit: // 编辑中
                if (isEdit) {
                    isEdit = false;
                    // Leaving edit mode drops the selections of every tab, not only the shown one.
                    delete_state = new HashMap<Integer, List<String>>();
                } else {
                    isEdit = true;
                }
                resetActionBar();
                break;
            default:
                super.onMenuClick(mid, v);
        }
    }

    /**
     * Last list loaded by onLoadMore; both the network path and the local path write it and store
     * it into dataBean.
     */
    private ArrayList<FavorBean> favorList;

    /**
     * Builds one list page per tab, hands the pages and tab titles to the pager, and wires the
     * delete button. The tag numbers 1, 2 and 3 are what onLoadMore maps to news, tuji and video.
     */
    private void initView() {
        ArrayList<TabData> tags = new ArrayList<TabData>();
        tags.add(new TabData(Util.getString(R.string.user_collect_article), 1));
        tags.add(new TabData(Util.getString(R.string.user_collect_tuji), 2));
        tags.add(new TabData(Util.getString(R.string.user_collect_video), 3));
        // Column bar height, 35 by default; it is converted with toDip and passed to each list's
        // init.
        int columnHeight = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnHeight", 35);
        views = new ArrayList<View>();
        listViews = new ArrayList<ListViewLayout>();
        for (int i = 0; i < tags.size(); i++) {
            // Each page is inflated fresh, so each tab has its own list and its own
            // FavoriteAdapter.
            View view = mLayoutInflater.inflate(
                    R.layout.usercenter2_favor_views_layout, null);
            ListViewLayout listView = (ListViewLayout) view.findViewById(R.id.listview);
            listView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#f0eff4"));
            listView.getListView().init(Util.toDip(columnHeight),
                    8);
            // Every list reports its loads to this activity's onLoadMore.
            listView.setListLoadCall(this);
            listView.setAdapter(new FavoriteAdapter());
            listView.setTabData(tags.get(i));
            listView.setEmptyImage(R.drawable.favor_nodata_2x);
            // Pull-to-refresh and load-more start off; a full network page turns load-more on in
            // onLoadMore.
            listView.getListView().setPullRefreshEnable(false);
            listView.getListView().setPullLoadEnable(false);
            listViews.add(listView);
            views.add(view);
        }
        pagerView.setViews(views);
        pagerView.getCompColumnBarBase().setTagsList(tags).setColumnAverage(true).showColunmBar();
        // Removes the checked items of the shown tab and reloads it; when nothing is checked, a
        // click does nothing.
        delete.setOnClickListener(new OnClickEffectiveListener() {

            @Override
            public void onClickEffective(View v) {
                List<String> dele_ids = delete_state
                        .get(currentPosition);
                if (dele_ids != null && dele_ids.size() > 0) {
                    String mod_id = "";
                    // The tab index picks the module: 0 is news, 1 is tuji, 2 is video, and any
                    // other index leaves the empty string.
                    switch (currentPosition) {
                        case 0:
                            mod_id = "news";
                            break;
                        case 1:
                            mod_id = "tuji";
                            break;
                        case 2:
                            mod_id = "video";
                            break;
                    }
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < dele_ids.size(); i++) {
                        sb.append(dele_ids.get(i)).append(",");
                    }
                    // Joins the ids with commas and drops the trailing one: ids 4 and 7 build
                    // "4,7," and become "4,7". The size check above keeps the string non-empty, so
                    // the cut stays in range.
                    String content_ids = sb.toString().substring(0, sb.toString().length() - 1);
                    // Cloud mode sends one request that names the module as both app and module
                    // id, with the joined ids; local mode removes the id list from fdb directly.
                    if (!Util.isEmpty(isCloudCollection) && isCloudCollection.equals("1")) {
                        FavorBean favorBean = new FavorBean();
                        favorBean.setApp_uniqueid(mod_id);
                        favorBean.setMod_uniqueid(mod_id);
                        favorBean.setContent_id(content_ids);
                        deleteFavor(favorBean);
                    } else {
                        FavoriteUtil.removeFavors(fdb, dele_ids, mod_id);
                    }
                    // The selection is cleared and the tab reloaded right away, without waiting
                    // for the network result; on success deleteFavor reloads again.
                    dele_ids.clear();
                    delete_state.put(currentPosition,
                            dele_ids);
                    onLoadMore(listViews.get(currentPosition), true);
                }
            }
        });
    }

    /**
     * Per tab index, the data ids checked for deletion. Checkbox changes and select-all fill it;
     * delete and leaving edit mode empty it.
     */
    private Map<Integer, List<String>> delete_state;

    @Override
    protected void left2Right() {
        if (pagerView != null && pagerView.isNonLeftView()) {
            super.left2Right();
        }
    }

    /**
     * Per tab index, the rows loaded so far; resetActionBar and select-all read it back.
     */
    private Map<Integer, ArrayList<FavorBean>> dataBean;
    /**
     * Adapter of the list being loaded, taken again on each call; the network path uses it to
     * compute the next offset.
     */
    DataListAdapter adapter;

    @Override
    public void onLoadMore(final DataListView xListLayout, final boolean isRefresh) {
        if (isRefresh) {
            xListLayout.updateRefreshTime();
        }
        adapter = xListLayout.getAdapter();
        String mod_uniqueid = null;
        // The tag is turned into a string for the comparison; a tag outside 1 to 3 leaves
        // mod_uniqueid null.
        if ("1".equals(xListLayout.getTab().getTag() + "")) {
            mod_uniqueid = "news";
        } else if ("2".equals(xListLayout.getTab().getTag() + "")) {
            mod_uniqueid = "tuji";
        } else if ("3".equals(xListLayout.getTab().getTag() + "")) {
            mod_uniqueid = "video";
        }
        if (!Util.isEmpty(isCloudCollection) && isCloudCollection.equals("1")) {
            // Without a user token no request is made: the user is sent to log in, and the login
            // callback here does nothing.
            if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
                CustomToast.showToast(mContext, Util.getString(com.zenbefen.android.factory.compbase.R.string.login_first), 100);
                LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {

                    @Override
                    public void onLoginSuccess(Context mContext) {

                    }
                });
            } else {
                HashMap<String, String> params = new HashMap<>();
                params.put("app_uniqueid", mod_uniqueid);
                params.put("orderby", "update_time");
                // Offset is 0 on a refresh and otherwise the number of rows already shown: with 20
                // rows, the next page asks from offset 20.
                params.put("offset", String.valueOf(isRefresh ? 0 : adapter.getCount()));
                params.put("count", String.valueOf(Variable.DEFAULT_COUNT));
                String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "cloudCollection/favorite_show", params);
                mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        // The answer belongs to the tab that asked, which need not be the one
                        // shown by now.
                        DataListAdapter adapter = xListLayout.getAdapter();
                        // Shadows the field with the tab index of the list that asked; it is -1 if
                        // that list is not in listViews.
                        int currentPosition = listViews.indexOf(xListLayout);
                        if (!ValidateHelper.isValidData(mActivity, response, false)) {
                            // An invalid answer empties the list only on a refresh in edit mode;
                            // otherwise the rows stay.
                            if (isEdit && isRefresh) {
                                adapter.clearData();
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            favorList = JsonUtil.getJsonList(response, FavorBean.class);
                            if (favorList != null && favorList.size() > 0) {
                                // Only a refresh starts the rows afresh; a next page adds to them.
                                if (isRefresh) adapter.clearData();
                                if (isRefresh) xListLayout.updateRefreshTime();
                                adapter.appendData(favorList);
                                // A page shorter than DEFAULT_COUNT means there are no more pages,
                                // so load-more is turned off. If DEFAULT_COUNT is 20, a page of 20
                                // keeps it on and a page of 12 turns it off.
                                xListLayout.setPullLoadEnable(favorList.size() >= Variable.DEFAULT_COUNT);
                                // The result is cached under the tab that made the request. The
                                // edit and select-all paths read this cache back, so a next page
                                // is added to it.
                                if (!isRefresh && dataBean.get(currentPosition) != null) {
                                    dataBean.get(currentPosition).addAll(favorList);
                                    favorList = dataBean.get(currentPosition);
                                }
                                // Only indexes 0 to 2 are stored, so a -1 from indexOf caches
                                // nothing.
                                switch (currentPosition) {
                                    case 0:
                                        dataBean.put(0, favorList);
                                        break;
                                    case 1:
                                        dataBean.put(1, favorList);
                                        break;
                                    case 2:
                                        dataBean.put(2, favorList);
                                        break;
                                    default:
                                        break;
                                }
                            } else {
                                // An empty answer clears the rows only on a refresh; an empty next
                                // page leaves them as they are.
                                if (isRefresh) adapter.clearData();
                            }
                        }
                        // Reached after every successful answer, whether it was valid or not.
                        xListLayout.showData(true);
                    }
                }, new DataRequestUtil.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        // On a failed request the rows stay as they were.
                        CustomToast.showToast(mActivity, "获取数据失败", 0);
                        xListLayout.showData(true);
                    }
                });
            }
        } else {
            try {
                // The local store is read whole for the module, so this path has no paging and
                // load-more stays off.
                favorList = new ArrayList<FavorBean>(FavoriteUtil.getFavorListByModule(fdb, mod_uniqueid));
                if (favorList != null && favorList.size() > 0) {
                    // This path fills the list at currentPosition, the shown tab, and caches the
                    // rows under the same index.
                    listViews.get(currentPosition).getAdapter().clearData();
                    listViews.get(currentPosition).getAdapter().appendData(favorList);
                    switch (currentPosition) {
                        case 0:
                            dataBean.put(0, favorList);
                            break;
                        case 1:
                            dataBean.put(1, favorList);
                            break;
                        case 2:
                            dataBean.put(2, favorList);
                            break;
                        default:
                            break;
                    }
                } else {
                    // An empty store clears the rows only in edit mode.
                    if (isEdit) {
                        listViews.get(currentPosition).getAdapter().clearData();
                        listViews.get(currentPosition).getAdapter().notifyDataSetChanged();
                    }
                }
                xListLayout.setPullLoadEnable(false);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                xListLayout.showData(true);
            }
        }
    }

    /**
     * Adapter for one tab's list, holding its rows in list. clearData only empties the list, while
     * appendData adds rows and redraws, so callers pair them. How a row looks depends on the
     * activity's currentPosition, the tab shown, not on which list owns the adapter.
     */
    private class FavoriteAdapter extends DataListAdapter {
        private String module_id = "";
        private ArrayList<FavorBean> list = new ArrayList<FavorBean>();
        private int imgWidth = Util.toDip(115f);
        /**
         * Keeps a 230:170 ratio in integer math: a width of 345 px gives 345 * 170 / 230 = 255 px.
         */
        private int imgHeight = imgWidth * 170 / 230;
        /**
         * The picture-set cover spans the screen width less 20 dp, and its height is 40% of that,
         * cut to an int: a width of 1020 px gives a height of 408 px.
         */
        private int pic_w = Variable.WIDTH - Util.dip2px(20);
        private int pic_h = (int) (pic_w * 0.4);

        public FavoriteAdapter() {
        }

        @Override
        public void clearData() {
            list.clear();
        }

        @Override
        public void appendData(ArrayList data) {
            list.addAll(data);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FavoriteViewHolder holder;
            // A new row is inflated only when none is recycled; its image sizes are set once here
            // and kept on reuse through the holder stored in the tag.
            if (convertView == null) {
                holder = new FavoriteViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.usercenter2_favor_list_item_style2, null);
                holder.favorLayout = (LinearLayout) convertView.findViewById(R.id.favor_layout);
                holder.favorCheckboxRl = (RelativeLayout) convertView.findViewById(R.id.favor_checkbox_rl);
                holder.favorCheckbox = (CheckBox) convertView.findViewById(R.id.favor_checkbox);
                holder.favorRootLl = (LinearLayout) convertView.findViewById(R.id.favor_root_ll);
                holder.favorRootLl.setBackgroundResource(R.drawable.mxu_jichu_sytle2_bg);
                holder.favorTagTv = (TextView) convertView.findViewById(R.id.favor_tag_tv);
                holder.favorNewsLayout = (LinearLayout) convertView.findViewById(R.id.favor_news_layout);
                holder.favorNewsPicImg = (RoundedImageView) convertView.findViewById(R.id.favor_news_pic_img);
                holder.favorNewsPicImg.getLayoutParams().height = imgHeight;
                holder.favorNewsPicImg.getLayoutParams().width = imgWidth;
                holder.favorVodPlayImg = (ImageView) convertView.findViewById(R.id.favor_vod_play_img);
                holder.favorNewsTitleTv = (TextView) convertView.findViewById(R.id.favor_news_title_tv);
                holder.favorNewTimeTv = (TextView) convertView.findViewById(R.id.favor_new_time_tv);
                holder.favorPicLayout = (LinearLayout) convertView.findViewById(R.id.favor_pic_layout);
                holder.favorPicTitleTv = (TextView) convertView.findViewById(R.id.favor_pic_title_tv);
                holder.favorPicRl1 = (RelativeLayout) convertView.findViewById(R.id.favor_pic_rl1);
                holder.favorPicImg1 = (HogeImageView) convertView.findViewById(R.id.favor_pic_img1);
                holder.favorCountTvPic = (TextView) convertView.findViewById(R.id.favor_count_tv_pic);
                holder.favorPicTimeTv = (TextView) convertView.findViewById(R.id.favor_pic_time_tv);
                holder.favorPicImg2 = (HogeImageView) convertView.findViewById(R.id.favor_pic_img2);
                holder.favorPicImg3 = (HogeImageView) convertView.findViewById(R.id.favor_pic_img3);
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.favorPicImg1.getLayoutParams();
                lp.width = pic_w;
                lp.height = pic_h;
                holder.favorPicImg1.setLayoutParams(lp);
                convertView.setTag(holder);
            } else {
                holder = (FavoriteViewHolder) convertView.getTag();
            }
            final FavorBean bean = list.get(position);
            ExtraBean extra = null;
            if (bean != null) {
                extra = bean.getExtra();
            }
            final ExtraBean finalExtra = extra;
            switch (currentPosition) {
                case 0://普通文章
                    module_id = "news";
                    holder.favorPicLayout.setVisibility(View.GONE);
                    holder.favorNewsLayout.setVisibility(View.VISIBLE);
                    holder.favorVodPlayImg.setVisibility(View.GONE);
                    holder.favorTagTv.setText(Util.getString(R.string.user_news));
                    // Cloud items carry their image in indexpic and local ones in pic1; a missing
                    // image skips the load.
                    if (!Util.isEmpty(isCloudCollection) && isCloudCollection.equals("1")) {
                        if (bean.getIndexpic() != null && !TextUtils.isEmpty(bean.getIndexpic().getUrl())) {
                            ImageLoaderUtil.loadingImg(mContext, bean.getIndexpic().getUrl(), holder.favorNewsPicImg, imgWidth, imgHeight);
                        }
                    } else {
                        if (!TextUtils.isEmpty(bean.getPic1())) {
                            ImageLoaderUtil.loadingImg(mContext, bean.getPic1(), holder.favorNewsPicImg, imgWidth, imgHeight);
                        }
                    }
                    if (!TextUtils.isEmpty(bean.getTitle())) {
                        holder.favorNewsTitleTv.setText(bean.getTitle());
                    }
                    setSaveText(holder.favorNewTimeTv, bean);
                    break;
                case 1:
                    module_id = "tuji";
                    holder.favorTagTv.setText(Util.getString(R.string.user_tuji));
                    holder.favorPicLayout.setVisibility(View.VISIBLE);
                    holder.favorNewsLayout.setVisibility(View.GONE);
                    if (!Util.isEmpty(isCloudCollection) && isCloudCollection.equals("1")) {
                        if (bean.getIndexpic() != null && !TextUtils.isEmpty(bean.getIndexpic().getUrl())) {
                            ImageLoaderUtil.loadingImg(mContext, bean.getIndexpic().getUrl(), holder.favorPicImg1, pic_w, pic_h);
                        }
                        if (extra != null) {
                            // The picture count comes from extra in cloud mode and from the bean
                            // in local mode; an empty count shows as 0.
                            holder.favorCountTvPic.setText((TextUtils.isEmpty(extra.getTuji_Count()) ? "0" : extra.getTuji_Count()) + Util.getString(R.string.user_tu));
                        }
                    } else {
                        if (!TextUtils.isEmpty(bean.getPic1())) {
                            ImageLoaderUtil.loadingImg(mContext, bean.getPic1(), holder.favorPicImg1, pic_w, pic_h);
                        }
                        holder.favorCountTvPic.setText((TextUtils.isEmpty(bean.getTuji_Count()) ? "0" : bean.getTuji_Count()) + Util.getString(R.string.user_tu));
                    }

                    if (!TextUtils.isEmpty(bean.getTitle())) {
                        holder.favorPicTitleTv.setText(bean.getTitle());
                    }
                    setSaveText(holder.favorPicTimeTv, bean);
                    break;
                case 2://视频
                    module_id = "video";
                    holder.favorTagTv.setText(Util.getString(R.string.user_video));
                    holder.favorPicLayout.setVisibility(View.GONE);
                    holder.favorNewsLayout.setVisibility(View.VISIBLE);
                    holder.favorVodPlayImg.setVisibility(View.VISIBLE);
                    if (!Util.isEmpty(isCloudCollection) && isCloudCollection.equals("1")) {
                        if (bean.getIndexpic() != null && !TextUtils.isEmpty(bean.getIndexpic().getUrl())) {
                            ImageLoaderUtil.loadingImg(mContext, bean.getIndexpic().getUrl(), holder.favorNewsPicImg, imgWidth, imgHeight);
                        }
                    } else {
                        if (!TextUtils.isEmpty(bean.getPic1())) {
                            ImageLoaderUtil.loadingImg(mContext, bean.getPic1(), holder.favorNewsPicImg, imgWidth, imgHeight);
                        }
                    }
                    if (!TextUtils.isEmpty(bean.getTitle())) {
                        holder.favorNewsTitleTv.setText(bean.getTitle());
                    }
                    setSaveText(holder.favorNewTimeTv, bean);
                    break;
            }
            // In edit mode each row shows a checkbox, checked when its data id is in the shown
            // tab's selection.
            if (isEdit) {
                holder.favorCheckboxRl.setVisibility(View.VISIBLE);
                holder.favorCheckbox.setButtonDrawable(R.drawable.usercenter2_favor_checkbox_unchoose);
                List<String> ids = delete_state
                        .get(currentPosition);
                boolean isCheched;
                if (ids == null) {
                    isCheched = false;
                } else {
                    if (ids != null && ids.contains(bean.getData_id())) {
                        isCheched = true;
                        holder.favorCheckbox.setButtonDrawable(R.drawable.usercenter2_favor_checkbox_choosed);
                    } else {
                        isCheched = false;
                    }
                }
                // A recycled row still holds the listener of the item it showed before.
                holder.favorCheckbox.setOnCheckedChangeListener(null);
                // The state is set only after the old listener is removed, so drawing a row never
                // adds or removes ids.
                holder.favorCheckbox.setChecked(isCheched);
                final FavoriteViewHolder holder1 = holder;
                holder.favorCheckbox
                        .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (isChecked) {
                                    holder1.favorCheckbox.setButtonDrawable(R.drawable.usercenter2_favor_checkbox_choosed);
                                    List<String> ids = delete_state
                                            .get(currentPosition);
                                    // The first check in a tab creates its list, and an id already
                                    // present is not added twice.
                                    if (ids == null) {
                                        ids = new ArrayList<String>();
                                    }
                                    if (!ids.contains(bean.getData_id())) {
                                        ids.add(bean.getData_id());
                                    }
                                    delete_state.put(currentPosition,
                                            ids);

                                } else {
                                    holder1.favorCheckbox.setButtonDrawable(R.drawable.usercenter2_favor_checkbox_unchoose);
                                    List<String> ids = delete_state
                                            .get(currentPosition);
                                    if (ids != null) {
                                        // Unchecking removes the id; if the tab has no list yet,
                                        // null is stored back for it.
                                        ids.remove(bean.getData_id());
                                    }
                                    delete_state.put(currentPosition,
                                            ids);
                                }
                            }
                        });
            } else {
                holder.favorCheckboxRl.setVisibility(View.GONE);
            }
            // Opening an item: cloud mode needs extra and uses content_id, falling back to
            // data_id; local mode uses content_id and module_id.
            holder.favorRootLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!Util.isEmpty(isCloudCollection) && isCloudCollection.equals("1")) {
                        if (finalExtra != null) {
                            Map<String, String> map = new HashMap<>();
                            // Articles and picture sets open through the module id from extra, or
                            // through mod_uniqueid when that is empty.
                            if ("news".equals(bean.getApp_uniqueid()) || "tuji".equals(bean.getApp_uniqueid())) {
                                map.put("id", TextUtils.isEmpty(bean.getContent_id()) ? bean.getData_id() : bean.getContent_id());
                                Go2Util.goTo(mContext, Go2Util.join(TextUtils.isEmpty(finalExtra.getModule_id()) ? bean.getMod_uniqueid() : finalExtra.getModule_id(), "", map), bean.getOutlink(), "", null);
                            } else if ("video".equals(bean.getApp_uniqueid())) {
                                map.put("id", TextUtils.isEmpty(bean.getContent_id()) ? bean.getData_id() : bean.getContent_id());
                                // Videos open a fixed detail route; tv_play is "1" only when the
                                // resolved module id equals "tv_play".
                                map.put("tv_play", "tv_play".equals(TextUtils.isEmpty(finalExtra.getModule_id()) ? bean.getMod_uniqueid() : finalExtra.getModule_id()) ? "1" : "0");
                                Go2Util.goTo(mContext, Go2Util.join("guang", "LiveVideoVodDetail", map), finalExtra.getOutLink(), "", null);
                            }
                        }
                    } else {
                        Map<String, String> map = new HashMap<>();
                        map.put("id", bean.getContent_id());
                        Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", map), bean.getOutlink(), "", null);
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Shows the save time after a label. It checks create_time but formats update_time. A 10-digit
     * value is taken as seconds and gains "000" to become milliseconds before it is formatted as
     * yyyy-MM-dd HH:mm. Any exception leaves the view's text unchanged.
     */
    private void setSaveText(TextView view, FavorBean bean) {
        try {
            if (!TextUtils.isEmpty(bean.getCreate_time())) {
                String time = bean.getUpdate_time();
                if (!TextUtils.isEmpty(time) && time.length() == 10) {
                    time = bean.getUpdate_time() + "000";
                }
                time = DataConvertUtil.timestampToString(ConvertUtils.toLong(time), "yyyy-MM-dd HH:mm");
                view.setText(getResources().getString(com.zenbefen.android.factory.usercenter.R.string.ucenter_store_time) + time);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Holds the views of one row, so getView looks them up once per inflation.
     */
    private class FavoriteViewHolder {
        LinearLayout favorLayout;
        RelativeLayout favorCheckboxRl;
        CheckBox favorCheckbox;
        LinearLayout favorRootLl;
        TextView favorTagTv;
        LinearLayout favorNewsLayout;
        RoundedImageView favorNewsPicImg;
        ImageView favorVodPlayImg;
        TextView favorNewsTitleTv;
        TextView favorNewTimeTv;
        LinearLayout favorPicLayout;
        TextView favorPicTitleTv;
        RelativeLayout favorPicRl1;
        HogeImageView favorPicImg1;
        TextView favorCountTvPic;
        TextView favorPicTimeTv;
        HogeImageView favorPicImg2;
        HogeImageView favorPicImg3;
    }

    /**
     * Pager holding the three tab pages; it keeps currentPosition in step with the page shown.
     */
    protected class MyDataList extends SimplePagerView {

        public MyDataList(Context context, int tagPagerLayoutId,
                          Map<String, String> module_data,
                          HogeActionBar actionBar) {
            super(context, tagPagerLayoutId, module_data, actionBar);
        }

        @Override
        public void onPageSelected(int position) {
            super.onPageSelected(position);
            currentPosition = position;
            if (isEdit) {
                if (listViews.get(currentPosition).getAdapter() != null && listViews.get(currentPosition).getAdapter().getCount() > 0) {
                    Util.setVisibility(delete, View.VISIBLE);
                } else {
                    Util.setVisibility(delete, View.GONE);
                }
            } else {
                Util.setVisibility(delete, View.GONE);
            }
            onLoadMore(listViews.get(currentPosition), true);
        }

        /**
         * True while the column bar is on its first tab; left2Right reads it.
         */
        public boolean isNonLeftView() {
            return getCompColumnBarBase().getPosition() == 0;
        }
    }

    /**
     * Removes the cloud favorites described by bean. On success it shows a toast and, after 500
     * ms, calls onResume, which reloads the shown tab; on error it only shows a toast.
     */
    private void deleteFavor(FavorBean bean) {
        FavoriteUtil.removeNetFavor(mContext, sign, bean, new FavoriteUtil.FavorListener() {
            @Override
            public void success(String response) {
                CustomToast.showToast(mActivity, com.zenbefen.android.factory.usercenter.R.string.remove_favor_success, 0);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onResume();
                    }
                }, 500);
            }

            @Override
            public void error() {
                CustomToast.showToast(mActivity, com.zenbefen.android.factory.usercenter.R.string.remove_favor_fail, 0);
            }
        });
    }
}
