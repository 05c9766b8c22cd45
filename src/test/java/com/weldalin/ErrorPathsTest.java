/*
 * Robolectric tests that drive the app against a stub microblog server and check its failure
 * paths: a home timeline cached in preferences must survive a failed refresh, server error answers
 * must surface as the right toasts, and a failed sign-in must save nothing. Each test gets a fresh
 * server with weldalin and a second account, friend, whose token posts the test data.
 */
package com.weldalin;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.tool.AccessTokenKeeper;
import com.weldalin.main.DetailActivity;
import com.weldalin.main.LoginActivity;
import com.weldalin.main.MApplication;
import com.weldalin.main.MainActivity;
import com.weldalin.service.SendCommentService;
import com.weldalin.util.AuthoriseTool;
import com.weldalin.util.JSONParser;
import com.weldalin.util.SharedPreferencesTool;
import com.weldalin.wforfun.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.ServerSocket;

import stubserver.MicroblogServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The jobs' error paths: server unreachable, error answers, an already favorited status, sign-in cancelled or refused. */
@RunWith(RobolectricTestRunner.class)
public class ErrorPathsTest {
	final Application app = RuntimeEnvironment.getApplication();
	MicroblogServer server;
	/**
	 * Token of the friend account, used to post statuses straight to the server.
	 */
	String friend;

	@Before
	public void start() throws Exception {
		server = Server.start("weldalin");
		friend = Server.signIn("friend");
	}

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * Binds a free loopback port and closes it when the try ends, so the API base points at a port
	 * with nothing listening and every request fails to connect.
	 */
	private static void unreachable() throws Exception {
		try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			System.setProperty("microblog.api", "http://127.0.0.1:" + closed.getLocalPort() + "/2/");
		}
	}

	private void refreshFailsKeepingTheList() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		PullToRefreshListView home = main.findViewById(R.id.home_list);
		// Four adapter rows: the two cached statuses plus the two extra rows the refreshable list
		// wraps around its data.
		assertEquals(4, home.getRefreshableView().getCount());
		shadowOf(main).clickMenuItem(R.id.refresh);
		assertTrue(home.isRefreshing());
		// The failed request has to end the refresh indicator, and the list must still hold the
		// cached rows afterwards.
		Server.await(() -> !home.isRefreshing());
		assertEquals(4, home.getRefreshableView().getCount());

		((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1);
		PullToRefreshListView comments = main.findViewById(R.id.comment_list);
		shadowOf(main).clickMenuItem(R.id.refresh);
		assertTrue(comments.isRefreshing());
		Server.await(() -> !comments.isRefreshing());

		// Position 1 is the first status; the detail screen is built from the intent the click
		// started, and its loading dialog must close on failure.
		home.getRefreshableView().performItemClick(null, 1, 1);
		Robolectric.buildActivity(DetailActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		Server.await(() -> !ShadowDialog.getLatestDialog().isShowing());
	}

	private void cacheTwoStatuses() throws Exception {
		Server.call("POST", "statuses/update.json", "access_token", friend, "status", "第一条");
		Server.call("POST", "statuses/update.json", "access_token", friend, "status", "第二条");
		// The friend's own timeline JSON, stored under the key the main screen reads, so the list
		// has rows without the server.
		SharedPreferencesTool.write(app, "stored_status_json",
				Server.call("GET", "statuses/friends_timeline.json", "access_token", friend));
	}

	/** Home refresh with the server unreachable (100): the indicator ends, the list stays; the comments page's indicator and the detail's loading dialog end too. */
	@Test
	public void homeRefreshWithServerUnreachable() throws Exception {
		Server.signInApp("weldalin");
		cacheTwoStatuses();
		unreachable();
		refreshFailsKeepingTheList();
	}

	/** Home refresh answered with an error, for a token the server never issued (101): the same. */
	@Test
	public void homeRefreshWithErrorAnswer() throws Exception {
		// A token the server never issued, with an expiry one hour ahead.
		AccessTokenKeeper.writeAccessToken(app, new Oauth2AccessToken("forged", "1", "", System.currentTimeMillis() + 3600_000));
		MApplication.accessToken = null;
		cacheTwoStatuses();
		refreshFailsKeepingTheList();
	}

	/** Favoriting an already favorited status shows favorite_repeat. */
	@Test
	public void favoriteRepeat() throws Exception {
		String me = Server.signInApp("weldalin");
		AuthoriseTool.authoriseCheck();
		String status = Server.call("POST", "statuses/update.json", "access_token", friend, "status", "收藏我");
		// Favoriting it with the signed-in token beforehand makes the click in the detail screen a
		// repeat.
		Server.call("POST", "favorites/create.json", "access_token", me, "id", new JSONObject(status).getString("id"));
		// The status is wrapped in a statuses array, the shape parseWeiboJSON reads, to get the
		// WeiboInfo the detail screen takes.
		Intent intent = new Intent().putExtra("weiboInfo", JSONParser.parseWeiboJSON("{\"statuses\":[" + status + "]}").get(0));
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
		detail.findViewById(R.id.detail_favorite).performClick();
		Server.await(() -> app.getString(R.string.favorite_repeat).equals(ShadowToast.getTextOfLatestToast()));
	}

	/** A comment on a status the server does not hold shows comment_failure and stops the service. */
	@Test
	public void commentOnMissingStatusFails() throws Exception {
		Server.signInApp("weldalin");
		AuthoriseTool.authoriseCheck();
		// No status with id 999 was posted on this fresh server, so the comment call fails.
		Intent intent = new Intent().putExtra("comment_content", "沙发").putExtra("weibo_id", 999L);
		SendCommentService service = Robolectric.buildService(SendCommentService.class, intent).create().startCommand(0, 1).get();
		Server.await(() -> app.getString(R.string.comment_failure).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(shadowOf(service).isStoppedBySelf());
	}

	/** Sign-in cancelled: its toast. */
	@Test
	public void signInCancelled() throws Exception {
		unreachable();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// No server call is involved: the cancelled result alone must produce the toast.
		shadowOf(login).callOnActivityResult(32973, Activity.RESULT_CANCELED, null);
		assertEquals("认证取消", ShadowToast.getTextOfLatestToast());
	}

	/** Sign-in with the server unreachable: the exception toast, no token saved, no main screen. */
	@Test
	public void signInRefused() throws Exception {
		unreachable();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// String.valueOf turns a missing toast into "null" so the check can poll before any toast
		// appears.
		Server.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("认证异常"));
		assertNull(shadowOf(login).getNextStartedActivity());
		assertNull(AccessTokenKeeper.readAccessToken(app));
	}
}
