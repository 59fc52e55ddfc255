/*
 * Holds the top of a special topic: title, image URL, brief and an array of Summary guide rows.
 */
package com.zenbefen.android.factory.bean;

/**
 * The header of a special topic: picture, title, brief and guide rows.
 */
public class SpecialBean {
	private String title;
	private String imgUrl;
	private String brief;
	/**
	 * May be null; getSummary returns this same array, so writes to its elements change this
	 * object.
	 */
	private Summary[] summary;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public Summary[] getSummary() {
		return summary;
	}

	public void setSummary(Summary[] summary) {
		this.summary = summary;
	}
}
