package com.weldalin.api;

import android.util.Log;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.legacy.WeiboAPI;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Unread counts (remind/unread_count) and their reset (remind/set_count).
 */
public class RemindAPI extends WeiboAPI {

	public RemindAPI(Oauth2AccessToken accessToken) {
		super(accessToken);
	}

	public void unreadCount(long uid, RequestListener listener) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", String.valueOf(uid));
		request("remind/unread_count.json", params, "GET", listener);
	}

	/**
	 * Sets the unread count of type ("cmt", "mention_status", ...) to 0. Callers don't wait for the
	 * answer, so a failure is only logged.
	 */
	public void resetCount(final String type) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", type);
		request("remind/set_count.json", params, "POST", new RequestListener() {
			@Override
			public void onComplete(String response) {
				Log.d("RemindAPI", "reset " + type + ": " + response);
			}

			@Override
			public void onComplete4binary(ByteArrayOutputStream responseOS) {
			}

			@Override
			public void onError(WeiboException e) {
				Log.w("RemindAPI", "reset " + type + " failed: " + e.getMessage());
			}

			@Override
			public void onIOException(IOException e) {
				Log.w("RemindAPI", "reset " + type + " failed", e);
			}
		});
	}
}
