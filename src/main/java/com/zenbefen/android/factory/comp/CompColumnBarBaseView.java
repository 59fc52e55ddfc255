/*
 * Builds a sideways-scrolling bar of column items from a TabData list: a HorizontalScrollView
 * holds a FrameLayout with the LinearLayout of items and a thin cursor along its bottom.
 * showColunmBar asks the subclass for widths and item views, links each tap to setPosition and the
 * bound ViewPager, then reselects the kept position; setPosition marks the selected child and,
 * after layout, moves the cursor under it and scrolls it toward the centre.
 */
package com.zenbefen.android.factory.comp;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A column bar that scrolls sideways: the items a style makes (getiColumnBarItem), the selected
 * one in the selected colour with the cursor under it, and fade images at the edges when the
 * items do not fit. Tapping an item turns the bound ViewPager.
 */
public abstract class CompColumnBarBaseView extends CompColumnBarBase {
	protected Context mContext;
	/**
	 * Starts empty, but setTagsList can replace it with any reference; showColunmBar calls size()
	 * on it, so it must not be null by then.
	 */
	protected List<TabData> tagsList = new ArrayList<TabData>();
	protected boolean columnAverage;
	/** The most columns that share the width when spread evenly. */
	protected int maxCount = 4;
	protected int itemWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
	protected int tagPading = Util.toDip(5);
	/** Width of the bar that other views take. */
	protected int extraWidthPixels = 0;
	protected int columnFontSize = 16;
	protected boolean isHasFadeView;
	protected ImageView mFadeLeftView;
	protected ImageView mFadeRightView;
	private int columnTextColor = Color.parseColor("#333333");
	private int columnSelectedColor;
	private HorizontalScrollView scrollView;
	private LinearLayout itemLayout;
	private View cursorView;
	private IColumnBarCursor iColumnBarCursor;
	private ViewPager viewPager;
	/**
	 * Index of the selected item; it survives showColunmBar rebuilds and is reset to 0 only when
	 * it no longer fits the new list.
	 */
	private int position;

	public CompColumnBarBaseView(Context context) {
		super(context);
		mContext = context;
		columnSelectedColor = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#ff22ade6");
		setBackgroundColor(Color.WHITE);
		scrollView = new HorizontalScrollView(context);
		scrollView.setHorizontalScrollBarEnabled(false);
		FrameLayout content = new FrameLayout(context);
		itemLayout = new LinearLayout(context);
		// itemLayout sits at the left edge of this frame, so an item's getLeft() is also its x in
		// the frame, which lets placeCursor position the cursor by leftMargin alone.
		content.addView(itemLayout, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		scrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setIColumnBarCursor(new IColumnBarCursor() {
			@Override
			public View getCursorView(Context context) {
				View line = new View(context);
				line.setBackgroundColor(columnSelectedColor);
				return line;
			}
		});
		initFadeView();
	}

	/** Font size and colour from the module's attrs/CompColumnBar. */
	public void setModuleData(Map<String, String> module_data) {
		// The current font size is the fallback, so a missing key keeps the earlier value; call
		// this before showColunmBar, since items get their look when built.
		columnFontSize = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnFontSize", columnFontSize);
		columnTextColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/columnFontColor", "#333333");
	}

	/** The pager that a tap on a column turns. */
	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
	}

	/** The views of the columns. */
	public abstract IColumnBarItem getiColumnBarItem();

	/** Sets itemWidth, and isHasFadeView, before the columns are built. */
	protected abstract void initTagWidth();

	protected void initFadeView() {
		mFadeLeftView = new ImageView(mContext);
		mFadeRightView = new ImageView(mContext);
		addView(mFadeLeftView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.LEFT));
		addView(mFadeRightView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
	}

	/** The item text colour: the selected colour for the selected item. */
	protected ColorStateList getColumnTextColor() {
		// ColorStateList takes the first matching state set, so the selected state must come
		// before the empty set, which matches every view as the default.
		return new ColorStateList(new int[][] {{android.R.attr.state_selected}, {}}, new int[] {columnSelectedColor, columnTextColor});
	}

	@Override
	public CompColumnBarBase setTagsList(List<TabData> tagsList) {
		this.tagsList = tagsList;
		return this;
	}

	@Override
	public CompColumnBarBase setColumnAverage(boolean columnAverage) {
		this.columnAverage = columnAverage;
		return this;
	}

	@Override
	public CompColumnBarBase setIColumnBarCursor(IColumnBarCursor iColumnBarCursor) {
		this.iColumnBarCursor = iColumnBarCursor;
		return this;
	}

	@Override
	public void showColunmBar() {
		// initTagWidth runs first so itemWidth and isHasFadeView are set before any item view is
		// made or the fades are shown.
		initTagWidth();
		itemLayout.removeAllViews();
		IColumnBarItem item = getiColumnBarItem();
		for (int i = 0; i < tagsList.size(); i++) {
			final int index = i;
			View view = item.getItemView(i, tagsList.get(i));
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setPosition(index);
					if (viewPager != null) {
						viewPager.setCurrentItem(index);
					}
				}
			});
			itemLayout.addView(view);
		}
		FrameLayout content = (FrameLayout) itemLayout.getParent();
		if (cursorView != null) {
			content.removeView(cursorView);
		}
		cursorView = iColumnBarCursor == null ? null : iColumnBarCursor.getCursorView(mContext);
		if (cursorView != null) {
			// Starts at zero width, 2dp high along the bottom; placeCursor gives it the selected
			// item's width and left margin after layout.
			content.addView(cursorView, new FrameLayout.LayoutParams(0, Util.toDip(2), Gravity.BOTTOM));
		}
		Util.setVisibility(mFadeLeftView, isHasFadeView ? VISIBLE : GONE);
		Util.setVisibility(mFadeRightView, isHasFadeView ? VISIBLE : GONE);
		// Keeps the selection across rebuilds: position 5 with three tabs falls back to 0; with no
		// tabs, setPosition(0) finds no child and the cursor stays unplaced.
		setPosition(position < tagsList.size() ? position : 0);
	}

	@Override
	public int getPosition() {
		return position;
	}

	/** Selects the column: its colour, the cursor under it, scrolled into sight. */
	public void setPosition(int position) {
		this.position = position;
		for (int i = 0; i < itemLayout.getChildCount(); i++) {
			itemLayout.getChildAt(i).setSelected(i == position);
		}
		// Posted because item widths and offsets are zero until the views are laid out; running
		// placeCursor later reads their real sizes.
		post(new Runnable() {
			@Override
			public void run() {
				placeCursor();
			}
		});
	}

	private void placeCursor() {
		View item = itemLayout.getChildAt(position);
		if (item == null || cursorView == null) {
			return;
		}
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) cursorView.getLayoutParams();
		lp.width = item.getWidth();
		lp.leftMargin = item.getLeft();
		cursorView.setLayoutParams(lp);
		// Centres the item in the scroll view: left 300, width 100 and view width 400 give 300 -
		// (400 - 100) / 2 = 150; near the start the target can be negative, and the scroll view
		// clamps it to its left end.
		scrollView.smoothScrollTo(item.getLeft() - (scrollView.getWidth() - item.getWidth()) / 2, 0);
	}
}
