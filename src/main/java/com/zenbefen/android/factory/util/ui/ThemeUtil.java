/*
 * Sets image or background resources on views, and builds a button background that switches
 * between a pressed drawable and a normal one.
 */
package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.ImageView;

public class ThemeUtil {
	public static void setImageResource(Context context, ImageView view, int resId) {
		view.setImageResource(resId);
	}

	public static void setBackground(Context context, View view, int resId) {
		view.setBackgroundResource(resId);
	}

	/** A button background: pressed while pressed, normal otherwise. */
	public static Drawable getButtonSelector(Drawable pressed, Drawable normal) {
		StateListDrawable selector = new StateListDrawable();
		selector.addState(new int[] { android.R.attr.state_pressed }, pressed);
		// The empty state set matches every state, so it has to come after the pressed one,
		// because StateListDrawable uses the first state that matches.
		selector.addState(new int[] {}, normal);
		return selector;
	}
}
