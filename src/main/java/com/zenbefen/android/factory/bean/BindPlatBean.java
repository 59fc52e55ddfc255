package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A platform the member's account is bound to; type names it (sina, weixin, qq).
 */
public class BindPlatBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String type;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
