/*
 * Describes one module entry of a home-screen group (LifeModuleBean holds a list of them): its
 * name, two icons, an open flag, its module id and an outlink, each a string with a getter and
 * setter.
 */
package com.zenbefen.android.factory.bean;

/**
 * A module icon: name, icons, whether it is open and where it links.
 */
public class ModuleBean {
	/**
	 * Kept as raw text; this class never reads it, so callers decide which value means open.
	 */
	private String is_open;
	private String name;
	private String icon;
	private String icon2;
	private String module_id;
	private String outlink;

	public String getIs_open() {
		return is_open;
	}

	public void setIs_open(String is_open) {
		this.is_open = is_open;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getIcon2() {
		return icon2;
	}

	public void setIcon2(String icon2) {
		this.icon2 = icon2;
	}

	public String getModule_id() {
		return module_id;
	}

	public void setModule_id(String module_id) {
		this.module_id = module_id;
	}

	public String getOutlink() {
		return outlink;
	}

	public void setOutlink(String outlink) {
		this.outlink = outlink;
	}
}
