package com.zenbefen.android.widget.fimg.interfaces;

/** Told when a tap on the picture brings the screen's controls back. */
public interface OnImageViewShowListener {
	void show();
}
