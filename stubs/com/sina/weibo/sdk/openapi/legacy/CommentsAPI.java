// Stand-in for the vendor SDK's comments API: a status's comments, comments to me, comment and reply.
package com.sina.weibo.sdk.openapi.legacy;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;

/**
 * Each method hands its endpoint path, its arguments as named parameters and the HTTP method to
 * the inherited request, which answers through the listener.
 */
public class CommentsAPI extends WeiboAPI {
	public CommentsAPI(Oauth2AccessToken accessToken) {
		super(accessToken);
	}

	public void show(long id, long since_id, long max_id, int count, int page, AUTHOR_FILTER author,
			RequestListener listener) {
		request("comments/show.json", params("id", id, "since_id", since_id, "max_id", max_id, "count", count,
				"page", page, "filter_by_author", author), "GET", listener);
	}

	public void toME(long since_id, long max_id, int count, int page, AUTHOR_FILTER author, SRC_FILTER src,
			RequestListener listener) {
		request("comments/to_me.json", params("since_id", since_id, "max_id", max_id, "count", count, "page", page,
				"filter_by_author", author, "filter_by_source", src), "GET", listener);
	}

	public void create(String comment, long id, boolean comment_ori, RequestListener listener) {
		request("comments/create.json", params("comment", comment, "id", id, "comment_ori", comment_ori), "POST",
				listener);
	}

	public void reply(long cid, long id, String comment, boolean without_mention, boolean comment_ori,
			RequestListener listener) {
		request("comments/reply.json", params("cid", cid, "id", id, "comment", comment, "without_mention",
				without_mention, "comment_ori", comment_ori), "POST", listener);
	}
}
