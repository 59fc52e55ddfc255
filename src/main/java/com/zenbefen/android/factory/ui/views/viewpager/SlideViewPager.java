/*
 * Reports the start and end of a touch to an optional listener before normal paging handles the
 * event.
 */
package com.zenbefen.android.factory.ui.views.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

/**
 * A ViewPager that tells when a touch starts and ends (to stop and restart autoplay).
 */
public class SlideViewPager extends ViewPager {
	public interface OnDispatchTouchEventListener {
		void onTouchDown();

		void onTouchUp();
	}

	private OnDispatchTouchEventListener listener;

	public SlideViewPager(Context context) {
		super(context);
	}

	public void setOnDispatchTouchEventListener(OnDispatchTouchEventListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (listener != null) {
			// This runs before super, so the listener hears every gesture even when a page
			// consumes it; getAction() is compared unmasked, so only the first finger's down and
			// the final up or cancel match.
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				listener.onTouchDown();
			} else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
				listener.onTouchUp();
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
