// Stand-in for the vendor SDK's sign-in: asks the server stand-in (POST oauth2/access_token) for a token for
// the user named by the system property "microblog.user" and answers the listener on the main thread.
// It never makes a token itself.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.legacy.WeiboAPI;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class SsoHandler {
	private final WeiboAuth auth;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private WeiboAuthListener listener;

	/**
	 * The activity is not kept, whereas the SDK's handler uses it to start the sign-in screen.
	 */
	public SsoHandler(Activity activity, WeiboAuth auth) {
		this.auth = auth;
	}

	/**
	 * The SDK hands sign-in to the installed client app or a web page; this stub shows no screen
	 * and posts the request itself.
	 */
	public void authorize(WeiboAuthListener listener) {
		this.listener = listener;
		final Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("username", System.getProperty("microblog.user", "weldalin"));
		params.put("client_id", auth.getAppKey());
		params.put("redirect_uri", auth.getRedirectUrl());
		params.put("scope", auth.getScope());
		final RequestListener answer = new RequestListener() {
			@Override
			public void onComplete(String response) {
				try {
					JSONObject json = new JSONObject(response);
					Bundle values = new Bundle();
					for (Iterator<String> keys = json.keys(); keys.hasNext();) {
						String key = keys.next();
						values.putString(key, json.getString(key));
					}
					deliver(values, null);
				} catch (JSONException e) {
					deliver(null, new WeiboException(e.getMessage()));
				}
			}

			@Override
			public void onComplete4binary(ByteArrayOutputStream responseOS) {
			}

			@Override
			public void onError(WeiboException e) {
				deliver(null, e);
			}

			@Override
			public void onIOException(IOException e) {
				deliver(null, new WeiboException(e.toString()));
			}
		};
		// An API client with no token sends the sign-in request.
		new WeiboAPI(null) {
			{
				request("oauth2/access_token", params, "POST", answer);
			}
		};
	}

	/** A sign-in result handed back to the activity: cancelled, or the token values as extras. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		if (listener == null) {
			return;
		}
		if (resultCode == Activity.RESULT_CANCELED) {
			listener.onCancel();
		} else if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
			listener.onComplete(data.getExtras());
		}
	}

	private void deliver(final Bundle values, final WeiboException e) {
		final WeiboAuthListener l = listener;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (e == null) {
					l.onComplete(values);
				} else {
					l.onWeiboException(e);
				}
			}
		});
	}
}
