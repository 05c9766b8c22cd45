/*
 * Gives tests a MicroblogServer on loopback and a way to reach it over plain HTTP. start publishes
 * the server's base URL and the app's user as system properties; call reads the URL back, so start
 * must run first. signIn and signInApp get tokens from oauth2/access_token, and signInApp also
 * saves its token where the app loads it. pullUp and await let a test trigger list loads and then
 * run the main looper until answers from other threads arrive.
 */
package com.weldalin;

import android.os.Bundle;
import android.os.Looper;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.tool.AccessTokenKeeper;
import com.weldalin.main.MApplication;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.function.BooleanSupplier;

import stubserver.MicroblogServer;

/**
 * Test support: the stand-in server on loopback, the app's settings pointed at it, and calls to its HTTP
 * API as another user's client would make them.
 */
public class Server {

	public static MicroblogServer start(String appUser) throws IOException {
		// Port 0 lets the system pick a free port, so no fixed port is needed.
		MicroblogServer server = MicroblogServer.start(0);
		System.setProperty("microblog.api", server.apiBase());
		System.setProperty("microblog.user", appUser);
		return server;
	}

	/** Signs a user in through the server's own sign-in and returns the token it issued. */
	public static String signIn(String name) throws Exception {
		// access_token is the only field of the JSON answer this method keeps.
		return new JSONObject(call("POST", "oauth2/access_token", "username", name)).getString("access_token");
	}

	/**
	 * Leaves the app's user signed in as LoginActivity leaves it: the token the server issued saved by
	 * AccessTokenKeeper, and none held in memory yet, so the app's own AuthoriseTool loads it.
	 */
	public static String signInApp(String name) throws Exception {
		JSONObject answer = new JSONObject(call("POST", "oauth2/access_token", "username", name));
		Bundle values = new Bundle();
		// Only these three fields are copied, as strings; getString throws if the answer lacks
		// one.
		for (String key : new String[] { "access_token", "expires_in", "uid" })
			values.putString(key, answer.getString(key));
		AccessTokenKeeper.writeAccessToken(RuntimeEnvironment.getApplication(), Oauth2AccessToken.parseAccessToken(values));
		// Cleared so the app reads the saved token instead of one left in memory.
		MApplication.accessToken = null;
		return answer.getString("access_token");
	}

	/** One request; keys and values alternate. Answers the body, or throws on an error answer. */
	public static String call(String method, String path, String... params) throws IOException {
		StringBuilder query = new StringBuilder();
		// params must come in key, value pairs; values are URL-encoded and keys are not, so
		// ("username", "friend") gives username=friend.
		for (int i = 0; i < params.length; i += 2)
			query.append(i == 0 ? "" : "&").append(params[i]).append('=')
					.append(URLEncoder.encode(params[i + 1], "UTF-8"));
		String base = System.getProperty("microblog.api");
		boolean get = method.equals("GET");
		// GET carries the query in the URL; any other method sends it as a form body.
		HttpURLConnection c = (HttpURLConnection) new URL(base + path + (get ? "?" + query : "")).openConnection();
		c.setRequestMethod(method);
		if (!get) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			try (OutputStream out = c.getOutputStream()) {
				out.write(query.toString().getBytes("UTF-8"));
			}
		}
		int code = c.getResponseCode();
		// Error answers are read from the error stream so the server's message ends up in the
		// exception.
		try (InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream()) {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			in.transferTo(body);
			if (code >= 400)
				throw new IOException(code + " " + body);
			return body.toString("UTF-8");
		}
	}

	/** A pull-up as the list gives it: its own OnRefreshListener2, which it keeps private. */
	@SuppressWarnings("unchecked")
	public static void pullUp(PullToRefreshListView list) throws Exception {
		// Looked up by field name, then invoked as if the user had pulled up.
		Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		listener.setAccessible(true);
		((PullToRefreshBase.OnRefreshListener2<ListView>) listener.get(list)).onPullUpToRefresh(list);
	}

	/** Runs the main looper until the condition holds: the app's requests answer on other threads. */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		// Up to 200 rounds of 25 ms, about 5 s. Each round runs the work queued on the main
		// thread.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		// A last idle and check, so a condition that became true during the final sleep still
		// passes.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		if (!condition.getAsBoolean())
			throw new AssertionError("timed out");
	}
}
