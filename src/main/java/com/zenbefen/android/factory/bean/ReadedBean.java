package com.zenbefen.android.factory.bean;

/**
 * A FinalDb row for a content the user has opened; id is module_id + "_" + content id.
 */
public class ReadedBean {
	private String id;

	public void setId(String id) {
		this.id = id;
	}
}
