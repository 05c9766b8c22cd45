/*
 * Robolectric tests of the user homepage, name links, the large image viewer, settings, the ad
 * filter, the reminder service and smileys, each against a fresh stub server where weldalin is
 * signed into the app and friend posts by token. Activities and services are built directly with
 * their intents, asynchronous work is awaited through Server.await, and work posted by dialogs is
 * flushed by idling the main looper. Row views are built from adapters rather than laid out on
 * screen.
 */
package com.weldalin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.droidtools.android.graphics.GifDrawable;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.weldalin.adapter.PersonalHomePageAdapter;
import com.weldalin.adapter.WeiboListAdapter;
import com.weldalin.main.AdSettingActivity;
import com.weldalin.main.AtPersonalHomePageActivity;
import com.weldalin.main.MApplication;
import com.weldalin.main.MainActivity;
import com.weldalin.main.PersonalHomePageActivity;
import com.weldalin.main.SettingActivity;
import com.weldalin.main.ShowLargeImage;
import com.weldalin.main.WriteWeiboActivity;
import com.weldalin.model.UserInfo;
import com.weldalin.model.WeiboInfo;
import com.weldalin.res.Res;
import com.weldalin.service.ReceiveMessageService;
import com.weldalin.util.AdFilter;
import com.weldalin.util.AuthoriseTool;
import com.weldalin.util.CustomClickableSpan;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HexFormat;

import stubserver.MicroblogServer;
import uk.co.senab.photoview.PhotoView;

/** J12-J18: user homepage, homepage by name, large image, settings, ad filter, reminders, smileys and links. */
@RunWith(RobolectricTestRunner.class)
public class PagesAndSettingsTest {
	MicroblogServer server;
	String me, friend;
	Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		server = Server.start("weldalin");
		me = Server.signInApp("weldalin");
		friend = Server.signIn("friend");
		AuthoriseTool.authoriseCheck();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void userHomepageShowsInfoAndOnlyThatUsersStatusesPaged() throws Exception {
		// Posts from both accounts interleave, so the friend's page must pick out only f1 to f19.
		for (int i = 1; i <= 19; i++) {
			Server.call("POST", "statuses/update.json", "access_token", friend, "status", "f" + i);
			Server.call("POST", "statuses/update.json", "access_token", me, "status", "m" + i);
		}
		PersonalHomePageActivity page = Robolectric.buildActivity(PersonalHomePageActivity.class,
				new Intent(app, PersonalHomePageActivity.class).putExtra("userInfo", user("friend"))).setup().get();
		PullToRefreshListView list = page.findViewById(R.id.personal_homepage_list);
		PersonalHomePageAdapter adapter = (PersonalHomePageAdapter) ((HeaderViewListAdapter) list.getRefreshableView()
				.getAdapter()).getWrappedAdapter();
		// The adapter's count includes the info row at position 0: 19 on the first page is that
		// row plus 18 statuses, 20 after paging is all 19.
		Server.await(() -> adapter.getCount() == 19);
		View info = adapter.getView(0, null, list);
		assertEquals("friend", ((TextView) info.findViewById(R.id.info_username)).getText().toString());
		// The info row shows the friend's status count as number, newline, label.
		assertEquals("19\n微博", ((TextView) info.findViewById(R.id.info_weibo)).getText().toString());
		assertEquals("f19", ((TextView) adapter.getView(1, null, list).findViewById(R.id.wb_text)).getText().toString());

		Server.pullUp(list);
		Server.await(() -> adapter.getCount() == 20);
		ArrayList<String> texts = new ArrayList<>();
		for (WeiboInfo w : adapter.getData())
			texts.add(w.getText());
		// Only friend statuses, newest first: f19 at index 0 down to f1.
		for (int i = 0; i < 19; i++)
			assertEquals("f" + (19 - i), texts.get(i));

		// List position 1 is the info row behind the list's own header and opens nothing; position
		// 2 is f19 and opens its detail.
		list.getRefreshableView().performItemClick(null, 1, 1);
		assertNull(shadowOf(page).getNextStartedActivity());
		// With the filter on and a keyword every friend status contains, a refresh still shows all
		// 20, so this page is not filtered.
		SharedPreferencesTool.write(app, "is_filter", true);
		AdFilter.updateKeyWord(new String[] { "f" });
		shadowOf(page).clickMenuItem(R.id.personal_weibo_refresh);
		Server.await(() -> !list.isRefreshing());
		assertEquals(20, adapter.getCount());
		list.getRefreshableView().performItemClick(null, 2, 2);
		assertEquals("f19", ((WeiboInfo) shadowOf(page).getNextStartedActivity().getSerializableExtra("weiboInfo")).getText());
	}

