/*
 * Each setNum call rebuilds a row of dot views. Only the dot at the selected index gets the
 * selected state, which weather_dot uses to draw it differently.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.modweatherstyle1.R;
import com.zenbefen.android.factory.util.Util;

/**
 * The weather pages' dots: one per page, the selected page's dot marked.
 */
public class WeatherRoundView extends LinearLayout {
	public WeatherRoundView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/**
	 * For example, count 3 with selected 1 gives three dots with the middle one marked. A selected
	 * outside 0..count-1 marks none, and count 0 leaves the row empty.
	 */
	public void setNum(int count, int selected) {
		removeAllViews();
		int size = Util.toDip(6);
		for (int i = 0; i < count; i++) {
			View dot = new View(getContext());
			dot.setBackgroundResource(R.drawable.weather_dot);
			dot.setSelected(i == selected);
			LayoutParams lp = new LayoutParams(size, size);
			// Half a dot size of margin on each side puts one full dot size between neighbours.
			lp.setMargins(size / 2, 0, size / 2, 0);
			addView(dot, lp);
		}
	}
}
