package com.zenbefen.android.factory.views.comp.slider;

import android.content.Context;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.MXUDataBean;

import java.util.List;
import java.util.Map;

/**
 * A slider of images: set its size, titles, items and images, show it, and start or stop its
 * autoplay.
 */
public abstract class SliderImageViewBase extends RelativeLayout {
	public SliderImageViewBase(Context context) {
		super(context);
	}

	public abstract void setAttr(Context context, Map<String, String> module_data, int width, int height);

	public abstract void setPageIndicator(int indicator);

	public abstract void setTitles(List<String> titles);

	public abstract void setHeadItems(List<MXUDataBean> items);

	public abstract void setImages(int count, LoadImageCallback callback);

	/** Builds (or rebuilds) the slider from what was set. */
	public abstract void show(Context context);

	public abstract void setPageStart(Context context);

	public abstract void setPageStop();

	public abstract void destoryView();
}
