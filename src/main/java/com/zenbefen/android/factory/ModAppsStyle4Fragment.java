/*
 * Builds an app-index screen as a pull-to-refresh list with two header views: an image slider fed
 * by the "news_top_pic_find" endpoint and a paged strip of module icons fed by "app_module_slide".
 * List rows below the headers each show a named group of module icons in a grid. The slider and
 * the icon pager are first filled from a row cached in the local database under the request URL,
 * then requested over the network and re-rendered; only slider responses are saved back to the
 * cache. getContentView must run first, because it sets cardScale and the column default and
 * builds the list, headers and adapter that every later method uses. MXUGridAdapter draws the icon
 * cells in both the pager and the list rows, and taps navigate through Go2Util.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.LifeModuleBean;
import com.zenbefen.android.factory.bean.MXUDataBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modappsstyle4.R;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.util.AppsModuleJsonUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.MXUAppUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.comp.CompUtil;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ModAppsStyle4Fragment extends AppsBaseFragment {

	private LayoutInflater mInflater;
	/**
	 * Height-to-width ratio of the slider. getContentView replaces it from configuration, so with
	 * a screen width of 1080 and the default "0.563", the slider height is (int)(1080 * 0.563) =
	 * 608.
	 */
	private float cardScale = 0.306f;// 比例为高/宽

	private LinearLayout mux_life_pager_layout;
	private SliderImageViewBase slideImageView;// 轮播图

	private AppsStyle2AppAdapter adapter;

	/**
	 * Stays null until cached or network JSON is parsed; setSlideData does nothing while it is
	 * null or empty.
	 */
	private List<MXUDataBean> header_items = null;

	private FrameLayout mxu4_ph_viewpager;// 轮播图的容器
	private TextView mxu4_pf_tv_point;// 轮播图的下标
	/**
	 * Rebuilt on each getPagerViews call; chagePoint draws one dot per entry, so it must be filled
	 * before the dots are drawn.
	 */
	private ArrayList<View> pagerViews;// 轮播图的viewpager 的视图
	private View mHeaderView;
	private LinearLayout mxu4_ph_head_layout;

	@Override
	protected boolean isBelowActionBar() {
		return false;
	}

	@Override
	protected View getContentView(LayoutInflater inflater) {
		super.getContentView(inflater);
		// Stored in listbgc so that initViews can give the list the same background as the
		// container.
		listbgc = ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#fff0eff4");
		mContentView.setBackgroundColor(listbgc);

		mInflater = inflater;

		// Float.valueOf throws NumberFormatException if the configured ratio is not a number.
		cardScale = Float.valueOf(ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/slider_aspect_ratio", "0.563"));

		// Supplies "3" as the default for appLines, which later code uses both as the grid column
		// count and as a divisor.
		setAppLinesDefault("3");

		initViews();

		return mContentView;
	}

	private void initViews() {
		// The list is inset by the action bar height and the menu height, both converted with
		// Util.toDip.
		listViewLayout = new ListViewLayout(mContext, null, Util.toDip(HogeActionBar.HEIGHT_DP), Util.toDip(menuHight));
		listViewLayout.setBackgroundColor(listbgc);
		listViewLayout.setListLoadCall(this);

		adapter = new AppsStyle2AppAdapter(items);
		listViewLayout.setAdapter(adapter);
		listViewLayout.setEmptyText(Util.getString(R.string.no_data));
		// Paging is off, so list callbacks here come only from pull-to-refresh, which reaches
		// onLoadMore.
		listViewLayout.getListView().setPullLoadEnable(false);
		listViewLayout.getListView().setPullRefreshEnable(true);

		// Headers are registered in this order, slider header first and icon pager header second,
		// and both must exist before any data arrives.
		initHeader();
		initPagerHead();

		// Index 0 places the list beneath any other children already in mContentView.
		mContentView.addView(listViewLayout, 0);
		// Paints cached slides at once and then starts the network request.
		getSlideDataFromDB();
	}

	private void initHeader() {
		mHeaderView = mInflater.inflate(R.layout.mxu_style4_slide_header, null);
		mux_life_pager_layout = (LinearLayout) mHeaderView.findViewById(R.id.mux_life_pager_layout);
		listViewLayout.setHeaderView(mHeaderView);
	}

	/**
	 * The cache lookup is keyed by the same URL that getSlideData saves under. The network request
	 * runs even when the cache holds data.
	 */
	private void getSlideDataFromDB() {
		String url = ConfigureUtils.getUrl(api_data, "news_top_pic_find");
		DBDetailBean dbBean = (DBDetailBean) Util.find(fdb, DBDetailBean.class, url);
		if (dbBean != null && !TextUtils.isEmpty(dbBean.getData())) {
			header_items = AppsModuleJsonUtil.getIndexList(dbBean.getData());
			setSlideData();
		}
		getSlideData();
	}

	private void setSlideData() {
		if (header_items != null && header_items.size() > 0) {
			// The slider view is reused across refreshes, so the container is cleared first;
			// without this, each refresh would try to add the same view again.
			mux_life_pager_layout.removeAllViews();
			int tCount = header_items.size();

			List<String> titles = new ArrayList<String>();
			for (int i = 0; i < tCount; i++) {
				titles.add(header_items.get(i).getTitle());
			}

			// Created once and then reused. If CompUtil returns null, only the container's
			// visibility changes.
			if (slideImageView == null) {
				slideImageView = CompUtil.getSliderImage(mContext, module_data);
			}

			if (slideImageView != null) {
				// Full screen width, with the height derived from cardScale. This is the same size
				// initImageView requests for each image.
				slideImageView.setAttr(mContext, module_data, Variable.WIDTH, (int) (Variable.WIDTH * cardScale));
				slideImageView.setPageIndicator(0);
				slideImageView.setTitles(titles);
				slideImageView.setHeadItems(header_items);
				// The callback runs per slide position, so images load only when the slider asks
				// for that position.
				slideImageView.setImages(tCount, new LoadImageCallback() {
					@Override
					public void loadImage(int pos, SliderImageViewItem slideItem) {
						initImageView(header_items, pos, slideItem);
					}
				});

				slideImageView.show(mContext);
				mux_life_pager_layout.addView(slideImageView);
			}
			Util.setVisibility(mux_life_pager_layout, View.VISIBLE);
		}
	}

	/**
	 * Loads the indexpic of the bean at pos into the slide's image view, at the slider's size. A
	 * tap passes id and title arguments, joined with the bean's module id, to Go2Util.goTo
	 * together with the bean's outlink.
	 */
	private void initImageView(final List<MXUDataBean> childs_data, final int pos, SliderImageViewItem slideItem) {
		ImageView imageView = slideItem.getImageView();
		ImageData imgurl = childs_data.get(pos).getIndexpic();
		MXUAppUtils.loadImage(mContext, imgurl, imageView, Variable.WIDTH, (int) (Variable.WIDTH * cardScale), 0);
		imageView.setOnClickListener(new OnClickEffectiveListener() {
			@Override
			public void onClickEffective(View v) {
				// childs_data is the list captured when the image was bound. A later refresh that
				// replaces header_items does not change what this listener reads.
				MXUDataBean bean = childs_data.get(pos);
				if (bean != null) {
					Map<String, String> args = new HashMap<String, String>();
					args.put("id", bean.getId());
					args.put("title", bean.getTitle());
					Go2Util.goTo(mContext, Go2Util.join(bean.getModule_id(), "", args), "", bean.getOutlink(), null);
				}
			}
		});
	}

	private void getSlideData() {
		final String url = ConfigureUtils.getUrl(api_data, "news_top_pic_find");
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

			@Override
			public void successResponse(String response) {
				// The refresh spinner stops after 500 ms whether or not the response holds usable
				// data.
				Util.getHandler(mContext).postDelayed(new Runnable() {
					public void run() {
						listViewLayout.getListView().stopRefresh();
						listViewLayout.setRefreshTime("" + System.currentTimeMillis());
					}
				}, 500);
				// An empty body, "[]", a quoted empty string or "null" in any case counts as no
				// data. Such a response leaves both the cache and the slider unchanged.
				if (!TextUtils.isEmpty(response) && !response.equals("[]") && !response.equals("\"\"") && !response.equalsIgnoreCase("null") && !TextUtils.isEmpty(response)) {
					// Saved under the request URL, which is the key getSlideDataFromDB reads on
					// the next start.
					Util.save(fdb, DBDetailBean.class, response, url);
					header_items = AppsModuleJsonUtil.getIndexList(response);
					setSlideData();
				}
			}
		}, new DataRequestUtil.ErrorResponseListener() {

			@Override
			public void errorResponse(String error) {
				// On failure only the spinner is stopped; slides already shown from the cache
				// stay.
				Util.getHandler(mContext).postDelayed(new Runnable() {
					public void run() {
						listViewLayout.getListView().stopRefresh();
					}
				}, 500);
			}
		});
	}

	@Override
	public void onLoadMore(DataListView xListLayout, boolean isRefresh) {
		// While dataIsInView is true, only the slider is reloaded; otherwise loading goes to the
		// base class. In both cases a refresh also reloads the icon pager.
		if (dataIsInView) {
			getSlideData();
		} else {
			super.onLoadMore(xListLayout, isRefresh);
		}
		if (isRefresh) {
			getModulePagerData();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restarts the slider's paging whenever the fragment returns to the foreground; onPause
		// stops it again.
		if (slideImageView != null) {
			slideImageView.setPageStart(mContext);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (slideImageView != null) {
			slideImageView.setPageStop();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (slideImageView != null) {
			// Lets the slider release its resources when the fragment is destroyed.
			slideImageView.destoryView();
		}
	}

	/*************************** 图标索引部分 ***********************************/

	/**
	 * 初始化图标索引部分的头
	 */
	private void initPagerHead() {
		// The frame stays empty until getPagerViews adds a ViewPager. The head layout is shown or
		// hidden as a whole, and the point text holds the page dots.
		View pagerHead = mInflater.inflate(R.layout.mxu_style4_pager_header, null);
		mxu4_ph_viewpager = (FrameLayout) pagerHead.findViewById(R.id.mxu4_ph_viewpager);
		mxu4_ph_head_layout = (LinearLayout) pagerHead.findViewById(R.id.mxu4_ph_head_layout);
		mxu4_pf_tv_point = (TextView) pagerHead.findViewById(R.id.mxu4_pf_tv_point);
		listViewLayout.setHeaderView(pagerHead);
	}

	/**
	 * 获取图标索引的数据
	 */
	private void getModulePagerData() {
		// Follows the same cache-then-network order as the slider, but responses from this
		// endpoint are not saved here.
		String url = ConfigureUtils.getUrl(api_data, "app_module_slide");
		DBDetailBean dbdata = (DBDetailBean) Util.find(fdb, DBDetailBean.class, url);
		List<ModuleBean> items = null;
		if (dbdata != null && !TextUtils.isEmpty(dbdata.getData())) {
			// Parse errors are swallowed. The finally block still calls getPagerViews, with null
			// items when parsing failed, which hides the header.
			try {
				JSONObject obj = new JSONObject(dbdata.getData());
				if (obj.has("module")) {
					items = AppsModuleJsonUtil.getModuleData(JsonUtil.parseJsonBykey(obj, "module"), mContext);
				}
			} catch (Exception ex) {
			} finally {
				// When a cache row exists, getPagerViews runs twice: once here and once more when
				// the network answers.
				getPagerViews(items);
			}
		}
		mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {

			@Override
			public void successResponse(String response) {
				List<ModuleBean> items = null;
				try {
					JSONObject obj = new JSONObject(response);
					if (obj.has("module")) {
						items = AppsModuleJsonUtil.getModuleData(JsonUtil.parseJsonBykey(obj, "module"), mContext);
					}
				} catch (Exception ex) {
					// The finally block runs even after this return, so a malformed response calls
					// getPagerViews(null) and hides the header.
					return;
				} finally {
					getPagerViews(items);
				}

			}
		}, new DataRequestUtil.ErrorResponseListener() {

			@Override
			public void errorResponse(String error) {
				// A network error hides the icon header, including any pager already built from
				// the cache.
				getPagerViews(null);
			}
		});
	}

	// 存放轮播图的view
	private void getPagerViews(List<ModuleBean> items) {
		// Each call starts from an empty page list and an empty frame, so the ViewPager from a
		// previous call is removed.
		pagerViews = new ArrayList<View>();
		mxu4_ph_viewpager.removeAllViews();
		Map<String, MXUGridAdapter> adapter_Map = new HashMap<String, MXUGridAdapter>();
		if (items == null || items.size() == 0) {
			mxu4_ph_head_layout.setVisibility(View.GONE);
			return;
		}

		// Only modules whose is_open is exactly "1" are shown in the pager.
		final List<ModuleBean> subs = new ArrayList<ModuleBean>();
		for (ModuleBean bean : items) {
			if (TextUtils.equals("1", bean.getIs_open())) {
				subs.add(bean);
			}
		}
		if (subs == null || subs.size() == 0) {
			mxu4_ph_head_layout.setVisibility(View.GONE);
			return;
		}

		int count = 0;

		// Ceiling division, one row of appLines icons per page. With 7 open modules and 3 columns,
		// 7 % 3 = 1 gives 7 / 3 + 1 = 3 pages, holding modules 0–2, 3–5 and 6.
		if (subs.size() % appLines == 0) {
			count = subs.size() / appLines;
		} else {
			count = subs.size() / appLines + 1;
		}

		// Cell width is the screen width minus 20 dip, split across the columns. With a width of
		// 1080 and toDip(20) = 60, this is (1080 - 60) / 3 = 340.
		int width = (Variable.WIDTH - Util.toDip(20)) / appLines;

		for (int i = 0; i < count; i++) {
			View convertView = mInflater.inflate(R.layout.mxu_style4_list_item, null, false);

			final NoScrollGridView mList = (NoScrollGridView) convertView.findViewById(R.id.item_list);
			TextView mName = (TextView) convertView.findViewById(R.id.item_name);
			View mLine1 = convertView.findViewById(R.id.item_list_line1);
			View mLine2 = convertView.findViewById(R.id.item_list_line2);
			mList.setHorizontalSpacing(Util.toDip(6));
			mList.setVerticalSpacing(Util.toDip(6));
			mList.setPadding(Util.toDip(10), Util.toDip(5), Util.toDip(10), Util.toDip(0));
			mList.setNumColumns(appLines);
			// Square icon side. With a width of 1080, 3 columns and moduleIconPercent 0.5, this is
			// (int)(360 * 0.5) - 2 = 178.
			int imgWidth = (int) ((Variable.WIDTH / appLines) * moduleIconPercent) - 2;

			mLine1.setVisibility(View.GONE);
			mLine2.setVisibility(View.GONE);
			mName.setVisibility(View.GONE);

			if (subs != null && subs.size() > 0) {
				mList.setVisibility(View.VISIBLE);
				ArrayList<Map<String, String>> data = new ArrayList<Map<String, String>>();
				// Takes only this page's slice. On page 2 of the 7-module example, j starts at 6
				// and stops at subs.size(), so the page holds one icon.
				for (int j = appLines * i; j < appLines * (i + 1) && j < subs.size(); j++) {
					ModuleBean module = subs.get(j);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("name", module.getName());
					if (hasModuleCustomization) {
						map.put("img", module.getIcon2());
					} else {
						map.put("img", module.getIcon());
					}
					data.add(map);
				}
				if (data != null && data.size() > 0) {
					if (adapter_Map != null && adapter_Map.size() > 0) {
						if (adapter_Map.get(i + "") != null) {
							MXUGridAdapter adpter = adapter_Map.get(i);
							adpter.update(data);
						} else {
							MXUGridAdapter adpter = new MXUGridAdapter(data, width, imgWidth);
							mList.setAdapter(adpter);
							adapter_Map.put("" + i, adpter);
						}
					} else {
						MXUGridAdapter adpter = new MXUGridAdapter(data, width, imgWidth);
						mList.setAdapter(adpter);
					}
				}

				// page is captured so that a click maps back to the flat list. Page 1, position 2
				// with 3 columns gives subs index 3 * 1 + 2 = 5.
				final int page = i;
				mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						if (appLines * page + position < subs.size()) {
							ModuleBean module = subs.get(appLines * page + position);
							Go2Util.goTo(mContext, Go2Util.join(module.getModule_id(), "", null), module.getOutlink(), "", null);
						}
					}
				});
				pagerViews.add(convertView);
			} else {
				mList.setVisibility(View.GONE);
			}
		}

		// A new ViewPager is created on every call, and the frame was cleared above, so only one
		// pager is ever attached.
		ViewPager viewPager = new ViewPager(mContext);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				chagePoint(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		if (pagerViews.size() > 0) {
			mxu4_ph_viewpager.addView(viewPager, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			mxu4_ph_head_layout.setVisibility(View.VISIBLE);

			// Estimates the pager height from the cells' own layout: icon side, 5 dip of top
			// padding, the image top margin, the name margins, and one 12sp text line measured as
			// font bottom minus top. The margins here must match the ones set in
			// MXUGridAdapter.getView.
			float height = Variable.WIDTH / appLines * moduleIconPercent - 2 + Util.toDip(5);
			TextPaint paint = new TextPaint();
			paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, mContext.getResources().getDisplayMetrics()));
			Paint.FontMetrics metrics = paint.getFontMetrics();
			height += Util.dip2px(imageMarginTop) + Util.toDip(itemVerticalSpace) + Util.toDip(titleMarginBottom) + metrics.bottom - metrics.top;
			Log.e("SZH", "height:" + height);
			// Relies on the frame already having layout params from the inflated header layout.
			mxu4_ph_viewpager.getLayoutParams().height = (int) height;

			// Marks page 0 as selected, since a new pager starts on its first page.
			chagePoint(0);
		} else {
			mxu4_ph_head_layout.setVisibility(View.GONE);
		}
		// The adapter wraps the same pagerViews list that chagePoint counts, so the number of dots
		// matches the number of pages.
		viewPager.setAdapter(new IndexPagerAdapter(pagerViews));
	}

	/**
	 * 图标索引的viewpager 适配器
	 */
	private class IndexPagerAdapter extends PagerAdapter {

		/**
		 * Prebuilt page views that are reused rather than inflated per position; instantiateItem
		 * and destroyItem only attach and detach them.
		 */
		private List<View> views;// 每个页面

		public IndexPagerAdapter(ArrayList<View> views) {
			this.views = views;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes by position while it is in range, and otherwise falls back to the object
			// that instantiateItem returned.
			if (position < views.size()) {
				container.removeView(views.get(position));
			} else {
				container.removeView((View) object);
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View v = views.get(position);
			// A view that still has a parent is not added again, because Android throws
			// IllegalStateException when a view with a parent is added. It is still returned, and
			// isViewFromObject matches it by identity.
			if (v.getParent() != null) {
				Log.e("debug", "v.getParent():" + v.getParent().getClass().getSimpleName());
			} else {
				container.addView(v, 0);
			}
			return v;
		}

	}

	/**
	 * @param position
	 *            改变小点的位置
	 */
	private void chagePoint(int position) {
		// A configured value longer than 7 characters keeps only its last six hex digits. For
		// example, "#ff22ade6" becomes "#22ade6", which drops the alpha.
		String but_color = ConfigureUtils.getMultiValue(module_data, "attrs/button_backgroundcolor", "#22ade6");
		if (but_color.length() > 7) {
			but_color = but_color.substring(but_color.length() - 6, but_color.length());
			but_color = "#" + but_color;
		}
		StringBuilder builder = new StringBuilder();
		// Draws one glyph per page: a filled dot in the button color for the selected page and
		// hollow grey dots for the rest, separated by non-breaking spaces and rendered through
		// Html.fromHtml.
		for (int i = 0; i < pagerViews.size(); i++) {
			builder.append("<font color='" + ((position == i) ? but_color : "#C8C8C8") + "'>" + ((position == i) ? "●" : "○") + "&nbsp&nbsp&nbsp</font>");
		}
		mxu4_pf_tv_point.setText(Html.fromHtml(builder.toString()));
	}

	class GridViewHolder {
		/**
		 * Caches one grid cell's views in the cell's tag, so recycled cells skip findViewById.
		 */
		LinearLayout item_ll;
		ImageView item_img;
		TextView item_name;
	}

	private class MXUGridAdapter extends BaseAdapter {
		/**
		 * Each map holds a "name" and an "img" key. update appends to this list rather than
		 * replacing it.
		 */
		private ArrayList<Map<String, String>> data;

		/**
		 * Cell width in pixels, applied to item_ll when a cell is first inflated.
		 */
		private float width;
		private int imgWidth;

		public MXUGridAdapter(ArrayList<Map<String, String>> data, float width, int imgWidth) {
			this.data = data;
			this.width = width;
			this.imgWidth = imgWidth;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		public void update(ArrayList<Map<String, String>> dataA) {
			// Appends, so the cell count grows by dataA.size() on each call.
			this.data.addAll(dataA);
			notifyDataSetChanged();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ViewHolder")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GridViewHolder holder;
			// Width, icon size and margins are set only when a cell is inflated. A recycled cell
			// keeps the sizes it was created with.
			if (convertView == null) {
				holder = new GridViewHolder();
				convertView = mInflater.inflate(R.layout.mxu_style4_sub_list_item, null);
				convertView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.mxu_jichu_sytle2_bg));

				holder.item_ll = (LinearLayout) convertView.findViewById(R.id.item_ll);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.item_ll.getLayoutParams();
				params.width = (int) width;
				holder.item_ll.setLayoutParams(params);

				holder.item_img = (ImageView) convertView.findViewById(R.id.item_img);
				LinearLayout.LayoutParams imgpar = (LinearLayout.LayoutParams) holder.item_img.getLayoutParams();
				imgpar.width = imgWidth;
				imgpar.height = imgWidth;
				// This top margin and the name margins below also appear in the pager height
				// estimate, so changing one without the other clips or pads the pager.
				imgpar.setMargins(0, Util.dip2px(imageMarginTop), 0, 0);
				holder.item_img.setLayoutParams(imgpar);

				holder.item_name = (TextView) convertView.findViewById(R.id.item_name);
				LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams) holder.item_name.getLayoutParams();
				textParams.setMargins(0, Util.dip2px(itemVerticalSpace), 0, Util.dip2px(titleMarginBottom));
				convertView.setTag(holder);

			} else {
				holder = (GridViewHolder) convertView.getTag();
			}

			Map<String, String> bean = data.get(position);
			// A cell with neither an image nor a name is hidden with INVISIBLE, so it keeps its
			// space in the grid.
			if (bean == null || (bean.get("img") == null && bean.get("name") == null)) {
				holder.item_img.setVisibility(View.INVISIBLE);
				holder.item_name.setVisibility(View.INVISIBLE);
			} else {
				holder.item_img.setVisibility(View.VISIBLE);
				holder.item_name.setVisibility(View.VISIBLE);
				// An empty image URL shows the bundled default logo; otherwise the image is loaded
				// as a square imgWidth on each side.
				if (TextUtils.isEmpty(bean.get("img"))) {
					holder.item_img.setImageResource(R.drawable.default_logo_50);
				} else {
					ImageLoaderUtil.loadingImg(mContext, bean.get("img"), holder.item_img, ImageLoaderUtil.loading_50, null, true, true, imgWidth, imgWidth);
				}
				holder.item_name.setText(bean.get("name"));
			}
			return convertView;
		}
	}

	/************************* 二级列表部分 *******************************/

	private class AppsStyle2AppAdapter extends DataListAdapter {
		/**
		 * The fragment's items list passed in by the constructor; appendData and clearData change
		 * it in place.
		 */
		private List<LifeModuleBean> list;
		private Map<String, MXUGridAdapter> adapter_Map = new HashMap<String, MXUGridAdapter>();
		private int imgWidth;

		private float width;

		public AppsStyle2AppAdapter(List<LifeModuleBean> list) {
			this.list = list;
			// Computed once, from appLines as it stands when the adapter is constructed, with the
			// same formula the icon pager uses.
			this.width = (Variable.WIDTH - Util.toDip(20)) / appLines;
		}

		@Override
		public void appendData(ArrayList data) {
			list.addAll(data);
			notifyDataSetChanged();
		}

		@Override
		public void clearData() {
			list.clear();
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// A null list reports zero rows instead of throwing.
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@SuppressLint({ "ViewHolder", "InflateParams" })
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.mxu_style4_list_item, null);
				holder.mList = (NoScrollGridView) convertView.findViewById(R.id.item_list);
				holder.mName = (TextView) convertView.findViewById(R.id.item_name);
				holder.mLine1 = convertView.findViewById(R.id.item_list_line1);
				holder.mLine2 = convertView.findViewById(R.id.item_list_line2);

				holder.mList.setHorizontalSpacing(Util.toDip(6));
				holder.mList.setVerticalSpacing(Util.toDip(6));
				holder.mList.setPadding(Util.toDip(10), Util.toDip(5), Util.toDip(10), Util.toDip(0));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Columns and icon size are set on every bind rather than at inflation, so they follow
			// the current appLines.
			holder.mList.setNumColumns(appLines);
			imgWidth = (int) ((Variable.WIDTH / appLines) * moduleIconPercent) - 2;
			holder.mLine1.setVisibility(View.GONE);
			LifeModuleBean bean = list.get(position);

			// Group titles appear only when showModuleSort is "1" and the row has a name;
			// otherwise the title and its divider are hidden.
			if (!showModuleSort.equals("1")) {
				holder.mLine2.setVisibility(View.GONE);
				holder.mName.setVisibility(View.GONE);
			} else {
				if (TextUtils.isEmpty(bean.getName())) {
					holder.mLine2.setVisibility(View.GONE);
					holder.mName.setVisibility(View.GONE);
				} else {
					holder.mName.setVisibility(View.VISIBLE);
					holder.mLine2.setVisibility(View.INVISIBLE);
					holder.mName.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#eeeeee"));
					holder.mName.setText(bean.getName());
				}
			}
			// The last row's divider is made INVISIBLE, which keeps its space.
			if (position == list.size() - 1) {
				holder.mLine2.setVisibility(View.INVISIBLE);
			}

			// Every module in the row's group goes into one grid with appLines columns. Unlike the
			// pager, this list is not filtered by is_open.
			final List<ModuleBean> subs = bean.getModules();
			if (subs != null && subs.size() > 0) {
				holder.mList.setVisibility(View.VISIBLE);
				ArrayList<Map<String, String>> data = new ArrayList<Map<String, String>>();
				for (ModuleBean module : subs) {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("name", module.getName());
					if (hasModuleCustomization) {
						map.put("img", module.getIcon2());
					} else {
						map.put("img", module.getIcon());
					}
					data.add(map);
				}
				if (data != null && data.size() > 0) {
					if (adapter_Map != null && adapter_Map.size() > 0) {
						if (adapter_Map.get(position + "") != null) {
							MXUGridAdapter adpter = adapter_Map.get(position);
							adpter.update(data);
						} else {
							MXUGridAdapter adpter = new MXUGridAdapter(data, width, imgWidth);
							holder.mList.setAdapter(adpter);
							adapter_Map.put(position + "", adpter);
						}
					} else {
						MXUGridAdapter adpter = new MXUGridAdapter(data, width, imgWidth);
						holder.mList.setAdapter(adpter);
					}
				}

				holder.mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// Grid positions map directly onto subs, since each row's grid holds all
						// of that row's modules in order.
						if (position < subs.size()) {
							ModuleBean module = subs.get(position);
							Go2Util.goTo(mContext, Go2Util.join(module.getModule_id(), "", null), module.getOutlink(), "", null);
						}
					}
				});
			} else {
				holder.mList.setVisibility(View.GONE);
			}

			return convertView;
		}
	}

	/**
	 * Caches a list row's grid, title and two divider views in the row's tag.
	 */
	class ViewHolder {
		NoScrollGridView mList;
		TextView mName;
		View mLine1;
		View mLine2;
	}

}
