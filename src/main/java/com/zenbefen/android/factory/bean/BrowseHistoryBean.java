/*
 * Holds one browse-history entry as plain strings with setters only. The content's id, source id,
 * image, link, module, title and publish time are kept beside the extra text and save_time.
 */
package com.zenbefen.android.factory.bean;

/**
 * A FinalDb row of the browse history: a content the user opened (id is module_id + "_" + content id)
 * and when (save_time, ms).
 */
public class BrowseHistoryBean {
	/**
	 * Built from module_id and the content id, so the same content opened in two modules gives two
	 * distinct ids.
	 */
	private String id;
	private String content_id;
	private String content_fromid;
	private String imgUrl;
	private String outlink;
	private String module_id;
	private String title;
	private String publish_time;
	private String extra;
	private String save_time;

	public void setId(String id) {
		this.id = id;
	}

	public void setContent_id(String content_id) {
		this.content_id = content_id;
	}

	public void setContent_fromid(String content_fromid) {
		this.content_fromid = content_fromid;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setOutlink(String outlink) {
		this.outlink = outlink;
	}

	public void setModule_id(String module_id) {
		this.module_id = module_id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setPublish_time(String publish_time) {
		this.publish_time = publish_time;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setSave_time(String save_time) {
		this.save_time = save_time;
	}
}
