package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.widget.ImageView;

public class ThemeUtil {
	public static void setImageResource(Context context, ImageView view, int resId) {
		view.setImageResource(resId);
	}
}
