package com.zenbefen.android.factory.bean;

import java.util.List;

/**
 * A special topic's detail: its slides and its headers (list of SpecialBean).
 */
public class SpecialSlideBean {
	private List<Summary> slideImgs;
	private List list;

	public List<Summary> getSlideImgs() {
		return slideImgs;
	}

	public void setSlideImgs(List<Summary> slideImgs) {
		this.slideImgs = slideImgs;
	}

	public List getList() {
		return list;
	}

	public void setList(List list) {
		this.list = list;
	}
}
