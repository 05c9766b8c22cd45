// Stand-in for the vendor SDK's search API: @-user suggestions for typed text.
package com.sina.weibo.sdk.openapi.legacy;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;

public class SearchAPI extends WeiboAPI {
	public SearchAPI(Oauth2AccessToken accessToken) {
		super(accessToken);
	}

	public void atUsers(String q, int count, FRIEND_TYPE type, RANGE range, RequestListener listener) {
		request("search/suggestions/at_users.json", params("q", q, "count", count, "type", type, "range", range),
				"GET", listener);
	}
}
