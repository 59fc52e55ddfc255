/*
 * Holds what a list item needs to show and open one content: id, title, image URL, module id,
 * content_fromid and outlink, each a string with a getter and setter. It repeats a subset of
 * ItemBaseBean's fields but extends BaseBean instead, so the two types are not interchangeable.
 */
package com.zenbefen.android.factory.bean;

/**
 * A content in a list (news, album, topic...): what a list item shows and opens.
 */
public class NewsBean extends BaseBean {
	private static final long serialVersionUID = 1L;
	private String id;
	private String title;
	private String module_id;
	private String content_fromid;
	private String outlink;
	private String imgUrl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getModule_id() {
		return module_id;
	}

	public void setModule_id(String module_id) {
		this.module_id = module_id;
	}

	public String getContent_fromid() {
		return content_fromid;
	}

	public void setContent_fromid(String content_fromid) {
		this.content_fromid = content_fromid;
	}

	public String getOutlink() {
		return outlink;
	}

	public void setOutlink(String outlink) {
		this.outlink = outlink;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
}
