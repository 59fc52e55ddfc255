/*
 * Extends ItemBaseBean with the fields that place a content inside a special topic: its column
 * name, the column's URL, column number, column id and cssid, all strings with plain getters and
 * setters.
 */
package com.zenbefen.android.factory.bean;

/**
 * A content of a special topic, in its column (specialContentColumn, "null" for none).
 */
public class SpecialContent extends ItemBaseBean {
	private String specialContentColumn;
	private String special_column_url;
	/**
	 * Column number and id are strings as given; parse them before using them as numbers.
	 */
	private String column_num;
	private String columnId;
	private String cssid;

	public String getSpecialContentColumn() {
		return specialContentColumn;
	}

	public void setSpecialContentColumn(String specialContentColumn) {
		this.specialContentColumn = specialContentColumn;
	}

	public String getSpecial_column_url() {
		return special_column_url;
	}

	public void setSpecial_column_url(String special_column_url) {
		this.special_column_url = special_column_url;
	}

	public String getColumn_num() {
		return column_num;
	}

	public void setColumn_num(String column_num) {
		this.column_num = column_num;
	}

	public String getColumnId() {
		return columnId;
	}

	public void setColumnId(String columnId) {
		this.columnId = columnId;
	}

	public String getCssid() {
		return cssid;
	}

	public void setCssid(String cssid) {
		this.cssid = cssid;
	}
}
