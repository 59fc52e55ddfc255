package com.zenbefen.android.factory.bean;

/**
 * What a favourite keeps beside its content: the module it opens in, its link and its album's photo count.
 */
public class ExtraBean {
	private String module_id;
	private String outLink;
	private String tuji_Count;

	public String getModule_id() {
		return module_id;
	}

	public void setModule_id(String module_id) {
		this.module_id = module_id;
	}

	public String getOutLink() {
		return outLink;
	}

	public void setOutLink(String outLink) {
		this.outLink = outLink;
	}

	public String getTuji_Count() {
		return tuji_Count;
	}

	public void setTuji_Count(String tuji_Count) {
		this.tuji_Count = tuji_Count;
	}
}
