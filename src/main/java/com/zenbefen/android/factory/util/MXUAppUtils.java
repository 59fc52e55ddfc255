package com.zenbefen.android.factory.util;

import android.content.Context;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;

public class MXUAppUtils {
	/** Loads the image at width x height px; placeholder 0 takes the default one. */
	public static void loadImage(Context context, ImageData image, ImageView view, int width, int height, int placeholder) {
		ImageLoaderUtil.loadingImg(context, image == null ? null : image.getUrl(), view, placeholder == 0 ? ImageLoaderUtil.loading_400 : placeholder, width, height);
	}
}
