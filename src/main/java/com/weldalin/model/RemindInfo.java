package com.weldalin.model;

import java.io.Serializable;

/**
 * The unread counts: new statuses, comments, mentions in statuses and mentions in comments.
 */
public class RemindInfo implements Serializable {
	private int status;
	private int cmt;
	private int mention_status;
	private int mention_cmt;

	public RemindInfo(int status, int cmt, int mention_status, int mention_cmt) {
		this.status = status;
		this.cmt = cmt;
		this.mention_status = mention_status;
		this.mention_cmt = mention_cmt;
	}

	public int getStatus() {
		return status;
	}

	public int getCmt() {
		return cmt;
	}

	public int getMention_status() {
		return mention_status;
	}

	public int getMention_cmt() {
		return mention_cmt;
	}
}
