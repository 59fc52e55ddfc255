/*
 * Draws stickers in insertion order and edits the one held in current. A touch-down first checks
 * the current sticker's corner handles, then looks for a sticker under the finger. Later moves
 * translate or scale that sticker by the change since the previous event, and mode records which
 * of the two applies.
 */
package com.zenbefen.android.factory.pictureedit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenbefen.android.factory.util.Util;

import java.util.LinkedHashMap;

/**
 * Stickers over the picture. The touched sticker is framed: drag it to move it, drag its
 * lower-right corner to scale it, tap its upper-left corner to remove it.
 */
public class StickerView extends View {
	private static final int NONE = 0, MOVE = 1, SCALE = 2;
	private LinkedHashMap<Integer, StickerItem> bank = new LinkedHashMap<Integer, StickerItem>();
	private int nextId;
	private StickerItem current;
	private int mode;
	private float lastX, lastY;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public StickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStrokeWidth(Util.toDip(2));
	}

	public void addBitImage(Bitmap bitmap) {
		// The new sticker becomes current, so it appears framed; before layout it is centred on
		// (0, 0).
		current = new StickerItem(bitmap, getWidth() / 2f, getHeight() / 2f);
		bank.put(nextId++, current);
		invalidate();
	}

	public LinkedHashMap<Integer, StickerItem> getBank() {
		return bank;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (StickerItem item : bank.values()) {
			canvas.drawBitmap(item.bitmap, item.matrix, null);
		}
		// The frame is drawn after every sticker, so it stays on top of them.
		if (current != null) {
			RectF box = current.box();
			float r = Util.toDip(10);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.WHITE);
			canvas.drawRect(box, paint);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawCircle(box.right, box.bottom, r, paint);
			paint.setColor(Color.RED);
			canvas.drawCircle(box.left, box.top, r, paint);
			paint.setColor(Color.WHITE);
			canvas.drawLine(box.left - r / 2, box.top - r / 2, box.left + r / 2, box.top + r / 2, paint);
			canvas.drawLine(box.left - r / 2, box.top + r / 2, box.left + r / 2, box.top - r / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX(), y = event.getY();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mode = NONE;
				if (current != null) {
					RectF box = current.box();
					// The remove handle is checked first, so on a sticker small enough that both
					// corners are in reach, a tap removes it.
					if (near(x, y, box.left, box.top)) {
						bank.values().remove(current);
						current = null;
						invalidate();
						return true;
					}
					if (near(x, y, box.right, box.bottom)) {
						mode = SCALE;
					}
				}
				if (mode == NONE) {
					current = null;
					// The last sticker containing the point wins, which is the topmost; a touch
					// outside all of them clears current and hides the frame.
					for (StickerItem item : bank.values()) {
						if (item.box().contains(x, y)) {
							current = item;
							mode = MOVE;
						}
					}
				}
				invalidate();
				if (mode == NONE) {
					return false;
				}
				// Keeps parents such as a scroll container from taking over the drag.
				getParent().requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_MOVE:
				if (mode == MOVE) {
					current.matrix.postTranslate(x - lastX, y - lastY);
				} else if (mode == SCALE) {
					RectF box = current.box();
					// Scaling follows the finger's distance from the box centre: going from 100 to
					// 120 px scales the sticker by 1.2 about that centre.
					float before = (float) Math.hypot(lastX - box.centerX(), lastY - box.centerY());
					float after = (float) Math.hypot(x - box.centerX(), y - box.centerY());
					// A zero distance would divide by zero or collapse the sticker, so that step
					// is skipped.
					if (before > 0 && after > 0) {
						current.matrix.postScale(after / before, after / before, box.centerX(), box.centerY());
					}
				}
				invalidate();
				break;
			default:
				// Up, cancel or a second finger end the edit, but current stays framed.
				mode = NONE;
		}
		lastX = x;
		lastY = y;
		return true;
	}

	private boolean near(float x, float y, float px, float py) {
		return Math.hypot(x - px, y - py) <= Util.toDip(20);
	}
}
