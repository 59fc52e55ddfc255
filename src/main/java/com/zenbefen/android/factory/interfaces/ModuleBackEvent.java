package com.zenbefen.android.factory.interfaces;

/**
 * A module screen that can be left: by a left-to-right swipe or its back button.
 */
public interface ModuleBackEvent {
	void left2Right();

	void goBack();
}
