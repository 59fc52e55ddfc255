/*
 * Runs a ViewPager of mCount pages, each a SliderImageViewItem whose image comes from the
 * LoadImageCallback, and advances it every AUTOPLAY_DELAY milliseconds once started. show rebuilds
 * everything in order: stop the timer, clear views, read attrs, build the pager and the subclass's
 * title layout, attach the adapter, then restart autoplay if it was started. setAttr, setImages
 * and the other setters only store values, so they must be called before show.
 */
package com.zenbefen.android.factory.comp;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.MXUDataBean;
import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.ui.views.viewpager.SlideViewPager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.comp.slider.LoadImageCallback;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The slider's common part: a pager of mCount images that turns every few seconds while
 * started. A style inflates its slideView in initBaseView before calling it here, and shows the
 * page's title and counter in changPinctureText.
 */
public abstract class CompSliderBaseView extends SliderImageViewBase {
	private static final long AUTOPLAY_DELAY = 4000;

	protected Map<String, String> module_data;
	protected View slideView;
	protected SlideViewPager viewPager;
	protected int width, height, mCount;
	protected int title_textColor, title_font_size;
	protected boolean showTitle;
	protected List<String> titles;
	protected List<SliderDataBean> sliderDatas;
	protected int adTextFontSize, adTextColor, adBackgroundCorner, adBackgroundColor;
	private LoadImageCallback loadImageCallback;
	/**
	 * Set by setPageStart and cleared only by destoryView; setPageStop leaves it true so the next
	 * show resumes autoplay.
	 */
	private boolean started;
	/**
	 * Wraps at the end: with mCount 3 the page after 2 is (2 + 1) % 3 = 0. It reposts itself every
	 * time, even with one page, so it keeps running until setPageStop removes it.
	 */
	private final Runnable autoplay = new Runnable() {
		@Override
		public void run() {
			if (viewPager != null && mCount > 1) {
				viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % mCount);
			}
			Util.getHandler(getContext()).postDelayed(this, AUTOPLAY_DELAY);
		}
	};

	public CompSliderBaseView(Context context) {
		super(context);
	}

	@Override
	public void setAttr(Context context, Map<String, String> module_data, int width, int height) {
		this.module_data = module_data;
		this.width = width;
		this.height = height;
	}

	@Override
	public void setPageIndicator(int indicator) {
		// the styles here show a page counter rather than an indicator
	}

	@Override
	public void setTitles(List<String> titles) {
		this.titles = titles;
	}

	@Override
	public void setHeadItems(List<MXUDataBean> items) {
		// Copied into a new list of the supertype; null stays null.
		sliderDatas = items == null ? null : new ArrayList<SliderDataBean>(items);
	}

	@Override
	public void setImages(int count, LoadImageCallback callback) {
		mCount = count;
		loadImageCallback = callback;
	}

	public void initModuleData() {
		title_textColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompSlider/title_textColor", "#333333");
		title_font_size = ConfigureUtils.getMultiNum(module_data, "attrs/CompSlider/title_font_size", 14);
		// Only the exact text "0" hides titles; any other value, or a missing key, shows them.
		showTitle = !"0".equals(ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/showTitle", "1"));
		adTextFontSize = ConfigureUtils.getMultiNum(module_data, "attrs/CompSlider/ad_textFontSize", 10);
		adTextColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompSlider/ad_textColor", "#ffffff");
		// Configured in dp and stored in pixels through Util.toDip.
		adBackgroundCorner = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/CompSlider/ad_bgCorner", 2));
		adBackgroundColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompSlider/ad_bgColor", "#ff6600");
	}

	/** Puts the pager in a RelativeLayout at the back of slideView. */
	public void initBaseView() {
		// slideView must already be a non-null ViewGroup made by the subclass; the pager goes in
		// at index 0 so it lies behind its title views.
		viewPager = new SlideViewPager(getContext());
		RelativeLayout pagerLayout = new RelativeLayout(getContext());
		pagerLayout.addView(viewPager, new RelativeLayout.LayoutParams(width, height));
		((ViewGroup) slideView).addView(pagerLayout, 0);
	}

	public abstract void initTitleLayout();

	/** Shows the current page's title and counter. */
	public void changPinctureText() {
	}

	public int getRealPosition() {
		// The zero check keeps the modulo from dividing by zero before any images are set.
		return viewPager == null || mCount == 0 ? 0 : viewPager.getCurrentItem() % mCount;
	}

	@Override
	public void show(Context context) {
		// Stopping and clearing first lets show run again without a second timer or duplicate
		// views.
		setPageStop();
		removeAllViews();
		initModuleData();
		initBaseView();
		initTitleLayout();
		viewPager.setAdapter(new SliderAdapter());
		viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				changPinctureText();
			}
		});
		changPinctureText();
		if (started) {
			setPageStart(context);
		}
	}

	@Override
	public void setPageStart(Context context) {
		started = true;
		// Removing before posting keeps repeated starts from stacking two timers.
		Util.getHandler(context).removeCallbacks(autoplay);
		Util.getHandler(context).postDelayed(autoplay, AUTOPLAY_DELAY);
	}

	@Override
	public void setPageStop() {
		Util.getHandler(getContext()).removeCallbacks(autoplay);
	}

	@Override
	public void destoryView() {
		// Cleared so a later show does not restart autoplay on its own.
		started = false;
		setPageStop();
		removeAllViews();
	}

	private class SliderAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return mCount;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A fresh item per page; the callback fills it for this position before it is added,
			// and destroyItem removes it again.
			SliderImageViewItem item = new SliderImageViewItem(getContext());
			if (loadImageCallback != null) {
				loadImageCallback.loadImage(position, item);
			}
			container.addView(item);
			return item;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
