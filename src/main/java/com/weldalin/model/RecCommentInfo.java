package com.weldalin.model;

import java.io.Serializable;

/**
 * A comment with the status it is on and, for a reply, the comment it answers (else null).
 */
public class RecCommentInfo implements Serializable {
	private String id;
	private String mid;
	private String idstr;
	private String created_at;
	private String text;
	private String source;
	private UserInfo userInfo;
	private WeiboInfo status;
	private ReplyCommentInfo reply;

	public RecCommentInfo(String id, String mid, String idstr, String created_at, String text, String source, UserInfo userInfo,
			WeiboInfo status, ReplyCommentInfo reply) {
		this.id = id;
		this.mid = mid;
		this.idstr = idstr;
		this.created_at = created_at;
		this.text = text;
		this.source = source;
		this.userInfo = userInfo;
		this.status = status;
		this.reply = reply;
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

	public String getSource() {
		return source;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public WeiboInfo getStatus() {
		return status;
	}

	public ReplyCommentInfo getReply() {
		return reply;
	}
}
