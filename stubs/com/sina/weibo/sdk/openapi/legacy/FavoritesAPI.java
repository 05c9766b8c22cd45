// Stand-in for the vendor SDK's favorites API: adds a status to the favorites.
package com.sina.weibo.sdk.openapi.legacy;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;

public class FavoritesAPI extends WeiboAPI {
	public FavoritesAPI(Oauth2AccessToken accessToken) {
		super(accessToken);
	}

	public void create(long id, RequestListener listener) {
		request("favorites/create.json", params("id", id), "POST", listener);
	}
}
