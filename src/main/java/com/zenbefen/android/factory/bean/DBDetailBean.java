/*
 * Stores one cached answer as strings: name holds the request URL, data the body, and save_time
 * when it was stored. id is the integer row key.
 */
package com.zenbefen.android.factory.bean;

/**
 * A FinalDb row that caches a response by its URL (name).
 */
public class DBDetailBean {
	private int id;
	private String name;
	private String data;
	private String save_time;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getSave_time() {
		return save_time;
	}

	public void setSave_time(String save_time) {
		this.save_time = save_time;
	}
}
