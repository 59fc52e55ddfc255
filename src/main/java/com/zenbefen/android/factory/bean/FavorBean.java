/*
 * Carries a favourite in one shape, whether it comes from the local FinalDb table or from the
 * server. Every scalar field except id is a string. indexpic and extra are nested beans that only
 * a server favourite fills. pic2, pic3 and comment_count have setters but no getters.
 */
package com.zenbefen.android.factory.bean;

/**
 * A favourite: a local FinalDb row (id is the row id, data_id the content id), or one of the member's favourites on the server. indexpic and extra come only from the server.
 */
public class FavorBean {
	/**
	 * The local row key, kept apart from data_id, which holds the content's id.
	 */
	private int id;
	private String data_id;
	private String content_id;
	private String app_uniqueid;
	private String mod_uniqueid;
	private String module_id;
	private String title;
	private String pic1;
	private String pic2;
	private String pic3;
	private String tuji_Count;
	private String child_num;
	private String comment_count;
	private String create_time;
	private String update_time;
	private String outlink;
	/**
	 * Nested beans filled only from the server's answer; a local row leaves them null.
	 */
	private IndexPicBean indexpic;
	private ExtraBean extra;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getData_id() {
		return data_id;
	}

	public void setData_id(String data_id) {
		this.data_id = data_id;
	}

	public String getContent_id() {
		return content_id;
	}

	public void setContent_id(String content_id) {
		this.content_id = content_id;
	}

	public String getApp_uniqueid() {
		return app_uniqueid;
	}

	public void setApp_uniqueid(String app_uniqueid) {
		this.app_uniqueid = app_uniqueid;
	}

	public String getMod_uniqueid() {
		return mod_uniqueid;
	}

	public void setMod_uniqueid(String mod_uniqueid) {
		this.mod_uniqueid = mod_uniqueid;
	}

	public String getModule_id() {
		return module_id;
	}

	public void setModule_id(String module_id) {
		this.module_id = module_id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPic1() {
		return pic1;
	}

	public void setPic1(String pic1) {
		this.pic1 = pic1;
	}

	public void setPic2(String pic2) {
		this.pic2 = pic2;
	}

	public void setPic3(String pic3) {
		this.pic3 = pic3;
	}

	public String getTuji_Count() {
		return tuji_Count;
	}

	public void setTuji_Count(String tuji_Count) {
		this.tuji_Count = tuji_Count;
	}

	public String getChild_num() {
		return child_num;
	}

	public void setChild_num(String child_num) {
		this.child_num = child_num;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public String getOutlink() {
		return outlink;
	}

	public void setOutlink(String outlink) {
		this.outlink = outlink;
	}

	public IndexPicBean getIndexpic() {
		return indexpic;
	}

	public void setIndexpic(IndexPicBean indexpic) {
		this.indexpic = indexpic;
	}

	public ExtraBean getExtra() {
		return extra;
	}

	public void setExtra(ExtraBean extra) {
		this.extra = extra;
	}
}
