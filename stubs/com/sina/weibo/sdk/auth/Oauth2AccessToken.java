// Stand-in for the vendor SDK's OAuth2 token: token, uid, refresh token and the time it expires.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
	private String token = "";
	private String uid = "";
	private String refreshToken = "";
	private long expiresTime;

	public Oauth2AccessToken(String token, String uid, String refreshToken, long expiresTime) {
		this.token = token;
		this.uid = uid;
		this.refreshToken = refreshToken;
		this.expiresTime = expiresTime;
	}

	/** Reads the sign-in answer; "expires_in" is in seconds from now. */
	public static Oauth2AccessToken parseAccessToken(Bundle values) {
		String expiresIn = values.getString("expires_in");
		long expiresTime = TextUtils.isEmpty(expiresIn) ? 0
				: System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
		return new Oauth2AccessToken(values.getString("access_token", ""), values.getString("uid", ""),
				values.getString("refresh_token", ""), expiresTime);
	}

	public boolean isSessionValid() {
		return !TextUtils.isEmpty(token) && expiresTime > System.currentTimeMillis();
	}

	public String getToken() {
		return token;
	}

	public String getUid() {
		return uid;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public long getExpiresTime() {
		return expiresTime;
	}
}
