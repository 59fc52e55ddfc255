package com.zenbefen.android.factory.bean;

import java.util.List;

/**
 * A group of module icons on the home screen.
 */
public class LifeModuleBean {
	private String name;
	private List<ModuleBean> modules;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<ModuleBean> getModules() {
		return modules;
	}

	public void setModules(List<ModuleBean> modules) {
		this.modules = modules;
	}
}
