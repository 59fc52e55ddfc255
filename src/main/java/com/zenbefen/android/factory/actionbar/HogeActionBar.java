/*
 * Builds a white action bar in code as a FrameLayout. It holds a centred single-line title, a left
 * row and a right menu row on top of it, and a one-pixel divider at the bottom. The constructor
 * creates the back arrow and adds it as the first left view under BACK. Left views and menus both
 * go through add. add detaches the view from any parent, gives it the menu id, optionally adds 10
 * dp side padding, and sets a click handler that reports that id to the listener given at
 * construction.
 */
package com.zenbefen.android.factory.actionbar;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.util.Util;

/**
 * The screens' action bar: left views (the back view has id -2), a title, right menus and a
 * bottom divider. A tap on a left view or a menu goes to the listener's onMenuClick(id, view).
 */
public class HogeActionBar extends FrameLayout {
	/**
	 * Id given to the back view and passed to onMenuClick when it is tapped.
	 */
	public static final int BACK = -2;
	/**
	 * Bar height in dp; the base screens convert it with Util.toDip for their layout params.
	 */
	public static final int HEIGHT_DP = 45;

	public interface OnMenuClickListener {
		void onMenuClick(int mid, View v);
	}

	private final LinearLayout leftLayout;
	private final LinearLayout menuLayout;
	private final TextView titleView;
	private final View divider;
	private final ImageView backView;
	private final OnMenuClickListener listener;

	public HogeActionBar(Context context, OnMenuClickListener listener) {
		super(context);
		this.listener = listener;
		// This fixed id lets the base screens place content BELOW the bar in a RelativeLayout.
		setId(R.id.hoge_action_bar);
		setBackgroundColor(Color.WHITE);
		titleView = new TextView(context);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		titleView.setTextColor(Color.BLACK);
		titleView.setSingleLine(true);
		// The title is added first, so the left and right rows, added after it, draw over it where
		// they overlap.
		addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		leftLayout = new LinearLayout(context);
		addView(leftLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.LEFT));
		menuLayout = new LinearLayout(context);
		addView(menuLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
		divider = new View(context);
		divider.setBackgroundColor(Color.parseColor("#dddddd"));
		addView(divider, new LayoutParams(LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM));
		backView = new ImageView(context);
		backView.setImageResource(android.R.drawable.ic_media_rew);
		backView.setContentDescription("back");
		backView.setPadding(Util.toDip(10), 0, Util.toDip(10), 0);
		addLeftView(BACK, backView);
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setTitleColor(int color) {
		titleView.setTextColor(color);
	}

	public View getTitleView() {
		return titleView;
	}

	public View getBackView() {
		return backView;
	}

	public void setBackView(int resId) {
		backView.setImageResource(resId);
	}

	public void hideDivider() {
		divider.setVisibility(View.GONE);
	}

	public void setDividerVisible(boolean visible) {
		divider.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setDividerColor(int color) {
		divider.setBackgroundColor(color);
	}

	public void addMenu(int mid, View view) {
		addMenu(mid, view, true);
	}

	/** Adds a right menu; with padding it gets the bar's side padding. */
	public void addMenu(int mid, View view, boolean padding) {
		add(menuLayout, mid, view, padding);
	}

	/**
	 * Looks the id up only inside the right row; an unknown id does nothing.
	 */
	public void removeMenu(int mid) {
		View v = menuLayout.findViewById(mid);
		if (v != null) {
			menuLayout.removeView(v);
		}
	}

	public void addLeftView(int mid, View view) {
		addLeftView(mid, view, true);
	}

	public void addLeftView(int mid, View view, boolean padding) {
		add(leftLayout, mid, view, padding);
	}

	/**
	 * This also removes the back view, since it lives in the left row.
	 */
	public void removeAllLeftView() {
		leftLayout.removeAllViews();
	}

	/**
	 * A view that already has a parent is removed from it first, because addView throws for a view
	 * that still has a parent.
	 */
	private void add(LinearLayout layout, final int mid, View view, boolean padding) {
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		view.setId(mid);
		if (padding) {
			view.setPadding(Util.toDip(10), 0, Util.toDip(10), 0);
		}
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// listener may be null; a tap then does nothing.
				if (listener != null) {
					listener.onMenuClick(mid, v);
				}
			}
		});
		// Keeps the caller's LinearLayout params so their width and margins survive. Any other
		// kind of params is replaced by wrap-content width and full height; only the gravity is
		// forced.
		LinearLayout.LayoutParams lp = view.getLayoutParams() instanceof LinearLayout.LayoutParams ? (LinearLayout.LayoutParams) view.getLayoutParams()
				: new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		lp.gravity = Gravity.CENTER_VERTICAL;
		layout.addView(view, lp);
		if (view instanceof TextView) {
			((TextView) view).setGravity(Gravity.CENTER_VERTICAL);
		}
	}
}
