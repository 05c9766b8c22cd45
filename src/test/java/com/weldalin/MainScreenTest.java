/*
 * Robolectric tests of sign-in and the three-page main screen against a stub server started fresh
 * for each test. Tests seed data through Server.call with a friend account, launch MainActivity,
 * wait with Server.await for the asynchronous loads, then read rows by building adapter views
 * directly; several stop the server midway to prove a result came from the saved token or a local
 * cache.
 */
package com.weldalin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.tool.AccessTokenKeeper;
import com.weldalin.main.CommentActivity;
import com.weldalin.main.DetailActivity;
import com.weldalin.main.LoginActivity;
import com.weldalin.main.MApplication;
import com.weldalin.main.MainActivity;
import com.weldalin.main.SettingActivity;
import com.weldalin.model.RecCommentInfo;
import com.weldalin.model.WeiboInfo;
import com.weldalin.res.Res;
import com.weldalin.service.ReceiveMessageService;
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
import org.robolectric.android.controller.ActivityController;


import stubserver.MicroblogServer;

/** J1-J5: sign-in, the main screen and its three pages (home timeline, comments to me, mentions). */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	private MicroblogServer server;
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void startServer() throws Exception {
		server = Server.start("weldalin");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void signInSavesTheServersTokenThenASavedTokenGoesStraightToMain() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(app, LoginActivity.class);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
		// Sign-in runs in the background, so the test waits for the main screen's intent before
		// checking it.
		Server.await(() -> shadowOf(login).peekNextStartedActivity() != null);
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertTrue(login.isFinishing());
		Oauth2AccessToken saved = AccessTokenKeeper.readAccessToken(app);
		assertEquals(saved.getUid(), "" + MApplication.uid);
		// Asking the server about the saved token's uid confirms the token really belongs to
		// weldalin.
		String me = Server.call("GET", "users/show.json", "access_token", saved.getToken(), "uid", saved.getUid());
		assertEquals("weldalin", new JSONObject(me).getString("screen_name"));

		// With the server stopped, reaching the main screen at once shows a saved token skips the
		// network.
		server.stop();
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
		assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void drawerNameIsFetchedOnceThenCachedAndIsRemindStartsOrStopsTheReminder() throws Exception {
		Server.signInApp("weldalin");
		MainActivity main = launch().get();
		// Drawer row 0 holds the user's name, fetched from the server on this first launch.
		Server.await(() -> "weldalin".equals(text(main.findViewById(R.id.left_drawer), 0, R.id.drawer_list_username)));
		Intent service = shadowOf(main).getNextStartedService();
		assertEquals(ReceiveMessageService.class.getName(), service.getComponent().getClassName());
		assertEquals(MApplication.uid, service.getLongExtra("uid", 0));

		server.stop();
		// The second launch has no server, so the name must come from a cache, and with reminders
		// off it stops the service instead of starting it.
		SharedPreferencesTool.write(app, "is_remind", false);
		MainActivity again = launch().get();
		assertEquals("weldalin", text(again.findViewById(R.id.left_drawer), 0, R.id.drawer_list_username));
		assertEquals(ReceiveMessageService.class.getName(), shadowOf(again).getNextStoppedService().getComponent().getClassName());
		assertNull(shadowOf(again).getNextStartedService());
	}

	@Test
	public void listNavigationPagerAndDrawerRowsStayInStep() throws Exception {
		Server.signInApp("weldalin");
		ActivityController<MainActivity> controller = launch();
		MainActivity main = controller.get();
		ViewPager pager = main.findViewById(R.id.viewPager);
		ListView drawer = main.findViewById(R.id.left_drawer);
		// Each of the three controls, navigation list, pager and drawer, must move the other two.
		main.getActionBar().setSelectedNavigationItem(2);
		Server.await(() -> pager.getCurrentItem() == 2);
		pager.setCurrentItem(1);
		assertEquals(1, main.getActionBar().getSelectedNavigationIndex());
		// Drawer rows start at 1 because row 0 is the name, so row 1 is page 0 and row 4 opens
		// settings without moving the pager.
		drawer.performItemClick(null, 1, 1);
		assertEquals(0, pager.getCurrentItem());
		assertEquals(0, main.getActionBar().getSelectedNavigationIndex());
		drawer.performItemClick(null, 4, 4);
		assertEquals(SettingActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals(0, pager.getCurrentItem());

		// After a rotation the recreated activity's refresh must still reach the home page, which
		// gets exactly the one new status.
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange();
		Server.call("POST", "statuses/update.json", "access_token", Server.signIn("friend"), "status", "转过来了");
		shadowOf(controller.get()).clickMenuItem(R.id.refresh);
		Server.await(() -> rows(page(controller.get(), 0)) == 1);
	}

	@Test
	public void homeShowsNewestFirstPagesOlderWithoutRepeatOpensDetailAndRestoresFromCache() throws Exception {
		Server.signInApp("weldalin");
		String friend = Server.signIn("friend");
		for (int i = 1; i <= 20; i++)
			Server.call("POST", "statuses/update.json", "access_token", friend, "status", "第" + i + "条");
		ActivityController<MainActivity> controller = launch();
		PullToRefreshListView home = page(controller.get(), 0);
		// Twenty statuses, and the first page shows 18 rows newest first, 第20条 at position 1 down
		// to 第3条 at 18.
		Server.await(() -> rows(home) == 18);
		assertEquals("第20条", text(home.getRefreshableView(), 1, R.id.wb_text));
		assertEquals("第3条", text(home.getRefreshableView(), 18, R.id.wb_text));
		View row = home.getRefreshableView().getAdapter().getView(1, null, home.getRefreshableView());
		// Measuring at an exact 480-pixel width with a 0 height spec, which is UNSPECIFIED, lays
		// the row out so child positions can be compared.
		row.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
		row.layout(0, 0, 480, row.getMeasuredHeight());
		ViewGroup count = row.findViewById(R.id.wb_comment);
		View image = count.getChildAt(0), label = count.getChildAt(1);
		// The comment count's label must start just after its icon plus the label's left margin.
		assertEquals(image.getRight() + ((ViewGroup.MarginLayoutParams) label.getLayoutParams()).leftMargin, label.getLeft());

		Server.pullUp(home);
		// Paging older appends 第2条 and 第1条 only, so 第3条 is not repeated at the join.
		Server.await(() -> rows(home) == 20);
		assertEquals("第2条", text(home.getRefreshableView(), 19, R.id.wb_text));
		assertEquals("第1条", text(home.getRefreshableView(), 20, R.id.wb_text));

		home.getRefreshableView().performItemClick(null, 1, 1);
		Intent detail = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("第20条", ((WeiboInfo) detail.getSerializableExtra("weiboInfo")).getText());

		// After the activity stops, the next launch has no server, so its 20 rows in the same
		// order can only come from a local cache.
		controller.pause().stop();
		server.stop();
		PullToRefreshListView restored = page(launch().get(), 0);
		Server.await(() -> rows(restored) == 20);
		assertEquals("第3条", text(restored.getRefreshableView(), 18, R.id.wb_text));
		assertEquals("第2条", text(restored.getRefreshableView(), 19, R.id.wb_text));
	}

	@Test
	public void homeAdFilterDropsAStatusWithAnAdKeyword() throws Exception {
		Server.signInApp("weldalin");
		String friend = Server.signIn("friend");
		for (String text : new String[] { "今天天气不错", "全场包邮，快来看看", "晚上吃什么" })
			Server.call("POST", "statuses/update.json", "access_token", friend, "status", text);
		SharedPreferencesTool.write(app, "is_filter", true);
		PullToRefreshListView home = page(launch().get(), 0);
		// One of the three texts holds an ad keyword the filter knows without any being added, so
		// two rows remain, newest first.
		Server.await(() -> rows(home) == 2);
		assertEquals("晚上吃什么", text(home.getRefreshableView(), 1, R.id.wb_text));
		assertEquals("今天天气不错", text(home.getRefreshableView(), 2, R.id.wb_text));
	}

	@Test
	public void commentsToMeShowsAFriendsCommentResetsCmtAndOpensAReply() throws Exception {
		String me = Server.signInApp("weldalin");
		String friend = Server.signIn("friend");
		String mine = Server.call("POST", "statuses/update.json", "access_token", me, "status", "我的微博");
		Server.call("POST", "comments/create.json", "access_token", friend, "id",
				"" + new JSONObject(mine).getLong("id"), "comment", "写得好！");
		// The friend's comment leaves one unread comment count on the server.
		assertEquals(1, unread(me, "cmt"));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Posting notification 501 first lets the test see that opening the comments page cancels
		// it.
		nm.notify(501, new Notification());
		MainActivity main = launch().get();
		PullToRefreshListView comments = page(main, 1);
		Server.await(() -> rows(comments) == 1);
		ListView list = comments.getRefreshableView();
		assertEquals("friend", text(list, 1, R.id.comm_list_name));
		assertEquals("写得好！", text(list, 1, R.id.comm_list_text));
		assertEquals("我的微博", text(list, 1, R.id.comm_list_original));
		// Viewing the page must reset the server's unread count for comments.
		Server.await(() -> unread(me, "cmt") == 0);
		assertNull(shadowOf(nm).getNotification(501));

		list.performItemClick(null, 1, 1);
		Intent reply = shadowOf(main).getNextStartedActivity();
		assertEquals(CommentActivity.class.getName(), reply.getComponent().getClassName());
		// Clicking the comment opens a reply editor in comment mode carrying that comment.
		assertEquals(Res.REQUEST_COMM_TYPE_COMMENT, reply.getIntExtra("request_comm_type", 0));
		assertEquals("写得好！", ((RecCommentInfo) reply.getSerializableExtra("recCommentInfo")).getText());
	}

	@Test
	public void mentionsShowsAMentionResetsMentionStatusAndOpensDetail() throws Exception {
		String me = Server.signInApp("weldalin");
		String friend = Server.signIn("friend");
		Server.call("POST", "statuses/update.json", "access_token", friend, "status", "@weldalin 一起去看电影吗？");
		Server.call("POST", "statuses/update.json", "access_token", friend, "status", "早上好");
		// Only the status naming @weldalin counts as a mention; 早上好 must not appear on the page.
		assertEquals(1, unread(me, "mention_status"));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Same check as for comments, with notification 500 for mentions.
		nm.notify(500, new Notification());
		MainActivity main = launch().get();
		PullToRefreshListView mentions = page(main, 2);
		Server.await(() -> rows(mentions) == 1);
		assertEquals("@weldalin 一起去看电影吗？", text(mentions.getRefreshableView(), 1, R.id.wb_text));
		Server.await(() -> unread(me, "mention_status") == 0);
		assertNull(shadowOf(nm).getNotification(500));

		mentions.getRefreshableView().performItemClick(null, 1, 1);
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("@weldalin 一起去看电影吗？", ((WeiboInfo) detail.getSerializableExtra("weiboInfo")).getText());
	}

	/**
	 * Builds and runs MainActivity through setup, the usual create-start-resume path; the
	 * controller is returned for tests that pause or reconfigure it.
	 */
	private ActivityController<MainActivity> launch() {
		return Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
	}

	private static PullToRefreshListView page(MainActivity main, int index) {
		// FragmentPagerAdapter tags its fragments "android:switcher:<pager id>:<position>"; page 1
		// uses comment_list, pages 0 and 2 share the home_list id.
		return (PullToRefreshListView) main.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + index).getView()
				.findViewById(index == 1 ? R.id.comment_list : R.id.home_list);
	}

	private static int rows(PullToRefreshListView list) {
		// The refreshable list adds one row before and one after the data, which is why data rows
		// are read from position 1.
		return list.getRefreshableView().getAdapter().getCount() - 2;
	}

	private static String text(ListView list, int row, int id) {
		// Builds a fresh row view from the adapter instead of reading an on-screen child, so rows
		// need not be laid out or visible.
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
	}

	/**
	 * Reads one counter from the server's unread_count answer; failures are rethrown unchecked so
	 * await conditions can call it.
	 */
	private static int unread(String token, String type) {
		try {
			return new JSONObject(Server.call("GET", "remind/unread_count.json", "access_token", token)).getInt(type);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
