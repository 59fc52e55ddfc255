package com.zenbefen.android.factory.pictureedit;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * A sticker: its bitmap, the bitmap's bounds (srcRect) and the matrix placing it on the view.
 */
public class StickerItem {
	public Bitmap bitmap;
	public Matrix matrix = new Matrix();
	public Rect srcRect;

	StickerItem(Bitmap bitmap, float centerX, float centerY) {
		this.bitmap = bitmap;
		srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		matrix.setTranslate(centerX - bitmap.getWidth() / 2f, centerY - bitmap.getHeight() / 2f);
	}

	/** The sticker's box on the view. */
	RectF box() {
		RectF box = new RectF(srcRect);
		matrix.mapRect(box);
		return box;
	}
}
