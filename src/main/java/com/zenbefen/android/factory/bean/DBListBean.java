package com.zenbefen.android.factory.bean;

/**
 * A FinalDb row that caches a list answer by its URL (name).
 */
public class DBListBean extends DBDetailBean {
}
