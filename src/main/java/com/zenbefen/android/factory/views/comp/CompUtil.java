package com.zenbefen.android.factory.views.comp;

import android.content.Context;

import com.zenbefen.android.factory.comp.CompSliderStyle6View;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;

import java.util.Map;

public class CompUtil {
	/** The module's slider (the project has the style 6 slider). */
	public static SliderImageViewBase getSliderImage(Context context, Map<String, String> module_data) {
		return CompSliderStyle6View.getInstance(context);
	}
}
