/*
 * Runs the app's status screens under Robolectric against the microblog server started in signIn.
 * Each test seeds statuses, comments or users with direct API calls, works the activity's views,
 * and checks both what the screen shows and what the server holds afterwards. Screens that send
 * something finish and start a service; runService checks which service it is, runs it by hand and
 * compares its toast. The helpers turn server answers and list rows into strings of texts, each
 * followed by '|', so a whole list is compared in one assertion.
 */
package com.weldalin;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.weldalin.main.AtUserActivity;
import com.weldalin.main.CommentActivity;
import com.weldalin.main.DetailActivity;
import com.weldalin.main.RepostActivity;
import com.weldalin.main.WriteWeiboActivity;
import com.weldalin.model.RecCommentInfo;
import com.weldalin.model.WeiboInfo;
import com.weldalin.res.Res;
import com.weldalin.service.ReplyCommentService;
import com.weldalin.service.RepostWeiboService;
import com.weldalin.service.SendCommentService;
import com.weldalin.service.WriteWeiboService;
import com.weldalin.util.AuthoriseTool;
import com.weldalin.util.JSONParser;
import com.weldalin.wforfun.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.Arrays;

import stubserver.MicroblogServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs J6-J11: status detail, writing, commenting, replying, reposting and the @ picker, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class StatusActionsTest {
	/**
	 * Created in signIn and stopped in stop around every test, so each test gets its own server
	 * instance.
	 */
	MicroblogServer server;
	/**
	 * me is the token of the account the app acts as (what the screens send shows up on weldalin's
	 * timeline) and is the reader in get(); friend's token only seeds data through direct calls.
	 */
	String me, friend;
	Context app = RuntimeEnvironment.getApplication();

	@Before
	public void signIn() throws Exception {
		server = Server.start("weldalin");
		me = Server.signInApp("weldalin");
		friend = Server.signIn("friend");
		AuthoriseTool.authoriseCheck();
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void detailShowsStatusCommentsCountsAndFavorites() throws Exception {
		// friend posts through the API, not the app; newest() then picks this status as the first
		// entry of me's friends timeline and hands it to the screen.
		long id = id(Server.call("POST", "statuses/update.json", "access_token", friend, "status", "今天天气不错"));
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class,
				new Intent().putExtra("weiboInfo", newest())).setup().get();
		ListView list = ((PullToRefreshListView) detail.findViewById(R.id.detail_list)).getRefreshableView();
		// shown() joins one text per row that has the view, so this equals the no-comment text
		// plus '|' only when exactly one such row exists: the comments loaded and there were none.
		Server.await(() -> shown(list, R.id.detail_comment_text).equals(app.getString(R.string.no_comment) + "|"));
		assertEquals("今天天气不错|", shown(list, R.id.detail_text));
		// The comment is made behind the app's back, so it appears only after the refresh below
		// reloads the list, with the count row then reading the comment label followed by 1.
		Server.call("POST", "comments/create.json", "access_token", friend, "id", "" + id, "comment", "沙发");
		shadowOf(detail).clickMenuItem(R.id.personal_weibo_refresh);
		Server.await(() -> shown(list, R.id.detail_comment_text).equals("沙发|")
				&& shown(list, R.id.detail_comment).equals(app.getString(R.string.comment) + "1|"));
		// Clicking position 2, the comment row, must open the reply screen in comment mode and
		// carry the clicked comment, checked through its text.
		shadowOf(list).performItemClick(2);
		Intent reply = shadowOf(detail).getNextStartedActivity();
		assertEquals(Res.REQUEST_COMM_TYPE_COMMENT, reply.getIntExtra("request_comm_type", 0));
		assertEquals("沙发", ((RecCommentInfo) reply.getSerializableExtra("recCommentInfo")).getText());
		// The first click must report success and the second the repeat message; the direct call
		// after them proves the server really stored the favorite, since its error text names it
		// as already favorited.
		detail.findViewById(R.id.detail_favorite).performClick();
		Server.await(() -> app.getString(R.string.favorite_successfully).equals(ShadowToast.getTextOfLatestToast()));
		detail.findViewById(R.id.detail_favorite).performClick();
		Server.await(() -> app.getString(R.string.favorite_repeat).equals(ShadowToast.getTextOfLatestToast()));
		// Server.call throws IOException for the error answer, and assertThrows hands that
		// exception back so its message can be checked.
		assertTrue(assertThrows(IOException.class, () -> Server.call("POST", "favorites/create.json",
				"access_token", me, "id", "" + id)).getMessage().contains("already favorited"));
	}

	@Test
	public void writeRefusesEmptyTextAndPostsTextAndPicture() throws Exception {
		WriteWeiboActivity write = Robolectric.buildActivity(WriteWeiboActivity.class).setup().get();
		// An empty text must not send: only the toast appears. The text set next has spaces around
		// it, yet held() later expects it without them, so they are stripped before the status is
		// stored.
		write.findViewById(R.id.write_send).performClick();
		assertEquals(app.getString(R.string.content_not_null), ShadowToast.getTextOfLatestToast());
		((EditText) write.findViewById(R.id.write_text)).setText(" 只有文字 ");
		write.findViewById(R.id.write_send).performClick();
		// Two actions are verified in one test, so a fresh activity is built for the photo case
		// instead of reusing the finished one.
		runService(write, WriteWeiboService.class, R.string.send_successfully);

		ActivityController<WriteWeiboActivity> controller = Robolectric.buildActivity(WriteWeiboActivity.class).setup();
		write = controller.get();
		// The camera path is taken only with external storage reported as mounted; item 0 of the
		// photo dialog then starts the camera with an output file in EXTRA_OUTPUT.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		write.findViewById(R.id.write_photo).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = shadowOf(write).getNextStartedActivityForResult().intent;
		// Plays the camera: a 30x20 red PNG is written to the file the intent asked for, and these
		// sizes are checked again on the served thumbnail at the end.
		Bitmap photo = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
			photo.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// recreate() rebuilds the activity as if it had been killed while the camera ran; the
		// camera result arrives with no data intent, so the new instance must still know the photo
		// file to show the thumbnails.
		write = controller.recreate().get();
		shadowOf(write).callOnActivityResult(WriteWeiboActivity.CAMERA_PHOTO, Activity.RESULT_OK, null);
		assertEquals(View.VISIBLE, write.findViewById(R.id.write_thumbnails).getVisibility());
		// A gallery result for a content URI follows; the picture served at the end must still be
		// the 30x20 camera photo.
		shadowOf(write).callOnActivityResult(WriteWeiboActivity.GALLERY_PHOTO, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		((EditText) write.findViewById(R.id.write_text)).setText("带图");
		write.findViewById(R.id.write_send).performClick();
		runService(write, WriteWeiboService.class, R.string.send_successfully);

		// Newest first: the picture status, then the text-only one, whose pic_urls array must be
		// empty.
		JSONArray mine = new JSONObject(get("statuses/user_timeline.json", "screen_name", "weldalin")).getJSONArray("statuses");
		assertEquals("带图|只有文字|", held(mine));
		assertEquals(0, mine.getJSONObject(1).getJSONArray("pic_urls").length());
		// The thumbnail URL from the answer is fetched over HTTP and decoded, proving the server
		// stored the actual image bytes.
		byte[] served = new URL(mine.getJSONObject(0).getJSONArray("pic_urls").getJSONObject(0).getString("thumbnail_pic"))
				.openStream().readAllBytes();
		Bitmap picture = BitmapFactory.decodeByteArray(served, 0, served.length);
		assertEquals(30, picture.getWidth());
		assertEquals(20, picture.getHeight());
	}

	@Test
	public void commentAloneAndWithRepost() throws Exception {
		long id = id(Server.call("POST", "statuses/update.json", "access_token", friend, "status", "周末去爬山"));
		// The same start intent is used twice: once with the repost box left unchecked, once with
		// it checked.
		Intent start = new Intent().putExtra("request_comm_type", Res.REQUEST_COMM_TYPE_WEIBO).putExtra("weiboInfo", newest());
		CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, start).setup().get();
		((EditText) comment.findViewById(R.id.comment_text)).setText("好主意");
		comment.findViewById(R.id.comment_send).performClick();
		// Unchecked, the send goes through SendCommentService; checked, it goes through
		// RepostWeiboService instead.
		runService(comment, SendCommentService.class, R.string.comment_successfully);

		comment = Robolectric.buildActivity(CommentActivity.class, start).setup().get();
		assertEquals(app.getString(R.string.repost_to_my_weibo), ((CheckBox) comment.findViewById(R.id.comment_repost)).getText());
		((EditText) comment.findViewById(R.id.comment_text)).setText("算我一个");
		((CheckBox) comment.findViewById(R.id.comment_repost)).setChecked(true);
		comment.findViewById(R.id.comment_send).performClick();
		runService(comment, RepostWeiboService.class, R.string.repost_successfully);

		// The checked send both reposted and commented, so both texts are comments on the status,
		// newest first.
		assertEquals("算我一个|好主意|", held(new JSONObject(get("comments/show.json", "id", "" + id)).getJSONArray("comments")));
		JSONObject repost = new JSONObject(get("statuses/user_timeline.json", "screen_name", "weldalin"))
				.getJSONArray("statuses").getJSONObject(0);
		assertEquals("算我一个", repost.getString("text"));
		assertEquals(id, repost.getJSONObject("retweeted_status").getLong("id"));
	}

	@Test
	public void replyAlsoCommentsOnTheOriginal() throws Exception {
		long original = id(Server.call("POST", "statuses/update.json", "access_token", friend, "status", "原文"));
		// me reposts friend's status and friend comments on that repost; comments/to_me lists that
		// comment for me, and its parsed first entry becomes the reply target.
		long repost = id(Server.call("POST", "statuses/repost.json", "access_token", me, "id", "" + original, "status", "转一下"));
		Server.call("POST", "comments/create.json", "access_token", friend, "id", "" + repost, "comment", "谢谢转发");
		Intent start = new Intent().putExtra("request_comm_type", Res.REQUEST_COMM_TYPE_COMMENT)
				.putExtra("recCommentInfo", JSONParser.parseRecCommentJSON(get("comments/to_me.json")).get(0));
		CommentActivity reply = Robolectric.buildActivity(CommentActivity.class, start).setup().get();
		// In reply mode the same checkbox carries a different label: comment on the original
		// status rather than repost.
		assertEquals(app.getString(R.string.comment_original_weibo), ((CheckBox) reply.findViewById(R.id.comment_repost)).getText());
		((EditText) reply.findViewById(R.id.comment_text)).setText("不客气");
		((CheckBox) reply.findViewById(R.id.comment_repost)).setChecked(true);
		reply.findViewById(R.id.comment_send).performClick();
		runService(reply, ReplyCommentService.class, R.string.comment_successfully);

		JSONArray onRepost = new JSONObject(get("comments/show.json", "id", "" + repost)).getJSONArray("comments");
		// The reply lands on the repost, next to the comment it answers, and points at it through
		// reply_comment.
		assertEquals("不客气|谢谢转发|", held(onRepost));
		assertEquals("谢谢转发", onRepost.getJSONObject(0).getJSONObject("reply_comment").getString("text"));
		// Because the box was checked, the reply is also the only comment on the original status.
		assertEquals("不客气|", held(new JSONObject(get("comments/show.json", "id", "" + original)).getJSONArray("comments")));
	}

	@Test
	public void repostOfARepostKeepsTheChainAndComments() throws Exception {
		long original = id(Server.call("POST", "statuses/update.json", "access_token", friend, "status", "原文"));
		// friend reposts friend's own status, so newest() returns this repost and the screen
		// prefills the chain text "//@friend:" plus friend's words.
		long repost = id(Server.call("POST", "statuses/repost.json", "access_token", friend, "id", "" + original, "status", "说得对"));
		RepostActivity activity = Robolectric.buildActivity(RepostActivity.class,
				new Intent().putExtra("weiboInfo", newest())).setup().get();
		EditText text = activity.findViewById(R.id.repost_text);
		assertEquals("//@friend:说得对", text.getText().toString());
		// Typing in front of the prefilled chain keeps it, so the sent text is the new words
		// followed by the chain.
		text.getText().insert(0, "同意");
		((CheckBox) activity.findViewById(R.id.repost_comment)).setChecked(true);
		activity.findViewById(R.id.repost_send).performClick();
		runService(activity, RepostWeiboService.class, R.string.repost_successfully);

		JSONObject mine = new JSONObject(get("statuses/user_timeline.json", "screen_name", "weldalin"))
				.getJSONArray("statuses").getJSONObject(0);
		assertEquals("同意//@friend:说得对", mine.getString("text"));
		// Reposting a repost must point retweeted_status at the root status, not at the repost
		// that was opened.
		assertEquals(original, mine.getJSONObject("retweeted_status").getLong("id"));
		// With the comment box checked, the same text becomes a comment on the repost that was
		// opened, not on the root.
		assertEquals("同意//@friend:说得对|", held(new JSONObject(get("comments/show.json", "id", "" + repost)).getJSONArray("comments")));
	}

	@Test
	public void atPickerReturnsCheckedUsersToTheText() throws Exception {
		// Two more users whose names start with "ann", so the query below must list both of them.
		Server.signIn("anna");
		Server.signIn("annie");
		AtUserActivity at = Robolectric.buildActivity(AtUserActivity.class).setup().get();
		((EditText) at.findViewById(R.id.at_text)).setText("ann");
		ListView list = at.findViewById(R.id.at_list);
		Server.await(() -> shown(list, R.id.nickname).equals("anna|annie|"));
		// Items are checked as 1 then 0, and the result lists annie before anna, so the order
		// follows the clicks; each name gets a leading @ and a trailing space.
		shadowOf(list).performItemClick(1);
		shadowOf(list).performItemClick(0);
		shadowOf(at).clickMenuItem(R.id.confirm_at_user);
		assertEquals(Activity.RESULT_OK, shadowOf(at).getResultCode());
		assertEquals("@annie @anna ", shadowOf(at).getResultIntent().getStringExtra("at_result"));

		WriteWeiboActivity write = Robolectric.buildActivity(WriteWeiboActivity.class).setup().get();
		EditText text = write.findViewById(R.id.write_text);
		text.setText("看这个 ");
		write.findViewById(R.id.write_at).performClick();
		Intent picker = shadowOf(write).getNextStartedActivityForResult().intent;
		assertEquals(AtUserActivity.class.getName(), picker.getComponent().getClassName());
		// The picker's own result intent is fed back to the writing screen, and the names must end
		// up after the text already typed.
		shadowOf(write).receiveResult(picker, Activity.RESULT_OK, shadowOf(at).getResultIntent());
		assertEquals("看这个 @annie @anna ", text.getText().toString());
	}

	/**
	 * Robolectric only records a started service and does not run it, so this checks the screen
	 * started the expected service and finished, then runs that service by hand. The toast count
	 * is taken before the service starts, so an earlier toast with the same text cannot satisfy
	 * the wait; the newest toast must then be the given message.
	 */
	private <T extends Service> void runService(Activity from, Class<T> type, int toast) throws Exception {
		Intent sent = shadowOf(from).getNextStartedService();
		assertEquals(type.getName(), sent.getComponent().getClassName());
		assertTrue(from.isFinishing());
		int before = ShadowToast.shownToastCount();
		Robolectric.buildService(type, sent).create().startCommand(0, 1);
		Server.await(() -> ShadowToast.shownToastCount() > before);
		assertEquals(app.getString(toast), ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Appends me's access_token to the given name-value pairs: get("comments/show.json", "id",
	 * "5") sends id=5 and then access_token=me.
	 */
	private String get(String path, String... params) throws IOException {
		String[] all = Arrays.copyOf(params, params.length + 2);
		all[params.length] = "access_token";
		all[params.length + 1] = me;
		return Server.call("GET", path, all);
	}

	/**
	 * Parses me's friends timeline as the app does and takes its first status, the form the
	 * screens expect in the "weiboInfo" extra.
	 */
	private WeiboInfo newest() throws IOException {
		return JSONParser.parseWeiboJSON(get("statuses/friends_timeline.json")).get(0);
	}

	private static long id(String json) throws Exception {
		return new JSONObject(json).getLong("id");
	}

	/**
	 * Joins each item's text with a trailing '|': [{"text":"a"},{"text":"b"}] gives "a|b|", and an
	 * empty array gives "".
	 */
	private static String held(JSONArray items) throws Exception {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < items.length(); i++)
			s.append(items.getJSONObject(i).getString("text")).append('|');
		return s.toString();
	}

	/**
	 * Builds each row afresh from the adapter, so rows off the screen are read too. Rows without
	 * the view are skipped, so header rows and rows of other kinds add nothing to the string.
	 */
	private static String shown(ListView list, int id) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			TextView view = list.getAdapter().getView(i, null, list).findViewById(id);
			if (view != null)
				s.append(view.getText()).append('|');
		}
		return s.toString();
	}
}
