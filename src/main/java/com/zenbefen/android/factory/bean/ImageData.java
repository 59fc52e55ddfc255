package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * An image: its URL and the text that goes with it.
 */
public class ImageData implements Serializable {
	public String url;
	public String content;

	public String getUrl() {
		return url;
	}

	public String getContent() {
		return content;
	}
}
