// Stand-in for the vendor SDK's statuses API: timelines, mentions, counts, posting and reposting.
package com.sina.weibo.sdk.openapi.legacy;

import android.text.TextUtils;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.RequestListener;

/**
 * Each method passes an endpoint path, named parameters and the HTTP method to the inherited
 * request. count joins the ids with commas into a single parameter, and upload also passes the
 * file path.
 */
public class StatusesAPI extends WeiboAPI {
	public StatusesAPI(Oauth2AccessToken accessToken) {
		super(accessToken);
	}

	public void friendsTimeline(long since_id, long max_id, int count, int page, boolean base_app, FEATURE feature,
			boolean trim_user, RequestListener listener) {
		request("statuses/friends_timeline.json", params("since_id", since_id, "max_id", max_id, "count", count,
				"page", page, "base_app", base_app, "feature", feature, "trim_user", trim_user), "GET", listener);
	}

	public void userTimeline(String screen_name, long since_id, long max_id, int count, int page, boolean base_app,
			FEATURE feature, boolean trim_user, RequestListener listener) {
		request("statuses/user_timeline.json", params("screen_name", screen_name, "since_id", since_id, "max_id",
				max_id, "count", count, "page", page, "base_app", base_app, "feature", feature, "trim_user", trim_user),
				"GET", listener);
	}

	public void mentions(long since_id, long max_id, int count, int page, AUTHOR_FILTER author, SRC_FILTER src,
			TYPE_FILTER type, boolean trim_user, RequestListener listener) {
		request("statuses/mentions.json", params("since_id", since_id, "max_id", max_id, "count", count, "page", page,
				"filter_by_author", author, "filter_by_source", src, "filter_by_type", type, "trim_user", trim_user),
				"GET", listener);
	}

	public void count(String[] ids, RequestListener listener) {
		request("statuses/count.json", params("ids", TextUtils.join(",", ids)), "GET", listener);
	}

	public void update(String content, String lat, String lon, RequestListener listener) {
		request("statuses/update.json", params("status", content, "lat", lat, "long", lon), "POST", listener);
	}

	public void upload(String content, String file, String lat, String lon, RequestListener listener) {
		request("statuses/upload.json", params("status", content, "lat", lat, "long", lon), file, "POST", listener);
	}

	public void repost(long id, String status, COMMENTS_TYPE is_comment, RequestListener listener) {
		request("statuses/repost.json", params("id", id, "status", status, "is_comment", is_comment), "POST",
				listener);
	}
}
