package com.zenbefen.android.factory.pictureedit;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows the picture fitted into the view and centred.
 */
public class ImageViewTouch extends ImageView {

	public ImageViewTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.FIT_CENTER);
	}

	/** Maps the picture's pixels onto the view. */
	public Matrix getImageViewMatrix() {
		return getImageMatrix();
	}
}
