package com.weldalin.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One status. picture is null when it has none, retweeted_status when it reposts nothing.
 */
public class WeiboInfo implements Serializable {
	private String id;
	private String mid;
	private String user_idstr;
	private String created_at;
	private String text;
	private ArrayList<PictureInfo> picture;
	private String reposts_count;
	private String comments_count;
	private String source;
	private UserInfo userInfo;
	private WeiboInfo retweeted_status;

	public WeiboInfo(String id, String mid, String user_idstr, String created_at, String text, ArrayList<PictureInfo> picture,
			String reposts_count, String comments_count, String source, UserInfo userInfo, WeiboInfo retweeted_status) {
		this.id = id;
		this.mid = mid;
		this.user_idstr = user_idstr;
		this.created_at = created_at;
		this.text = text;
		this.picture = picture;
		this.reposts_count = reposts_count;
		this.comments_count = comments_count;
		this.source = source;
		this.userInfo = userInfo;
		this.retweeted_status = retweeted_status;
	}

	/**
	 * A deleted retweet: only its text is left.
	 */
	public WeiboInfo(String text, UserInfo userInfo) {
		this.text = text;
		this.userInfo = userInfo;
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

	public ArrayList<PictureInfo> getPicture() {
		return picture;
	}

	public String getReposts_count() {
		return reposts_count;
	}

	public void setReposts_count(String reposts_count) {
		this.reposts_count = reposts_count;
	}

	public String getComments_count() {
		return comments_count;
	}

	public void setComments_count(String comments_count) {
		this.comments_count = comments_count;
	}

	public String getSource() {
		return source;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public WeiboInfo getRetweeted_status() {
		return retweeted_status;
	}
}
