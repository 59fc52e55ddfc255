/*
 * Every loadingImg variant goes through build, which gives up on a null view or a destroyed
 * activity, sets the placeholder directly when the url is empty, and otherwise returns a Glide
 * request that shows the placeholder both while loading and on failure. The caller then chooses a
 * fade-in (crossFade) or no animation (dontAnimate) and starts the load with into. The two static
 * fields hold placeholder drawable ids.
 */
package com.zenbefen.android.factory.util.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.zenbefen.android.factory.R;

/**
 * Loads images into views with Glide, with a placeholder while loading.
 */
public class ImageLoaderUtil {
	/**
	 * loading_400 is the placeholder that the overloads without a placeholder argument use.
	 */
	public static int loading_50 = R.drawable.loading_50;
	public static int loading_400 = R.drawable.loading_400;

	public static void loadingImg(Context context, String url, ImageView view) {
		// Width and height of 0 leave the size to the view, because build only resizes when both
		// are above zero.
		loadingImg(context, url, view, loading_400, 0, 0);
	}

	public static void loadingImg(Context context, String url, ImageView view, int width, int height) {
		loadingImg(context, url, view, loading_400, width, height);
	}

	/**
	 * Loads url into view at width x height px (0: the view's size), showing placeholder until
	 * it is there and when it fails.
	 */
	public static void loadingImg(Context context, String url, ImageView view, int placeholder, int width, int height) {
		DrawableRequestBuilder<String> request = build(context, url, view, placeholder, width, height);
		if (request != null) {
			// The image fades in over the placeholder.
			request.crossFade().into(view);
		}
	}

	/** As loadingImg, with listener (unused) and without the fade-in when noAnim. */
	public static void loadingImg(Context context, String url, ImageView view, int placeholder, Object listener, boolean noAnim, boolean cache, int width, int height) {
		if (noAnim) {
			loadingImgWithOutAnim(context, url, view, placeholder, width, height);
		} else {
			loadingImg(context, url, view, placeholder, width, height);
		}
	}

	public static void loadingImgWithOutAnim(Context context, String url, ImageView view, int placeholder, int width, int height) {
		DrawableRequestBuilder<String> request = build(context, url, view, placeholder, width, height);
		if (request != null) {
			request.dontAnimate().into(view);
		}
	}

	private static DrawableRequestBuilder<String> build(Context context, String url, ImageView view, int placeholder, int width, int height) {
		// Glide will not start a load for a destroyed activity, so build returns null and the
		// caller skips the load.
		if (view == null || (context instanceof Activity && ((Activity) context).isDestroyed())) {
			return null;
		}
		if (TextUtils.isEmpty(url)) {
			// With no url, the placeholder is set at once and no request is made.
			view.setImageResource(placeholder);
			return null;
		}
		DrawableRequestBuilder<String> request = Glide.with(context).load(url).placeholder(placeholder).error(placeholder);
		// Both sizes must be positive: 200 x 300 loads at 200 x 300 px, while 200 x 0 loads at the
		// view's size.
		return width > 0 && height > 0 ? request.override(width, height) : request;
	}

	public static void loadingImg(Context context, String url, ImageView view, int placeholder) {
		loadingImg(context, url, view, placeholder, 0, 0);
	}
}
