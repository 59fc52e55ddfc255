package com.zenbefen.android.factory.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that can sit inside another one: it keeps a horizontal drag while it can still
 * scroll that way, and lets the outer pager have it at its ends.
 */
public class NestViewPager extends ViewPager {
	private float lastX;

	public NestViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (getParent() != null) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				lastX = ev.getX();
				getParent().requestDisallowInterceptTouchEvent(true);
			} else if (ev.getAction() == MotionEvent.ACTION_MOVE && ev.getX() != lastX) {
				getParent().requestDisallowInterceptTouchEvent(canScrollHorizontally(ev.getX() > lastX ? -1 : 1));
				lastX = ev.getX();
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
