package com.zenbefen.android.factory.views.comp.slider;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.zenbefen.android.factory.util.Util;

/**
 * Page indicator dots drawn in code: a ring (a page not shown) and a filled dot (the page shown).
 */
public class SliderIndicatorDrawable {
	public static Drawable getCircleDrawable(int color) {
		GradientDrawable circle = new GradientDrawable();
		circle.setShape(GradientDrawable.OVAL);
		circle.setStroke(Util.toDip(1), color);
		return circle;
	}

	public static Drawable getDotDrawable(int color) {
		GradientDrawable dot = new GradientDrawable();
		dot.setShape(GradientDrawable.OVAL);
		dot.setColor(color);
		return dot;
	}
}
