package com.weldalin.model;

import java.io.Serializable;

/**
 * One @-suggestion.
 */
public class AtUserInfo implements Serializable {
	private int uid;
	private String nickname;
	private String remark;

	public AtUserInfo(int uid, String nickname, String remark) {
		this.uid = uid;
		this.nickname = nickname;
		this.remark = remark;
	}

	public String getNickname() {
		return nickname;
	}

	public String getRemark() {
		return remark;
	}
}
