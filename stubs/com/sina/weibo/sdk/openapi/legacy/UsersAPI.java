// Stand-in for the vendor SDK's users API: a user by uid or by screen name.
package com.sina.weibo.sdk.openapi.legacy;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;

public class UsersAPI extends WeiboAPI {
	public UsersAPI(Oauth2AccessToken accessToken) {
		super(accessToken);
	}

	public void show(long uid, RequestListener listener) {
		request("users/show.json", params("uid", uid), "GET", listener);
	}

	public void show(String screen_name, RequestListener listener) {
		request("users/show.json", params("screen_name", screen_name), "GET", listener);
	}
}
