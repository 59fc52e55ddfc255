/*
 * Shows a special-topic detail screen: a header area above a list whose rows are content columns,
 * each row stacking one card per item. The header is either a theme picture with brief texts and
 * guide rows, or an auto-advancing slide pager. onCreate builds the list and its headers, then
 * hands handler to SpecialProcessor and issues the detail and list requests. The messages then
 * either store slides for initData or group SpecialContent items by column into specialMap, which
 * MyAdapter reads in insertion order and onLoadMore uses to compute the paging offset. When the
 * SpecialColumnShortCut setting is 1, a grid of column names becomes a list header, and a copy
 * floats over the list once it scrolls far enough.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.SpecialDetailGridStyle3Type1Adapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.SpecialBean;
import com.zenbefen.android.factory.bean.SpecialContent;
import com.zenbefen.android.factory.bean.SpecialFloatColumnBean;
import com.zenbefen.android.factory.bean.SpecialSlideBean;
import com.zenbefen.android.factory.bean.Summary;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modspecial3.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.SpecialDetailListStyle3UI1;
import com.zenbefen.android.factory.views.SpecialDetailListStyle3UI2;
import com.zenbefen.android.factory.views.SpecialDetailListStyle3UI3;
import com.zenbefen.android.factory.views.SpecialListStyle3BaseUI;
import com.zenbefen.android.factory.views.SpecialProcessor;
import com.zenbefen.android.factory.views.SpecialStyle3ListViewHolder;
import com.zenbefen.android.factory.views.drag.OtherGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements DataLoadListener so the list layout can call onLoadMore for pull-to-refresh and
 * paging; the activity registers itself with setListLoadCall in onCreate.
 */
public class ModSpecialStyle3Detail1Activity extends BaseSimpleActivity implements DataLoadListener {

    public static final String TAG = "ModSpecialStyle1Detail3";

    /**
     * Must exist before initView, initHeader and addColumn attach their header views to its list.
     */
    public ListViewLayout listViewLayout;
    private String id;
    private String title;
    /**
     * Summary guide rows currently added as list headers, kept so initData can remove them before
     * adding a new set.
     */
    private List<View> guideViews = new ArrayList<>();
    private SpecialSlideBean slideBean;
    /**
     * Card width and height, computed in the MyAdapter constructor from the screen width.
     */
    int height;
    int width;

    // 主题部分的View
    private View themeView;
    private ImageView themeImageView;
    private TextView themeBriefView1;
    private TextView themeBriefView2;
    private LinearLayout special_theme_brief_layout;

    /**
     * Maps a column name to that column's items; the LinkedHashMap keeps columns in the order
     * their first item arrived, which fixes the row order in MyAdapter.
     */
    private Map<String, List<SpecialContent>> specialMap = Collections
            .synchronizedMap(new LinkedHashMap<String, List<SpecialContent>>());
    private RelativeLayout mContentView;
    private SpecialProcessor processor;

    private Map<String, String> list_data;
    private MyAdapter adapter;
    /**
     * specialColumnLimit setting: 1 pages by column count, 2 never pages, and any other value
     * pages by item count; 1 and 2 also enable the per-column more button.
     */
    private int limitColumnNum = 0;
    /**
     * SpecialColumnShortCut setting; only the value 1 builds the column grid header and its
     * floating copy.
     */
    private int ColumnShortCut = 0;
    private OtherGridView gridView_float;
    private OtherGridView gridView_common;
    private View columView, floatView;
    private SpecialDetailGridStyle3Type1Adapter gridAdpater_float, gridAdpater_common;
    /**
     * Shortcut entries for distinct column keys, shared by both grids; keyList holds the same keys
     * for the duplicate check and, unlike specialMap, is not cleared on refresh.
     */
    private List<SpecialFloatColumnBean> gridList = new ArrayList<>();
    private List<String> keyList = new ArrayList<>();
    /**
     * Lets addColumn build the grid header only on its first call.
     */
    private boolean isSetGrid = false;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 5000:
                    // Hides the request spinner and shows the empty image in place of the list.
                    mRequestLayout.setVisibility(View.GONE);
                    listViewLayout.setEmptyImage(R.drawable.favor_nodata_2x);
                    listViewLayout.showEmpty();
                    break;
                case 1000:// 无数据
                    // Only arg1 3 acts here; any other arg1 leaves the screen as it is.
                    if (msg.arg1 == 3) {
                        showFloat(false);
                        listViewLayout.setEmptyText(Util.getString(R.string.no_data));
                        listViewLayout.showEmpty();
                    }
                    break;
                case 3000:
                    // Shows the failure view, stops paging and hides both the slide pager and the
                    // theme picture, so no stale header is left above the failure view.
                    mRequestLayout.setVisibility(View.GONE);
                    showFloat(false);
                    listViewLayout.showFailure();
                    listViewLayout.getListView().setPullLoadEnable(false);
                    if (header_layout.getVisibility() == View.VISIBLE) {
                        header_layout.setVisibility(View.GONE);
                    }
                    if (themeImageView.getVisibility() == View.VISIBLE) {
                        themeImageView.setVisibility(View.GONE);
                    }
                    break;
                case 2000:
                    // The detail result; initData chooses between slides and the theme picture
                    // from this bean.
                    slideBean = (SpecialSlideBean) msg.obj;
                    initData();

