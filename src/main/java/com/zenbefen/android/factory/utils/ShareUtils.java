package com.zenbefen.android.factory.utils;

/**
 * Share texts.
 */
public class ShareUtils {
	public static final int SHARE_CONTENT_LENGTH = 100;

	/** The text shared with a content: its brief, cut to SHARE_CONTENT_LENGTH characters. */
	public static String getShareContent(String content) {
		if (content == null) {
			return "";
		}
		content = content.trim();
		return content.length() > SHARE_CONTENT_LENGTH ? content.substring(0, SHARE_CONTENT_LENGTH) + "..." : content;
	}
}
