/*
 * Holds a slide's title and the ad flag with its badge text and style strings; MXUDataBean extends
 * it with the image and link of a home-screen slide.
 */
package com.zenbefen.android.factory.bean;

/**
 * A slide's title and its ad badge (text, size, colours, corner; empty fields take the slider's own).
 */
public class SliderDataBean {
	private String title;
	private boolean ad;
	private String ad_text;
	/**
	 * These four style fields have no setters, so they stay null unless set through reflection.
	 */
	private String ad_textFontSize;
	private String ad_bgColor;
	private String ad_textColor;
	private String ad_bgCorner;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isAd() {
		return ad;
	}

	public void setAd(boolean ad) {
		this.ad = ad;
	}

	public String getAd_text() {
		return ad_text;
	}

	public void setAd_text(String ad_text) {
		this.ad_text = ad_text;
	}

	public String getAd_textFontSize() {
		return ad_textFontSize;
	}

	public String getAd_bgColor() {
		return ad_bgColor;
	}

	public String getAd_textColor() {
		return ad_textColor;
	}

	public String getAd_bgCorner() {
		return ad_bgCorner;
	}

}
