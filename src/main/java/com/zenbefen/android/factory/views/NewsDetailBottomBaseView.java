package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.util.MixBottomLayoutListener;

/**
 * The base of a detail screen's bottom bar. The constructors only build the layout: the subclass
 * inflates its row and calls initView and setListeners itself, once its fields can be set.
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

	/** The dark look of the bar under a photo album. */
	public void initPhotoView() {
	}

	/** Day or night colours. */
	public void changeStyle(boolean isNight) {
	}

	public void setListeners() {
	}

	public void setCallBackListener(MixBottomLayoutListener listener) {
	}

	/** The comment count on the badge. */
	public void setCommentNum(String num) {
	}
}
