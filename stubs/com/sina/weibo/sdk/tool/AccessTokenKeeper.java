// Stand-in for the vendor SDK's token store: keeps the token in SharedPreferences.
package com.sina.weibo.sdk.tool;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Stores a token's four fields in private preferences and rebuilds the token from them.
 */
public class AccessTokenKeeper {
	private static final String PREFS = "access_token";

	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
				.putString("token", token.getToken())
				.putString("uid", token.getUid())
				.putString("refresh_token", token.getRefreshToken())
				.putLong("expires_time", token.getExpiresTime())
				.commit();
	}

	/** Returns null when no token was saved. */
	public static Oauth2AccessToken readAccessToken(Context context) {
		SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		if (!sp.contains("token")) {
			return null;
		}
		return new Oauth2AccessToken(sp.getString("token", ""), sp.getString("uid", ""),
				sp.getString("refresh_token", ""), sp.getLong("expires_time", 0));
	}
}
