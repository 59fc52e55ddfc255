/*
 * Carries one list entry as plain string fields with matching getters and setters: what a card
 * shows (title, image URL, source, click_num, tuji_num, publish time) and the ids and outlink
 * needed to open it. SpecialContent extends it with special-topic column fields.
 */
package com.zenbefen.android.factory.bean;

import java.util.List;

/**
 * One content of a list (an article, album, topic, ...): what a card shows and what opening it needs.
 */
public class ItemBaseBean {
	private String id;
	private String module_id;
	private String content_id;
	private String content_fromid;
	private String title;
	private String imgUrl;
	private String outlink;
	private String source;
	/**
	 * Counts and the publish time are stored as strings exactly as given, so callers must parse
	 * them and cope with null or non-numeric text before doing any arithmetic.
	 */
	private String click_num;
	private String tuji_num;
	private String publish_time;
	/**
	 * Null until set; getChild_datas returns this same list, so a caller's changes to it show up
	 * here too.
	 */
	private List<String> child_datas;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getModule_id() {
		return module_id;
	}

	public void setModule_id(String module_id) {
		this.module_id = module_id;
	}

	public String getContent_id() {
		return content_id;
	}

	public void setContent_id(String content_id) {
		this.content_id = content_id;
	}

	public String getContent_fromid() {
		return content_fromid;
	}

	public void setContent_fromid(String content_fromid) {
		this.content_fromid = content_fromid;
	}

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

	public String getOutlink() {
		return outlink;
	}

	public void setOutlink(String outlink) {
		this.outlink = outlink;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getClick_num() {
		return click_num;
	}

	public void setClick_num(String click_num) {
		this.click_num = click_num;
	}

	public String getTuji_num() {
		return tuji_num;
	}

	public void setTuji_num(String tuji_num) {
		this.tuji_num = tuji_num;
	}

	public String getPublish_time() {
		return publish_time;
	}

	public void setPublish_time(String publish_time) {
		this.publish_time = publish_time;
	}

	public List<String> getChild_datas() {
		return child_datas;
	}

	public void setChild_datas(List<String> child_datas) {
		this.child_datas = child_datas;
	}
}
