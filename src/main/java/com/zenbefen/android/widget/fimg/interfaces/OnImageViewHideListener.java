package com.zenbefen.android.widget.fimg.interfaces;

/** Told when a tap on the picture hides the screen's controls. */
public interface OnImageViewHideListener {
	void hide();
}
