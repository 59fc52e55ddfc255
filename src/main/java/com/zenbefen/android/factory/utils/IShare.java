package com.zenbefen.android.factory.utils;

/**
 * A share platform of the share panel.
 */
public interface IShare {
	/** The name shown on the panel. */
	String getName();
}
