package com.zenbefen.android.factory.views.comp.slider;

public interface LoadImageCallback {
	/** Loads the image of page pos into its item. */
	void loadImage(int pos, SliderImageViewItem slideItem);
}
