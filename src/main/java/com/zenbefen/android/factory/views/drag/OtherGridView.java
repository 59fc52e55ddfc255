package com.zenbefen.android.factory.views.drag;

import android.content.Context;
import android.util.AttributeSet;

import com.zenbefen.android.factory.ui.views.NoScrollGridView;

/**
 * A grid that shows all its rows, for a list header.
 */
public class OtherGridView extends NoScrollGridView {
	public OtherGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
