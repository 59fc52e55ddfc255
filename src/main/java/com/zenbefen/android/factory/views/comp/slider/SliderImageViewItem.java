/*
 * Holds one slider page as a frame filled by a single ImageView, which getImageView hands out so
 * the page's picture can be set.
 */
package com.zenbefen.android.factory.views.comp.slider;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * One page of a slider: its image.
 */
public class SliderImageViewItem extends FrameLayout {
	private final ImageView imageView;

	public SliderImageViewItem(Context context) {
		super(context);
		imageView = new ImageView(context);
		// CENTER_CROP fills the page without gaps.
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public ImageView getImageView() {
		return imageView;
	}
}
