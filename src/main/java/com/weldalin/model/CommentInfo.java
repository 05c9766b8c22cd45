package com.weldalin.model;

import java.io.Serializable;

/**
 * A comment in a status's comment list.
 */
public class CommentInfo implements Serializable {
	private String created_at;
	private String id;
	private String text;
	private String source;
	private UserInfo userInfo;
	private String mid;
	private String idstr;
	private WeiboInfo status;
	private ReplyCommentInfo reply;

	public CommentInfo() {
	}

	public CommentInfo(String created_at, String id, String text, String source, UserInfo userInfo, String mid, String idstr,
			WeiboInfo status, ReplyCommentInfo reply) {
		this.created_at = created_at;
		this.id = id;
		this.text = text;
		this.source = source;
		this.userInfo = userInfo;
		this.mid = mid;
		this.idstr = idstr;
		this.status = status;
		this.reply = reply;
	}

	/**
	 * The same comment in the form the reply screen takes.
	 */
	public RecCommentInfo convertToRecCommentInfo() {
		return new RecCommentInfo(id, mid, idstr, created_at, text, source, userInfo, status, reply);
	}

	public String getId() {
		return id;
	}

	public String getCreated_at() {
		return created_at;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
}
