package com.zenbefen.android.widget.fimg.zoom;

import android.view.View;

/** The listeners of a PhotoView. */
public class PhotoViewAttacher {
	/** A single tap on the view, at x, y in the view. */
	public interface OnViewTapListener {
		void onViewTap(View view, float x, float y);
	}
}
