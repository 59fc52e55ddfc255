package com.zenbefen.android.library.bean;

/**
 * An action posted through EventUtil: what happened (action), for which module sign, and on
 * what (object, e.g. the content id).
 */
public class EventBean {
	public String action;
	public String sign;
	public Object object;

	public EventBean(String action, String sign, Object object) {
		this.action = action;
		this.sign = sign;
		this.object = object;
	}
}
