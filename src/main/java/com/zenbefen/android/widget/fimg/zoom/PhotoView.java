/*
 * Shows a picture through two matrices. base fits the drawable centred in the view and is rebuilt
 * by fit whenever the picture or size changes. zoom holds the user's scale and shift on top of
 * base. Pinch, double tap and drag all change zoom and then go through apply, which keeps the
 * picture centred or gapless before setting base then zoom as the image matrix.
 */
package com.zenbefen.android.widget.fimg.zoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.zenbefen.android.widget.fimg.interfaces.OnImageViewHideListener;
import com.zenbefen.android.widget.fimg.interfaces.OnImageViewShowListener;

/**
 * An ImageView that fits its picture in the middle and zooms it: pinch scales between 1x and 3x,
 * a double tap switches between 1x and 2x, a drag moves the zoomed picture (at its edge the drag
 * goes to the parent, e.g. a pager). A single tap goes to the view-tap listener and takes turns
 * telling the hide listener (first) and the show listener.
 */
public class PhotoView extends ImageView {
	private static final float MAX_SCALE = 3f;
	private static final float DOUBLE_TAP_SCALE = 2f;
	private final Matrix base = new Matrix();
	private final Matrix zoom = new Matrix();
	private final float[] values = new float[9];
	private final GestureDetector gestures;
	private final ScaleGestureDetector scaler;
	private PhotoViewAttacher.OnViewTapListener tapListener;
	private OnImageViewShowListener showListener;
	private OnImageViewHideListener hideListener;
	private boolean hidden;
	/**
	 * Where the last confirmed single tap landed, kept for performClick, which takes no arguments.
	 */
	private float tapX, tapY;

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setScaleType(ScaleType.MATRIX);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				tapX = e.getX();
				tapY = e.getY();
				return performClick();
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// 1.01 instead of 1 allows for float error: any zoom goes back to fit, and an
				// unzoomed picture goes to 2x about the tap.
				scaleTo(getScale() > 1.01f ? 1f : DOUBLE_TAP_SCALE, e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				RectF r = rect();
				// dx < 0 means the finger moved right, toward the picture's left edge; 0.5 px of
				// slack absorbs rounding.
				boolean atEdge = dx < 0 ? r.left >= -0.5f : r.right <= getWidth() + 0.5f;
				if (getScale() <= 1.01f || (atEdge && !scaler.isInProgress())) {
					getParent().requestDisallowInterceptTouchEvent(false);
					return false;
				}
				zoom.postTranslate(-dx, -dy);
				apply();
				return true;
			}
		});
		scaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector d) {
				// The target is clamped: at 2.5x a pinch factor of 1.5 asks for 3.75x but gets 3x.
				scaleTo(Math.max(1f, Math.min(MAX_SCALE, getScale() * d.getScaleFactor())), d.getFocusX(), d.getFocusY());
				return true;
			}
		});
	}

	public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
		tapListener = listener;
	}

	public void setOnImageViewShowListener(OnImageViewShowListener listener) {
		showListener = listener;
	}

	public void setOnImageViewHideListener(OnImageViewHideListener listener) {
		hideListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
			// This is decided once per gesture: a zoomed picture keeps the parent from taking the
			// drag, and an unzoomed one lets a pager swipe past it.
			getParent().requestDisallowInterceptTouchEvent(getScale() > 1.01f);
		}
		scaler.onTouchEvent(ev);
		gestures.onTouchEvent(ev);
		return true;
	}

	@Override
	public boolean performClick() {
		super.performClick();
		if (tapListener != null) {
			tapListener.onViewTap(this, tapX, tapY);
		}
		// The flag flips even with no listener set, so the first tap always means hide and the
		// next means show.
		hidden = !hidden;
		if (hidden && hideListener != null) {
			hideListener.hide();
		} else if (!hidden && showListener != null) {
			showListener.show();
		}
		return true;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fit();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		fit();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	/** Fits the picture in the view, unzoomed. */
	private void fit() {
		Drawable d = getDrawable();
		// ImageView's constructor can set a picture before this class's field initialisers run, so
		// zoom may still be null here; a zero width means no layout yet.
		if (zoom == null || d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 || getWidth() == 0) {
			return;
		}
		base.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()), new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		zoom.reset();
		apply();
	}

	private float getScale() {
		zoom.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	private void scaleTo(float scale, float x, float y) {
		// zoom only ever gets uniform scales, so MSCALE_X is the current zoom; going from 2x to
		// 1x, by is 0.5 about the point.
		float by = scale / getScale();
		zoom.postScale(by, by, x, y);
		apply();
	}

	/** The picture's bounds on the view. */
	private RectF rect() {
		Drawable d = getDrawable();
		RectF r = new RectF(0, 0, d == null ? 0 : d.getIntrinsicWidth(), d == null ? 0 : d.getIntrinsicHeight());
		Matrix m = new Matrix(base);
		m.postConcat(zoom);
		m.mapRect(r);
		return r;
	}

	/** Keeps the picture centred where it is smaller than the view and without gaps elsewhere. */
	private void apply() {
		RectF r = rect();
		zoom.postTranslate(offset(r.left, r.right, getWidth()), offset(r.top, r.bottom, getHeight()));
		Matrix m = new Matrix(base);
		m.postConcat(zoom);
		setImageMatrix(m);
	}

	private static float offset(float start, float end, int size) {
		if (end - start <= size) {
			// Centres the picture when it fits: 300 px wide in 500 px, starting at 50, gives (500
			// - 300) / 2 - 50 = 50.
			return (size - (end - start)) / 2 - start;
		}
		// Otherwise it only closes a gap: a start at 20 shifts by -20, and an end short of the
		// view pulls the picture out to meet the edge.
		return start > 0 ? -start : end < size ? size - end : 0;
	}
}