	@Test
	public void atNameLinkOpensThatUsersHomepage() throws Exception {
		String status = Server.call("POST", "statuses/update.json", "access_token", me, "status", "@friend 一起吃饭");
		ArrayList<WeiboInfo> data = JSONParser.parseWeiboJSON("{\"statuses\":[" + status + "]}");
		// The adapter puts the user info row at 0, so the status is row 1.
		TextView text = new PersonalHomePageAdapter(app, user("weldalin"), data, LayoutInflater.from(app))
				.getView(1, null, new FrameLayout(app)).findViewById(R.id.wb_text);
		((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
		// The TextView was built with the application context, so the started intent is recorded
		// on the application.
		Intent byName = shadowOf(app).getNextStartedActivity();
		assertEquals(AtPersonalHomePageActivity.class.getName(), byName.getComponent().getClassName());
		assertEquals("friend", byName.getStringExtra("screen_name"));

		AtPersonalHomePageActivity at = Robolectric.buildActivity(AtPersonalHomePageActivity.class, byName).setup().get();
		// The by-name screen looks the user up, starts the homepage with that UserInfo and
		// finishes itself.
		Server.await(at::isFinishing);
		Intent home = shadowOf(at).getNextStartedActivity();
		assertEquals(PersonalHomePageActivity.class.getName(), home.getComponent().getClassName());
		assertEquals("friend", ((UserInfo) home.getSerializableExtra("userInfo")).getScreen_name());
	}

	@Test
	public void largeImageIsDownloadedIntoTheCacheAndShownAGifInThePhotoView() throws Exception {
		byte[] png = HexFormat.of().parseHex("89504e470d0a1a0a0000000d4948445200000001000000010802000000907753de"
				+ "0000000c49444154789c63f8cfc0000003010100c9fe92ef0000000049454e44ae426082");
		byte[] gif = HexFormat.of().parseHex("47494638396101000100800000000000ffffff2c00000000010001000002024401003b");
		// Each upload returns a status JSON; large() takes its first picture's large URL.
		String pngUrl = large(upload("图", png)), gifUrl = large(upload("动图", gif));
		// The cache file is named by the URL's last segment, as BitmapTools.getImageName does;
		// deleting it forces a download.
		File pngFile = new File(Res.WEIBO_BIG_IMAGE_CACHE_DIR, pngUrl.substring(pngUrl.lastIndexOf('/') + 1));
		pngFile.delete();

		ShowLargeImage shown = open(pngUrl);
		WebView web = shown.findViewById(R.id.show_big_image);
		Server.await(() -> web.getVisibility() == View.VISIBLE);
		// The downloaded bytes must match the upload exactly, and the WebView's HTML must point at
		// the cached file.
		assertArrayEquals(png, Files.readAllBytes(pngFile.toPath()));
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("file://" + pngFile.getPath()));

		ShowLargeImage animated = open(gifUrl);
		PhotoView photo = animated.findViewById(R.id.show_normal_image);
		// The gif upload is shown in the PhotoView as an animated GifDrawable instead of the
		// WebView.
		Server.await(() -> photo.getDrawable() instanceof GifDrawable);

		// With the server stopped the cached picture still shows, while a URL never cached fails
		// with the toast and the spinner hidden.
		server.stop();
		WebView cached = open(pngUrl).findViewById(R.id.show_big_image);
		assertTrue(shadowOf(cached).getLastLoadDataWithBaseURL().data.contains("file://" + pngFile.getPath()));
		View progress = open(pngUrl + ".png").findViewById(R.id.show_image_progress);
		Server.await(() -> app.getString(R.string.load_image_failure).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, progress.getVisibility());
	}

	@Test
	public void settingsSaveQualityRemindAndClearTheImageCache() throws Exception {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		ListView rows = settings.findViewById(R.id.setting_list);
		rows.performItemClick(null, 2, 2);
		// Picking item 2 in the quality dialog must store the matching IMAGE_QUALITY_VALUE; the
		// default 0 makes a missing write fail.
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
		assertEquals(Res.IMAGE_QUALITY_VALUE[2], SharedPreferencesTool.get(app, "upload_img_quality", 0));

		rows.performItemClick(null, 3, 3);
		Dialog remind = ShadowDialog.getLatestDialog();
		((ListView) remind.findViewById(R.id.remind_list)).performItemClick(null, 0, 0);
		remind.findViewById(R.id.remind_rel).performClick();
		remind.findViewById(R.id.remind_cancel).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(ReceiveMessageService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		// The default true is the opposite of the expected value, so this only passes if the
		// switch was written.
		assertFalse(SharedPreferencesTool.get(app, "is_remind", true));
		assertEquals(Res.REMIND_INTERVAL_VALUES[0], SharedPreferencesTool.get(app, "remind_interval_value", 0L));
		// Reopening and toggling again turns reminders back on, which starts the service with the
		// user's uid.
		remind.show();
		remind.findViewById(R.id.remind_rel).performClick();
		remind.findViewById(R.id.remind_cancel).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(ReceiveMessageService.class.getName(), started.getComponent().getClassName());
		assertEquals(MApplication.uid, started.getLongExtra("uid", 0));

		// A one-byte file in the big-image cache directory; the clear-cache row's positive button
		// must delete it.
		File cachedImage = new File(Res.WEIBO_BIG_IMAGE_CACHE_DIR, "1.jpg");
		cachedImage.getParentFile().mkdirs();
		Files.write(cachedImage.toPath(), new byte[] { 1 });
		rows.performItemClick(null, 1, 1);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(cachedImage.exists());
	}

	@Test
	public void adFilterRefusesAnEmptyKeywordAndFiltersAnAddedOne() throws Exception {
		AdSettingActivity ads = Robolectric.buildActivity(AdSettingActivity.class).setup().get();
		ads.findViewById(R.id.ad_switch).performClick();
		EditText word = ads.findViewById(R.id.add_words_edt);
		// Blank input is refused with a toast; surrounding spaces are trimmed, so " 秒杀 " is stored
		// as 秒杀 at the end of the list.
		word.setText("  ");
		ads.findViewById(R.id.add_words_btn).performClick();
		assertEquals(app.getString(R.string.keyword_cannot_empty), ShadowToast.getTextOfLatestToast());
		word.setText(" 秒杀 ");
		ads.findViewById(R.id.add_words_btn).performClick();
		ListView words = ads.findViewById(R.id.ad_words);
		assertEquals("秒杀", words.getAdapter().getItem(words.getAdapter().getCount() - 1));

		Server.call("POST", "statuses/update.json", "access_token", friend, "status", "限时秒杀");
		Server.call("POST", "statuses/update.json", "access_token", friend, "status", "早上好");
		// Of the two new posts only the one without the keyword survives in the fetched and parsed
		// timeline.
		ArrayList<WeiboInfo> home = JSONParser.parseWeiboJSON(
				Server.call("GET", "statuses/friends_timeline.json", "access_token", me));
		assertEquals(1, home.size());
		assertEquals("早上好", home.get(0).getText());
	}

	@Test
	public void reminderServiceNotifiesMentionsAndCommentsOpeningTheirPages() throws Exception {
		String mine = Server.call("POST", "statuses/update.json", "access_token", me, "status", "我的微博");
		Server.call("POST", "statuses/update.json", "access_token", friend, "status", "@weldalin 看电影吗");
		// The service polls for the uid it is given; the first poll finds the mention and posts
		// notification 500 only.
		Robolectric.buildService(ReceiveMessageService.class,
				new Intent(app, ReceiveMessageService.class).putExtra("uid", MApplication.uid)).create().startCommand(0, 1);
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Server.await(() -> shadowOf(manager).getNotification(500) != null);
		assertNull(shadowOf(manager).getNotification(501));
		// Notification 500 opens page 2, mentions.
		assertOpens(shadowOf(manager).getNotification(500), 2);

		Server.call("POST", "comments/create.json", "access_token", friend, "id",
				"" + new JSONObject(mine).getLong("id"), "comment", "好");
		// Advancing the main looper's clock by the default interval lets the next poll run and
		// find the new comment as 501, which opens page 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Res.DEFAULT_REMIND_INTERVAL));
		Server.await(() -> shadowOf(manager).getNotification(501) != null);
		assertOpens(shadowOf(manager).getNotification(501), 1);
	}

	@Test
	public void smileysShowAsImagesNamesAsLinksAndThePickerInsertsAtTheCursor() throws Exception {
		Server.call("POST", "statuses/update.json", "access_token", me, "status", "[哈哈] @friend");
		ArrayList<WeiboInfo> data = JSONParser.parseWeiboJSON(
				Server.call("GET", "statuses/friends_timeline.json", "access_token", me));
		TextView row = new WeiboListAdapter(app, data, LayoutInflater.from(app))
				.getView(0, null, new FrameLayout(app)).findViewById(R.id.wb_text);
		Spanned text = (Spanned) row.getText();
		// "[哈哈]" spans offsets 0 to 4 and becomes one image; the name link starts at the @ at
		// offset 5 and its text is the bare name.
		assertEquals(1, text.getSpans(0, 4, ImageSpan.class).length);
		CustomClickableSpan link = text.getSpans(5, text.length(), CustomClickableSpan.class)[0];
		assertEquals("friend", link.getText());
		assertEquals(5, text.getSpanStart(link));

		WriteWeiboActivity write = Robolectric.buildActivity(WriteWeiboActivity.class).setup().get();
		EditText edit = write.findViewById(R.id.write_text);
		edit.setText("ab");
		// With the cursor between a and b, grid item 3 inserts [哈哈] there; the cursor moves past
		// it, from 1 to 5, and the inserted code gets an image span.
		edit.setSelection(1);
		GridView grid = write.findViewById(R.id.smiley_grid);
		grid.performItemClick(null, 3, 3);
		assertEquals("a[哈哈]b", edit.getText().toString());
		assertEquals(5, edit.getSelectionStart());
		assertEquals(1, edit.getText().getSpans(0, 5, ImageSpan.class).length);
		write.findViewById(R.id.smiley_lxh).performClick();
		// The lxh tab swaps the grid to that set, one cell per drawable; its item 0 goes in at the
		// cursor left by the last insert.
		assertEquals(Res.ep_lxh_drawable.length, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		assertEquals("a[哈哈][偷乐]b", edit.getText().toString());
	}

	private void assertOpens(Notification n, int page) {
		// The notification's PendingIntent must reopen MainActivity with the service's class name
		// as action and the page index to show.
		Intent open = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("com.weldalin.service.ReceiveMessageService", open.getAction());
		assertEquals(page, open.getIntExtra("request_page_index", -1));
	}

	private UserInfo user(String name) throws Exception {
		// Looks a user up by screen name with weldalin's token and parses the answer into
		// UserInfo.
		return JSONParser.parseUserInfoJSON_userAPI(
				Server.call("GET", "users/show.json", "access_token", me, "screen_name", name));
	}

	private ShowLargeImage open(String url) {
		// Each call builds a new viewer activity for the URL, run through setup.
		return Robolectric.buildActivity(ShowLargeImage.class, new Intent(app, ShowLargeImage.class)
				.putExtra("image_url", url)).setup().get();
	}

	private String large(String status) {
		return JSONParser.parseWeiboJSON("{\"statuses\":[" + status + "]}").get(0).getPicture().get(0).getLarge();
	}

	/**
	 * Sends statuses/upload.json as a hand-built multipart body and returns the server's status
	 * JSON as text.
	 */
	private String upload(String text, byte[] pic) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.apiBase() + "statuses/upload.json").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "multipart/form-data; boundary=b0undary");
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// Each part is a boundary line, a Content-Disposition header, a blank line, then the
		// value; the picture part adds a filename, and the closing boundary ends with two dashes.
		for (String[] part : new String[][] { { "access_token", me }, { "status", text } })
			body.write(("--b0undary\r\nContent-Disposition: form-data; name=\"" + part[0] + "\"\r\n\r\n" + part[1] + "\r\n")
					.getBytes("UTF-8"));
		body.write("--b0undary\r\nContent-Disposition: form-data; name=\"pic\"; filename=\"p\"\r\n\r\n".getBytes("UTF-8"));
		body.write(pic);
		body.write("\r\n--b0undary--\r\n".getBytes("UTF-8"));
		try (OutputStream out = c.getOutputStream()) {
			body.writeTo(out);
		}
		return new String(c.getInputStream().readAllBytes(), "UTF-8");
	}
}
