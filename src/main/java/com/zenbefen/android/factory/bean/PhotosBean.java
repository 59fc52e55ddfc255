/*
 * Carries one photo album as plain fields with getters and setters: its text (title, brief,
 * source, author, keywords), the ids that place it (content, content_fromid, column, bundle,
 * module), comment and child counts, its photos and a share map. Every accessor reads or writes
 * its field directly, so lists and maps passed in are shared with the caller, not copied. Nothing
 * here ties relateImg to imgs; each is set on its own.
 */
package com.zenbefen.android.factory.bean;

import java.util.List;
import java.util.Map;

/**
 * A photo album (module "tuji"): its text, ids and photos, or, in a related list, an album with
 * its thumbnail (relateImg).
 */
public class PhotosBean extends BaseBean {
	private static final long serialVersionUID = 1L;
	private String id;
	private String title;
	private String brief;
	private String source;
	private String author;
	private String content_url;
	private String content_id;
	private String content_fromid;
	private String column_id;
	private String bundle_id;
	private String module_id;
	private String keywords;
	/**
	 * Both counts are strings as given; parse them before comparing or adding, and expect null
	 * when unset.
	 */
	private String comment_num;
	private String child_num;
	/**
	 * A string flag rather than a boolean; this class does not interpret its value.
	 */
	private String isComment;
	private String outlink;
	/**
	 * The album's index picture as an IndexPicBean, separate from the ImageData photos in imgs.
	 */
	private IndexPicBean indexpicBean;
	/**
	 * Null until setImgs is called, so callers iterating it must check for null.
	 */
	private List<ImageData> imgs;
	private ImageData relateImg;
	/**
	 * Null until set; kept as given, with no keys defined by this class.
	 */
	private Map<String, String> shareMap;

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

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getContent_url() {
		return content_url;
	}

	public void setContent_url(String content_url) {
		this.content_url = content_url;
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

	public String getColumn_id() {
		return column_id;
	}

	public void setColumn_id(String column_id) {
		this.column_id = column_id;
	}

	public String getBundle_id() {
		return bundle_id;
	}

	public void setBundle_id(String bundle_id) {
		this.bundle_id = bundle_id;
	}

	public String getModule_id() {
		return module_id;
	}

	public void setModule_id(String module_id) {
		this.module_id = module_id;
	}

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public String getComment_num() {
		return comment_num;
	}

	public void setComment_num(String comment_num) {
		this.comment_num = comment_num;
	}

	public String getChild_num() {
		return child_num;
	}

	public void setChild_num(String child_num) {
		this.child_num = child_num;
	}

	public String getIsComment() {
		return isComment;
	}

	public void setIsComment(String isComment) {
		this.isComment = isComment;
	}

	public String getOutlink() {
		return outlink;
	}

	public void setOutlink(String outlink) {
		this.outlink = outlink;
	}

	public IndexPicBean getIndexpicBean() {
		return indexpicBean;
	}

	public void setIndexpicBean(IndexPicBean indexpicBean) {
		this.indexpicBean = indexpicBean;
	}

	public List<ImageData> getImgs() {
		return imgs;
	}

	public void setImgs(List<ImageData> imgs) {
		this.imgs = imgs;
	}

	public ImageData getRelateImg() {
		return relateImg;
	}

	public void setRelateImg(ImageData relateImg) {
		this.relateImg = relateImg;
	}

	public Map<String, String> getShareMap() {
		return shareMap;
	}

	public void setShareMap(Map<String, String> shareMap) {
		this.shareMap = shareMap;
	}
}
