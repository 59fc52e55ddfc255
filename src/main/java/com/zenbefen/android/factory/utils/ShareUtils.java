package com.zenbefen.android.factory.utils;

/**
 * Share text helpers.
 */
public class ShareUtils {
	/** The text shared with a content: its brief, or "" when there is none. */
	public static String getShareContent(String brief) {
		return brief == null ? "" : brief;
	}
}
