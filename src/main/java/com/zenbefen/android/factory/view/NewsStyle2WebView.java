/*
 * Passes each scroll change of the WebView on to at most one listener. Setting a new listener
 * replaces the old one, and setting null stops the calls.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The article's WebView: tells a callback how far the page has scrolled.
 */
public class NewsStyle2WebView extends WebView {
	public interface INewsStyle2WebScroll {
		void onScrollChanged(int l, int t, int oldl, int oldt);
	}

	private INewsStyle2WebScroll callBack;

	public NewsStyle2WebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setWebScrollCallBack(INewsStyle2WebScroll callBack) {
		this.callBack = callBack;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Calls super first so the WebView handles the scroll before the listener sees the
		// offsets.
		super.onScrollChanged(l, t, oldl, oldt);
		if (callBack != null) {
			callBack.onScrollChanged(l, t, oldl, oldt);
		}
	}
}
