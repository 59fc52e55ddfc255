package com.zenbefen.android.factory.pictureedit;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import com.zenbefen.android.factory.util.Util;

/**
 * A text label placed on the view: centred on x, baseline at y.
 */
public class TextItem {
	private String text;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	float x, y;

	TextItem(Typeface typeface, String text, float centerX, float centerY) {
		this.text = text;
		paint.setTypeface(typeface);
		paint.setTextSize(Util.toDip(20));
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setShadowLayer(Util.toDip(2), 0, 0, Color.BLACK);
		Paint.FontMetrics fm = paint.getFontMetrics();
		x = centerX;
		y = centerY - (fm.ascent + fm.descent) / 2;
	}

	void draw(Canvas canvas) {
		canvas.drawText(text, x, y, paint);
	}

	/** The label's box on the view. */
	RectF box() {
		float half = paint.measureText(text) / 2;
		Paint.FontMetrics fm = paint.getFontMetrics();
		return new RectF(x - half, y + fm.ascent, x + half, y + fm.descent);
	}

	/** Draws the label onto the picture, given the matrix that shows the picture on the view. */
	public void drawText(Canvas canvas, Matrix imageMatrix) {
		Matrix inverse = new Matrix();
		imageMatrix.invert(inverse);
		canvas.save();
		canvas.concat(inverse);
		draw(canvas);
		canvas.restore();
	}
}
