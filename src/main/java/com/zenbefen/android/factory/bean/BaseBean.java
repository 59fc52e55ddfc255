package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * The base of the content beans.
 */
public class BaseBean implements Serializable {
	private static final long serialVersionUID = 1L;
}
