package com.zenbefen.android.factory.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public class ViewBackGroundUtil {
	/** A rounded rectangle: corner radius in px, fill colour, stroke width in px and colour. */
	public static Drawable myCustomShape(int corner, int fillColor, int strokeWidth, int strokeColor) {
		GradientDrawable shape = new GradientDrawable();
		shape.setCornerRadius(corner);
		shape.setColor(fillColor);
		shape.setStroke(strokeWidth, strokeColor);
		return shape;
	}
}
