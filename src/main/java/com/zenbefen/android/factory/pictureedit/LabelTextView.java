/*
 * Keeps text labels in insertion order, draws them over the picture and lets a finger drag one. A
 * touch that starts on a label captures the gesture, and each move shifts that label by how far
 * the finger went since the previous event.
 */
package com.zenbefen.android.factory.pictureedit;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.LinkedHashMap;

/**
 * Text labels over the picture, each moved by dragging it.
 */
public class LabelTextView extends View {
	private LinkedHashMap<Integer, TextItem> bank = new LinkedHashMap<Integer, TextItem>();
	private int nextId;
	private TextItem current;
	private float lastX, lastY;

	public LabelTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Adds a label in the middle of the view. */
	public void addText(Typeface typeface, String text) {
		// Before layout, width and height are 0, so the label is centred on the top-left corner.
		bank.put(nextId++, new TextItem(typeface, text, getWidth() / 2f, getHeight() / 2f));
		invalidate();
	}

	public LinkedHashMap<Integer, TextItem> getBank() {
		return bank;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (TextItem item : bank.values()) {
			item.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				current = null;
				// The last label containing the point wins, which is the one drawn on top.
				for (TextItem item : bank.values()) {
					if (item.box().contains(x, y)) {
						current = item;
					}
				}
				if (current == null) {
					// When no label is hit, returning false leaves this gesture to the views
					// underneath.
					return false;
				}
				getParent().requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_MOVE:
				if (current != null) {
					current.x += x - lastX;
					current.y += y - lastY;
					invalidate();
				}
				break;
			default:
				// Up, cancel and any other action, such as a second finger, end the drag.
				current = null;
		}
		lastX = x;
		lastY = y;
		return true;
	}
}
