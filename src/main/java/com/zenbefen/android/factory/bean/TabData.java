package com.zenbefen.android.factory.bean;

/**
 * A tab: its title and the tag that tells what it lists.
 */
public class TabData {
	private String title;
	private int tag;

	public TabData(String title, int tag) {
		this.title = title;
		this.tag = tag;
	}

	public String getTitle() {
		return title;
	}

	public int getTag() {
		return tag;
	}
}
