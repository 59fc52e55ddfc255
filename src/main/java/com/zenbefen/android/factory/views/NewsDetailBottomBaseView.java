package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The base of a detail screen's bottom bar. The constructors build nothing: the subclass inflates
 * its row and then calls initView and setListeners.
 */
public class NewsDetailBottomBaseView extends LinearLayout {
	public NewsDetailBottomBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public NewsDetailBottomBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NewsDetailBottomBaseView(Context context) {
		super(context);
	}

	protected void initView(View view) {
	}

	/** The dark look of the photo album screen. */
	public void initPhotoView() {
	}

	public void changeStyle(boolean isNight) {
	}

	public void setListeners() {
	}

	public void setCommentNum(String num) {
	}
}
