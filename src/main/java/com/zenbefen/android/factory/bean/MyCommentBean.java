package com.zenbefen.android.factory.bean;

/**
 * One of the member's comments: who wrote it, its text, when (create_time in seconds) and the
 * title of what it was written on.
 */
public class MyCommentBean {
	private String member_name;
	private String content;
	private String create_time;
	private String title;

	public String getMember_name() {
		return member_name;
	}

	public String getContent() {
		return content;
	}

	public String getCreate_time() {
		return create_time;
	}

	public String getTitle() {
		return title;
	}
}
