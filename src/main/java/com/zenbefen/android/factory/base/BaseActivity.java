/*
 * Base of the app's screens. onCreate sets the context, the extras bundle and the inflater, and
 * builds a fling detector. dispatchTouchEvent feeds every touch to that detector before normal
 * dispatch, so swipes are seen even over child views that consume touches. A qualifying fling runs
 * left2Right, which closes the screen, or right2Left, which does nothing unless overridden.
 */
package com.zenbefen.android.factory.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;

import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.CustomToast;

/**
 * A screen with the intent's extras in bundle (never null) and the swipe hooks: a horizontal
 * fling calls left2Right() or right2Left().
 */
public class BaseActivity extends FragmentActivity {
	protected Context mContext;
	protected Bundle bundle;
	protected LayoutInflater mLayoutInflater;
	private GestureDetector swipeDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// Screens read extras from bundle without null checks; an intent with no extras gets an
		// empty Bundle.
		bundle = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
		mLayoutInflater = LayoutInflater.from(this);
		swipeDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
				// A fling counts only if it is mostly horizontal and long enough. The horizontal
				// speed must be at least twice the vertical speed, and the move must cover at
				// least 100 dp. For example, vx 1000 with vy 400 passes the first test, but with
				// vy 600 it fails. e1 can be null when the down event was not seen.
				if (e1 == null || Math.abs(vx) < 2 * Math.abs(vy) || Math.abs(e2.getX() - e1.getX()) < Util.toDip(100)) {
					return false;
				}
				if (vx > 0) {
					left2Right();
				} else {
					right2Left();
				}
				return true;
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector's result is ignored, so the event still reaches the views.
		swipeDetector.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	/** A left-to-right swipe: closes the screen. */
	protected void left2Right() {
		finish();
	}

	/** A right-to-left swipe. */
	protected void right2Left() {
	}

	public void showToast(String text, int duration) {
		CustomToast.showToast(this, text, duration);
	}

	public void showToast(int resId, int duration) {
		CustomToast.showToast(this, resId, duration);
	}
}
