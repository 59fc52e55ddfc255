/*
 * Holds the URL of a content's index picture; PhotosBean keeps one in its indexpicBean field.
 */
package com.zenbefen.android.factory.bean;

/**
 * A content's index (head) picture.
 */
public class IndexPicBean extends BaseBean {
	private static final long serialVersionUID = 1L;
	private String url;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