                    // A Handler made here binds to the current, main, looper, so showData runs on
                    // the main thread 300 ms later.
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            listViewLayout.showData(true);
                        }
                    }, 300);

                    break;
                case 4000:
                    // One page of items, flat across columns; each item names its own column.
                    List<SpecialContent> list = (List<SpecialContent>) msg.obj;
                    int size = list.size();

                    // The refresh time is updated only for loads that do not append (arg1 not 2)
                    // and whose arg2 is not 1.
                    if (msg.arg1 != 2 && msg.arg2 != 1) {
                        listViewLayout.getListView().setRefreshTime(String.valueOf(System.currentTimeMillis()));
                    }
                    // arg1 2 appends to the existing columns; any other value replaces them all.
                    if (msg.arg1 != 2) {
                        specialMap.clear();
                    }
                    // Column count before this page, used by the limitColumnNum 1 paging check
                    // below.
                    int Old = specialMap.size();
                    for (int i = 0; i < size; i++) {
                        SpecialContent content = list.get(i);
                        String key = content.getSpecialContentColumn();
                        String keyUrl = content.getSpecial_column_url();
                        // Items are grouped by column key in arrival order, and an item whose
                        // column already exists, even from an earlier page, joins that list. For
                        // example keys A, B, A give A with the 1st and 3rd items and B with the
                        // 2nd.
                        if (specialMap.containsKey(key)) {
                            List<SpecialContent> contentList = specialMap.get(key);
                            contentList.add(content);
                        } else {
                            List<SpecialContent> Newlist = new ArrayList<>();
                            Newlist.add(content);
                            specialMap.put(key, Newlist);
                            // 唯一
                            if (key != null && !TextUtils.equals(key, "null") && !keyList.contains(key)) {
                                SpecialFloatColumnBean floatColumnBean = new SpecialFloatColumnBean();
                                floatColumnBean.setKey(key);
                                floatColumnBean.setSpecial_column_url(keyUrl);
                                gridList.add(floatColumnBean);
                                keyList.add(key);
                            }
                        }
                    }
                    // addColumn builds the grid only the first time; the same gridList instance is
                    // passed on every page.
                    if (ColumnShortCut == 1) {
                        addColumn(gridList);
                    }

                    listViewLayout.getListView().setPullLoadEnable(true);

                    // For limit 1 paging stays on only if this page added at least 5 new columns:
                    // with Old 5 and 11 columns after the page, 6 were added and it stays on; with
                    // 8 it turns off. The last branch keeps paging while a page is as large as
                    // SpecialProcessor.COUNT.
                    if (limitColumnNum == 1) {
                        listViewLayout.getListView().setPullLoadEnable((specialMap.size() - Old) >= 5);
                    } else if (limitColumnNum == 2) {
                        listViewLayout.getListView().setPullLoadEnable(false);
                    } else {
                        listViewLayout.getListView().setPullLoadEnable(size >= SpecialProcessor.COUNT);
                    }

                    // Makes MyAdapter re-read specialMap, which also copies new keys into its
                    // items list.
                    adapter.notifyDataSetChanged();
                    new Handler().postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            listViewLayout.showData(true);
                        }
                    }, 300);

                    break;
                default:
                    break;
            }
        }

    };

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list_data = ConfigureUtils.toMap(ConfigureUtils.getMultiValue(module_data, "attrs/_listStyleSet", ""));// 获取listStyle数据的map格式数据
        // id and title come from the launching bundle; id goes to SpecialProcessor and title to
        // the action bar unless it is empty.
        id = bundle.getString("id");
        title = bundle.getString("title");
        mContentView = (RelativeLayout) mLayoutInflater.inflate(R.layout.main_layout, null);
        setContentView(mContentView, true);
        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#f4f4f4"));
        // Read before any request, because getSpecialList receives it and the handler's paging
        // checks depend on it.
        limitColumnNum = ConfigureUtils.getMultiNum(module_data, "attrs/specialColumnLimit", 0);
        ColumnShortCut = ConfigureUtils.getMultiNum(module_data, "attrs/SpecialColumnShortCut", 0);
        mContentView.findViewById(R.id.space).setVisibility(View.GONE);

        // The retry listener and the visibility calls below use the base layouts, so they come
        // after this call.
        initBaseViews(mContentView);

        // A retry repeats both requests, passing 3 as the first list argument.
        mLoadingFailureLayout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                processor.getSpecialDeatail();
                processor.getSpecialList(3, 0, limitColumnNum);

            }
        });

        mRequestLayout.setVisibility(View.GONE);
        mLoadingFailureLayout.setVisibility(View.GONE);

        // Created before initView, initHeader and addFloatTitle, which all reach into it; headers
        // end up as the theme view, then the pager header, then guide rows once the detail
        // arrives.
        listViewLayout = new ListViewLayout(mContext, null, Util.toDip(0), Util.toDip(0));
        listViewLayout.setListLoadCall(this);
        adapter = new MyAdapter();
        listViewLayout.setAdapter(adapter);
        listViewLayout.getListView().setPullLoadEnable(false);
        initActionBar();
        initView();
        // slideBean is still null here, so this call does nothing; the header is filled when
        // message 2000 arrives.
        initData();
        initHeader();
        initListener();
        addFloatTitle();
        gridList.clear();
        // Inserted at index 0 so it draws beneath the content view's other children, including the
        // floating grid added just before.
        mContentView.addView(listViewLayout, 0);


        // Requests are issued last, once every view the results fill has been built; the first
        // list argument is 0 here, 1 on refresh, 2 for more and 3 on retry.
        processor = new SpecialProcessor(mContext, id, handler, fdb, api_data, listViewLayout);

        processor.getSpecialDeatail();
        processor.getSpecialList(0, 0, limitColumnNum);

        if (null != actionBar.getTitleView()) {
            // Tapping the title hides the floating grid and jumps back to the first row.
            actionBar.getTitleView().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listViewLayout != null) {
                        showFloat(false);
                        listViewLayout.getListView().setSelection(0);
                    }
                }
            });
        }
    }

    private void initView() {
        // The request layout stands in for the list while it has no rows.
        listViewLayout.getListView().setEmptyView(mRequestLayout);
        themeView = View.inflate(mContext, R.layout.special_theme_layout, null);

        special_theme_brief_layout = (LinearLayout) themeView.findViewById(R.id.special_theme_brief_layout);
        themeImageView = (ImageView) themeView.findViewById(R.id.special_theme_img);
        themeBriefView1 = (TextView) themeView.findViewById(R.id.special_theme_brief1);
        themeBriefView2 = (TextView) themeView.findViewById(R.id.special_theme_brief2);

        // The theme view becomes the first list header; initData fills its image and texts later.
        listViewLayout.getListView().addHeaderView(themeView);

    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // Falls back to a fixed title; initData may later replace either with the theme's own
        // title.
        if (!TextUtils.isEmpty(title)) {
            actionBar.setTitle(title);
        } else {
            actionBar.setTitle("专题详情");
        }

    }

    /**
     * Fills the header from slideBean and does nothing while it is null. Slides take priority:
     * with slides the pager shows and the theme picture is hidden, otherwise the first list entry
     * drives the theme picture and pager stays hidden.
     */
    private void initData() {
        List<Summary> slideImgs = null;
        SpecialBean themePicBean = null;
        if (slideBean != null) {
            // getList().get(0) throws if the list is empty or its first entry is not a
            // SpecialBean; the catch leaves themePicBean null and the slide check still runs.
            try {
                slideImgs = slideBean.getSlideImgs();
                themePicBean = (SpecialBean) slideBean.getList().get(0);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (slideImgs != null && slideImgs.size() > 0) {
                if (header_layout.getVisibility() == View.GONE) {
                    header_layout.setVisibility(View.VISIBLE);
                }
                if (themeImageView.getVisibility() == View.VISIBLE) {
                    themeImageView.setVisibility(View.GONE);
                }
                // Rebuilding the pager also restarts the auto-advance timer.
                createHeaderViews(slideImgs);
            } else if (themePicBean != null) {
                if (themeImageView.getVisibility() == View.GONE) {
                    themeImageView.setVisibility(View.VISIBLE);
                }
                if (header_layout.getVisibility() == View.VISIBLE) {
                    header_layout.setVisibility(View.GONE);
                }

                // A non-empty theme title replaces the action-bar title.
                if (!TextUtils.isEmpty(themePicBean.getTitle())) {
                    actionBar.setTitle(themePicBean.getTitle());
                }

                if (!TextUtils.isEmpty(themePicBean.getImgUrl())) {
                    ImageLoaderUtil.loadingImg(mContext, themePicBean.getImgUrl(), themeImageView);
                }
                String brief1 = themePicBean.getTitle();
                String brief2 = themePicBean.getBrief();
// 去掉内容中的换行
                if (!Util.isEmpty(brief1) && brief1.contains("\n")) {
                    brief1 = brief1.replace("\n", "");
                }
                if (!Util.isEmpty(brief2) && brief2.contains("\n")) {
                    brief2 = brief2.replace("\n", "");
                }
                // The title line is shown only when non-empty; an empty brief hides
                // special_theme_brief_layout instead of setting its text.
                if (!Util.isEmpty(brief1)) {
                    themeBriefView1.setText(brief1);
                    Util.setVisibility(themeBriefView1, View.VISIBLE);
                }
                if (!Util.isEmpty(brief2)) {
                    themeBriefView2.setText(brief2);
                } else {
                    special_theme_brief_layout.setVisibility(View.GONE);
                }

                // Removing the previous set first keeps a repeated detail message from stacking
                // duplicate guide rows.
                for (View view : guideViews) {
                    listViewLayout.getListView().removeHeaderView(view);
                }

                Summary[] summarys = themePicBean.getSummary();
                if (summarys != null) {
                    // One inflated row per Summary, appended after the existing headers; the
                    // Summary title goes into special_guide_content and its content into
                    // special_guide_title.
                    for (Summary sum : summarys) {
                        View view = View.inflate(mContext, R.layout.specia_theme_guide, null);
                        listViewLayout.getListView().addHeaderView(view);
                        guideViews.add(view);

                        ((TextView) view.findViewById(R.id.special_guide_content)).setText(sum.getTitle());
                        ((TextView) view.findViewById(R.id.special_guide_title)).setText(sum.getContent());
                    }
                }
            }
        }

    }

    /**
     * Chooses a card view: cssid "23" gives UI2 tagged "23"; otherwise module_id "tuji" gives UI3
     * tagged "5"; anything else gives UI1 tagged "9". An empty cssid skips both checks, so cssid
     * "" with module "tuji" still gets UI1, while cssid "7" with "tuji" gets UI3. Browse-history
     * saving is turned off for each card.
     */
    public SpecialListStyle3BaseUI getViewByCssid(String cssid, String module_id) {
        String cssid_tmp = "9";
        SpecialListStyle3BaseUI view = null;
        if (!TextUtils.isEmpty(cssid)) {
            if (TextUtils.equals("23", cssid)) {
                cssid_tmp = "23";
                view = SpecialDetailListStyle3UI2.getInstance(mContext);
            } else if (TextUtils.equals("tuji", module_id)) {
                cssid_tmp = "5";
                view = SpecialDetailListStyle3UI3.getInstance(mContext);
            } else {
                cssid_tmp = "9";
                view = SpecialDetailListStyle3UI1.getInstance(mContext);
            }
        } else {
            cssid_tmp = "9";
            view = SpecialDetailListStyle3UI1.getInstance(mContext);
        }
        if (view != null && !TextUtils.isEmpty(cssid_tmp)) {
            view.setCssid(cssid_tmp);
        }

        view.setSaveBrowseHistory(false);
        return view;
    }

    /**
     * Appends one card per item to layout in list order, running each through initView,
     * setModuleData, setImageSize, resetView and setData; a null or empty list leaves layout
     * empty.
     */
    private void addContent(SpecialStyle3ListViewHolder holder, LinearLayout layout, List<SpecialContent> list) {
        if (list != null && list.size() > 0) {
            for (SpecialContent content : list) {
                String cssid = content.getCssid();
                SpecialListStyle3BaseUI view = getViewByCssid(cssid, content.getModule_id());
                // each card binds its own views, so a tap greys that card's title
                holder = new SpecialStyle3ListViewHolder();
                layout.addView(view);
                view.initView(holder, view, fdb);
                view.setModuleData(sign, module_data);
                view.setImageSize();
                view.resetView(holder, view);
                view.setData(holder, content);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops further ticks being posted to timerHandler.
        super.onDestroy();
        specialMap.clear();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onLoadMore(DataListView xListLayout, boolean isRefresh) {
        // A refresh asks from the start; paging passes an offset taken from what is already
        // loaded.
        if (isRefresh) {
            processor.getSpecialList(1, 0, limitColumnNum);
        } else {
            if (limitColumnNum != 1) {//针对“只显示前n条数据”的模板进行单独判断
                // With limit other than 1 the offset is the item total: columns holding 3 and 4
                // items give 7. With limit 1 it is the column count, here 2.
                int contentCount = 0;
                Set<String> keys = specialMap.keySet();
                for (String key : keys) {
                    contentCount += specialMap.get(key).size();
                }
                processor.getSpecialList(2, contentCount, limitColumnNum);
            } else
                processor.getSpecialList(2, specialMap.size(), limitColumnNum);
        }

    }

    /**
     * Slide pager header views, set up in initHeader; header_items holds the current slides for
     * the title line.
     */
    private RelativeLayout header_layout;
    private TextView mCursorTextView;
    private TextView mHeaderTitle;
    private ViewPager mPicViewPager;
    private View mHeaderView;
    private List<Summary> header_items;

    @SuppressLint("InflateParams")
    private void initHeader() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                Variable.WIDTH, (int) (Variable.WIDTH * 0.487f));

        mHeaderView = LayoutInflater.from(mContext).inflate(R.layout.vote_header_layout, null);

        mPicViewPager = (ViewPager) mHeaderView.findViewById(R.id.imgViewPager);
        mPicViewPager.setLayoutParams(params);

        mCursorTextView = (TextView) mHeaderView.findViewById(R.id.cursor_point);
        mHeaderTitle = (TextView) mHeaderView.findViewById(R.id.title);

        header_layout = (RelativeLayout) mHeaderView.findViewById(R.id.pager_layout);
        header_layout.setVisibility(View.GONE);

        listViewLayout.getListView().addHeaderView(mHeaderView);
    }

    /**
     * mPicViews holds the prebuilt pages; index is the current page and outlives pager rebuilds.
     */
    private List<View> mPicViews = new ArrayList<>();
    private int index = 0;

    @SuppressLint("InflateParams")
    private void createHeaderViews(final List<Summary> imgUrls) {
        header_items = imgUrls;
        mPicViews.clear();
        int size = imgUrls.size();
        for (int i = 0; i < size; i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.news_header_item_layout, null);

            ImageView headerImg = (ImageView) view.findViewById(R.id.header_img);

            ImageLoaderUtil.loadingImg(mContext, imgUrls.get(i).getContent(), headerImg, Variable.WIDTH, Variable.WIDTH / 4);
            mPicViews.add(view);

            headerImg.setTag(imgUrls.get(i));
            headerImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Summary item = (Summary) v.getTag();
                    if (item != null) {
                        Map<String, String> bundle = new HashMap<>();
                        bundle.put("id", item.getId());
                        bundle.put("title", item.getTitle());
                        Go2Util.goTo(mContext, Go2Util.join(item.getModuleId(), "", bundle), "",
                                item.getOutLink(), null);
                    }
                }
            });
        }

        mPicViewPager.setAdapter(new IndexPagerAdapter());
        // index survives rebuilds, so the pager keeps its page, the dots and the title in step,
        // unless the new slides no longer reach it.
        if (index >= size) {
            index = 0;
        }
        mPicViewPager.setCurrentItem(index);
        scrollPoint(index);
        // Restarts the timer for the new slide count.
        change(imgUrls.size());

        // Every page selection, by finger or by timer, updates index, the dots and the title and
        // restarts the timer, so the next automatic move is a full 3 s away.
        mPicViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                index = position;
                scrollPoint(position);
                change(imgUrls.size());

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * At most one live timer: change cancels the previous one and onDestroy cancels the last.
     */
    private Timer timer;

    /**
     * The first tick comes after 3000 ms, then every 5000 ms, on the Timer's background thread; it
     * only posts listSize as the message what, so the pager itself moves on the main thread.
     * listSize is positive because pages are only built for a non-empty slide list.
     */
    private void change(final int listSize) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        timer = new Timer();
        timer.schedule(new TimerTask() {
            @SuppressLint("HandlerLeak")
            @Override
            public void run() {
                timerHandler.sendEmptyMessage(listSize);
            }
        }, 3000, 5000);
    }

    /**
     * Serves the prebuilt views in mPicViews instead of creating pages.
     */
    private class IndexPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mPicViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // After a rebuild with fewer slides a position can lie past mPicViews, so the object
            // the pager still holds is removed instead.
            if (position < mPicViews.size()) {
                container.removeView(mPicViews.get(position));
            } else {
                container.removeView((View) object);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mPicViews.get(position);

            // A view can have one parent only, so a view still attached is just logged and
            // returned rather than added again, which would throw.
            if (view.getParent() != null) {
                String parentName = view.getParent().getClass().getSimpleName();
                Log.e("debug", "v.getParent():" + parentName);
            } else {
                container.addView(view, 0);
            }

            return view;
        }

    }

    /**
     * Builds one dot per page as HTML, the selected one in button_backgroundcolor (default
     * #2f8dd4) and the rest white: three pages at position 1 give white, coloured, white. It also
     * shows that slide's title, so new_position must lie within header_items.
     */
    private void scrollPoint(int new_position) {
        String but_color = ConfigureUtils.getMultiValue(module_data, "attrs/button_backgroundcolor", "#2f8dd4");
        StringBuilder sb = new StringBuilder();

        for (int idx = 0; idx < mPicViews.size(); idx++) {
            sb.append("<font color='").append((new_position == idx) ? but_color : "#ffffff").append("'>● </font>");
        }

        mCursorTextView.setText(Html.fromHtml(sb.toString()));

        if (header_items != null && header_items.size() > 0) {
            mHeaderTitle.setText(header_items.get(new_position).getTitle());
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler timerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int size = msg.what;

            int old_position = mPicViewPager.getCurrentItem();
            int new_position = (old_position + 1) % size;

            try {
                mPicViewPager.setCurrentItem(new_position, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    /**
     * One row per column; a position maps to a key through the items list that getCount fills from
     * specialMap.
     */
    class MyAdapter extends DataListAdapter {
        private int car_Vertical_Space;
        private int card_Horizontal_Space;

        public MyAdapter() {
            // With a 1080 px screen and a density where 24 dp is 72 px and 14 dp is 42 px, width
            // is (1008 - 42) / 3 = 322 and height is 225.
            int width = Variable.WIDTH - Util.dip2px(24);
            ModSpecialStyle3Detail1Activity.this.width = (width - Util.dip2px(14)) / 3;
            ModSpecialStyle3Detail1Activity.this.height = (int) (ModSpecialStyle3Detail1Activity.this.width * 0.7);

            card_Horizontal_Space = ConfigureUtils.getMultiNum(module_data, "attrs/card_horizontal_space", 0);
            car_Vertical_Space = ConfigureUtils.getMultiNum(module_data, "attrs/card_vertical_space", 0);
        }

        @Override
        public int getCount() {
            // Appends map keys not yet in items, in map order, before returning the column count.
            Set<Map.Entry<String, List<SpecialContent>>> set = specialMap.entrySet();
            for (Iterator<Map.Entry<String, List<SpecialContent>>> it = set.iterator(); it.hasNext(); ) {
                Map.Entry<String, List<SpecialContent>> entry = it.next();
                if (!items.contains(entry.getKey())) {
                    items.add(entry.getKey());
                }
            }
            return specialMap.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder ;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mLayoutInflater.inflate(R.layout.special_column_item_style3, null);
                holder.layout = (LinearLayout) convertView.findViewById(R.id.special_column_item_layout);
                holder.title = (TextView) convertView.findViewById(R.id.special_column_item_title);
                holder.special_column_item_title_layout = (LinearLayout) convertView.findViewById(R.id.special_column_item_title_layout);
                holder.special_column_layout = (RelativeLayout) convertView.findViewById(R.id.special_column_layout);
                holder.special_column_item_more_2 = (TextView) convertView.findViewById(R.id.special_column_item_more_2);
                holder.special_column_item_title1_page = (TextView) convertView
                        .findViewById(R.id.special_column_item_title1_page);
                holder.special_column_item_title1_count = (TextView) convertView
                        .findViewById(R.id.special_column_item_title1_count);
                holder.special_column_item_title1_layout = (LinearLayout) convertView
                        .findViewById(R.id.special_column_item_title1_layout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            SpecialStyle3ListViewHolder holder_style3;
            // The SpecialStyle3ListViewHolder is cached on the card layout's tag at first bind and
            // passed to addContent, which makes a new one for each card.
            if (holder.layout.getTag() == null) {
                holder_style3 = new SpecialStyle3ListViewHolder();
                holder.layout.setTag(holder_style3);
            } else {
                holder_style3 = (SpecialStyle3ListViewHolder) holder.layout.getTag();
            }
            // Margins apply only when either spacing is positive: top is a fixed parseSize320(10)
            // and bottom comes from the vertical spacing, so vertical spacing 8 gives
            // parseSize320(8); horizontal spacing only enables this branch.
            if (card_Horizontal_Space > 0 || car_Vertical_Space > 0) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                int left = 0, top = Util.parseSize320(10), right = 0, bottom = Util
                        .parseSize320(car_Vertical_Space);
                layoutParams.setMargins(left, top, right, bottom);
                holder.special_column_layout.setLayoutParams(layoutParams);
            }
            int color = ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map,
                    "attrs/listBackground", "attrs/globalBackground", "#ffffff");
            holder.special_column_layout.setBackgroundColor(color);

            final String key = (String) items.get(position);
            // The literal "null" column hides its title bar, though its items are still shown
            // below.
            if (key.equals("null")) {
                holder.special_column_item_title_layout.setVisibility(View.GONE);
            } else {
                holder.special_column_item_title_layout.setVisibility(View.VISIBLE);
                holder.title.setText(key);

                // Page counter reads row number over total keys, so the second of three rows shows
                // 2 and 3.
                final int size = items.size();
                if (position <= size) {
                    holder.special_column_item_title1_page.setText(String.valueOf(position + 1));
                    holder.special_column_item_title1_count.setText(String.valueOf(size));
                } else {
                    holder.special_column_item_title1_layout.setVisibility(View.GONE);
                }
            }
            final List<SpecialContent> list = specialMap.get(key);
            // 添加更多栏目
            if (limitColumnNum == 1 || limitColumnNum == 2) {
                if (list != null && list.size() > 0) {
                    int column = 0;
                    if (!TextUtils.isEmpty(list.get(0).getColumn_num())) {
                        column = Integer.parseInt(list.get(0).getColumn_num());
                    }
                    if (column > list.size() && column >= 5) {
                        holder.special_column_item_title_layout.setVisibility(View.VISIBLE);
                        Util.setVisibility(holder.special_column_item_more_2, View.VISIBLE);
                        holder.special_column_item_more_2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Writes the column id and name into the activity's bundle, then
                                // opens SpecialDetailListType2 under sign with it.
                                bundle.putString("id", list.get(0).getColumnId());
                                bundle.putString("title", key);
                                Go2Util.goTo(mContext,
                                        Go2Util.join(sign, "SpecialDetailListType2", null),
                                        null, null, bundle);
                            }
                        });
                    } else {
                        Util.setVisibility(holder.special_column_item_more_2, View.GONE);
                    }
                }
            }
            // Cards are rebuilt on every bind so a recycled row never keeps another column's
            // cards.
            holder.layout.removeAllViews();
            addContent(holder_style3, holder.layout, specialMap.get(key));
            return convertView;
        }

    }

    /**
     * Row views found once and kept on the row's tag.
     */
    private class ViewHolder {

        RelativeLayout special_column_layout;
        LinearLayout special_column_item_title_layout;
        LinearLayout layout;
        TextView special_column_item_more_2;
        TextView title;
        LinearLayout special_column_item_title1_layout;
        TextView special_column_item_title1_page;
        TextView special_column_item_title1_count;
    }

    @SuppressLint("NewApi")
    public void addColumn(final List<SpecialFloatColumnBean> gridList) {
        if (!isSetGrid) {
            isSetGrid = true;
            if (gridList != null && gridList.size() > 0) {
                columView = LayoutInflater.from(mContext).inflate(R.layout.specail_detail_column_title, null);
                gridView_common = (OtherGridView) columView.findViewById(R.id.special_column_grid);
                gridView_common.setNumColumns(4);
                gridView_common.setSelector(new ColorDrawable());
                gridView_common.setStretchMode(OtherGridView.STRETCH_COLUMN_WIDTH);
                gridAdpater_common = new SpecialDetailGridStyle3Type1Adapter(ModSpecialStyle3Detail1Activity.this);
                gridAdpater_common.setData(gridList);
                gridView_common.setAdapter(gridAdpater_common);
                columView.setBackgroundColor(Color.parseColor("#f0eff4"));

                listViewLayout.setHeaderView(columView);

                gridView_common.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        gridAdpater_common.setClick(position);
                        showFloat(true);
                        if (gridAdpater_float != null) {
                            gridAdpater_float.setClick(position);
                        }
                        // A column with its own URL opens that URL. Otherwise grid position i
                        // scrolls the list to the column's row after the header rows, offset by
                        // the grid header's height.
                        if (!TextUtils.isEmpty(gridList.get(position).getSpecial_column_url())) {
                            Go2Util.goTo(mContext, "", gridList.get(position).getSpecial_column_url(), "", null);
                        } else {
                            if (columView != null) {
                                listViewLayout.getListView().setSelectionFromTop(position + listViewLayout.getListView().getHeaderViewsCount(), columView.getHeight());
                            }
                        }
                    }
                });
                // The floating grid, built earlier in addFloatTitle, receives the same list.
                if (gridAdpater_float != null) {
                    gridAdpater_float.setData(gridList);
                }
            }

        }

    }

    @SuppressLint("NewApi")
    public void addFloatTitle() {
        if (ColumnShortCut == 1) {
            floatView = LayoutInflater.from(mContext).inflate(R.layout.special_detail_float2, null);
            gridView_float = (OtherGridView) floatView.findViewById(R.id.special_float_grid);
            gridView_float.setSelector(new ColorDrawable());
            gridAdpater_float = new SpecialDetailGridStyle3Type1Adapter(ModSpecialStyle3Detail1Activity.this);
            gridView_float.setAdapter(gridAdpater_float);
            gridView_float.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    gridAdpater_float.setClick(position);
                    if (gridAdpater_common != null) {
                        gridAdpater_common.setClick(position);
                    }

                    if (!TextUtils.isEmpty(gridList.get(position).getSpecial_column_url())) {
                        Go2Util.goTo(mContext, "", gridList.get(position).getSpecial_column_url(), "", null);
                    } else {
                        if (columView != null) {
                            listViewLayout.getListView().setSelectionFromTop(position + listViewLayout.getListView().getHeaderViewsCount(), columView.getHeight());
                        }
                    }

                }
            });

            Util.setVisibility(floatView, View.GONE);
            mContentView.addView(floatView, 1);
            gridView_float.setBackgroundColor(0xfff0eff4);
        }
    }

    /**
     * Shows the floating grid once the first visible row, counted from the header rows, reaches
     * index 4, and hides it above that.
     */
    public void initListener() {
        if (listViewLayout != null) {
            listViewLayout.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    if (firstVisibleItem >= 4) {
                        showFloat(true);
                    } else {
                        showFloat(false);
                    }
                }
            });
        }
    }

    /**
     * Does nothing unless ColumnShortCut is 1 and the floating grid was built; showing also forces
     * the grid inside it visible.
     */
    private void showFloat(boolean flag) {
        if (ColumnShortCut == 1 && gridView_float != null && floatView != null) {
            // 显示悬浮栏
            if (!flag) {
                Util.setVisibility(floatView, View.GONE);
            } else {
                Util.setVisibility(floatView, View.VISIBLE);
                Util.setVisibility(gridView_float, View.VISIBLE);
            }
        }
    }
}
