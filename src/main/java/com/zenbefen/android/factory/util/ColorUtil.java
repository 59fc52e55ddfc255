package com.zenbefen.android.factory.util;

import android.graphics.Color;

public class ColorUtil {
	/** The colour of a "#rrggbb"/"#aarrggbb" text; black when it is not one. */
	public static int getColor(String color) {
		try {
			return Color.parseColor(color.trim());
		} catch (RuntimeException e) {
			return Color.BLACK;
		}
	}
}
