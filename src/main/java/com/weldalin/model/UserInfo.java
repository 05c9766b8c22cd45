package com.weldalin.model;

import java.io.Serializable;

public class UserInfo implements Serializable {
	private int id;
	private String idstr;
	private String screen_name;
	private int province;
	private int city;
	private String location;
	private String description;
	private String profile_url;
	private String profile_image_url;
	private String gender;
	private int followers_count;
	private int friends_count;
	private int statuses_count;
	private boolean verified;
	private String verified_reason;
	private String avatar_large;
	private boolean follow_me;

	public UserInfo() {
	}

	public UserInfo(int id, String idstr, String screen_name, int province, int city, String location, String description, String profile_url,
			String profile_image_url, String gender, int followers_count, int friends_count, int statuses_count, boolean verified,
			String verified_reason, String avatar_large, boolean follow_me) {
		this.id = id;
		this.idstr = idstr;
		this.screen_name = screen_name;
		this.province = province;
		this.city = city;
		this.location = location;
		this.description = description;
		this.profile_url = profile_url;
		this.profile_image_url = profile_image_url;
		this.gender = gender;
		this.followers_count = followers_count;
		this.friends_count = friends_count;
		this.statuses_count = statuses_count;
		this.verified = verified;
		this.verified_reason = verified_reason;
		this.avatar_large = avatar_large;
		this.follow_me = follow_me;
	}

	public int getId() {
		return id;
	}

	public String getScreen_name() {
		return screen_name;
	}

	public void setScreen_name(String screen_name) {
		this.screen_name = screen_name;
	}

	public String getLocation() {
		return location;
	}

	public String getDescription() {
		return description;
	}

	public String getProfile_image_url() {
		return profile_image_url;
	}

	public String getGender() {
		return gender;
	}

	public int getFollowers_count() {
		return followers_count;
	}

	public int getFriends_count() {
		return friends_count;
	}

	public int getStatuses_count() {
		return statuses_count;
	}

	public String getAvatar_large() {
		return avatar_large;
	}
}
