package com.weldalin.model;

import java.io.Serializable;

/**
 * The comment that another comment replies to.
 */
public class ReplyCommentInfo implements Serializable {
	private String id;
	private String mid;
	private String user_idstr;
	private String created_at;
	private String text;
	private String source;
	private UserInfo userInfo;

	public ReplyCommentInfo(String id, String mid, String user_idstr, String created_at, String text, String source, UserInfo userInfo) {
		this.id = id;
		this.mid = mid;
		this.user_idstr = user_idstr;
		this.created_at = created_at;
		this.text = text;
		this.source = source;
		this.userInfo = userInfo;
	}

	public String getText() {
		return text;
	}
}
