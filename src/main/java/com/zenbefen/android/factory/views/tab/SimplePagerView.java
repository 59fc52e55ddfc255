/*
 * Stacks a tab bar over a ViewPager inflated from a layout and keeps the two in step. The pager is
 * handed to the bar, and each page change sets the bar's position through onPageSelected. setViews
 * supplies the pages, and each page is the very view given. The bar's module data and height come
 * from module_data.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.comp.CompColumnBarBaseView;
import com.zenbefen.android.factory.comp.CompColumnBarStyle3;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Pages of views under a tab bar (CompColumnBarStyle3, attrs/CompColumnBar/columnHeight dp high,
 * laid over the top of the pages). Tapping a tab turns the pager; turning the pager selects the tab
 * and calls onPageSelected.
 */
public class SimplePagerView extends FrameLayout implements ViewPager.OnPageChangeListener {
	protected List<View> views = new ArrayList<View>();
	private ViewPager viewPager;
	private View tagLayout;
	private CompColumnBarBaseView columnBar;

	/** tagPagerLayoutId 0 is default_tag_pager_layout; a layout holds tag_layout and tag_pager. */
	public SimplePagerView(Context context, int tagPagerLayoutId, Map<String, String> module_data, HogeActionBar actionBar) {
		super(context);
		// Inflating with this as root puts the layout's views straight into this frame, so
		// tag_pager and tag_layout can be looked up next.
		LayoutInflater.from(context).inflate(tagPagerLayoutId == 0 ? R.layout.default_tag_pager_layout : tagPagerLayoutId, this);
		viewPager = (ViewPager) findViewById(R.id.tag_pager);
		tagLayout = findViewById(R.id.tag_layout);
		columnBar = CompColumnBarStyle3.getInstance(context);
		columnBar.setModuleData(module_data);
		columnBar.setViewPager(viewPager);
		((ViewGroup) tagLayout).addView(columnBar, new LayoutParams(LayoutParams.MATCH_PARENT,
				Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnHeight", 35))));
		// This listener is what makes onPageSelected move the bar's selection when the pager
		// turns.
		viewPager.addOnPageChangeListener(this);
		if (actionBar != null) {
			// the tab bar sits right under the action bar
			actionBar.hideDivider();
		}
	}

	public CompColumnBarBase getCompColumnBarBase() {
		return columnBar;
	}

	public void enableTabBar(boolean enable) {
		tagLayout.setVisibility(enable ? VISIBLE : GONE);
	}

	public void setViews(List<View> views) {
		// The adapter reads this field on every call, so it serves whichever list was set last.
		this.views = views;
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return SimplePagerView.this.views.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself, so identity is the match.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				View view = SimplePagerView.this.views.get(position);
				// A view can have only one parent, so no view in the list may already sit in
				// another layout when its page is built.
				container.addView(view);
				return view;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}

	@Override
	public void onPageSelected(int position) {
		columnBar.setPosition(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
