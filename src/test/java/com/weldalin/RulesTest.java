/*
 * Checks, under Robolectric, the parsing and text rules that jobs depend on, using a real
 * Application context and real shared preferences. Each test builds JSON in the shape the parsers
 * read, using user, status and list. Timestamps come from at, and the test asserts on the model
 * objects that come back. ids turns a parsed list into a string like [1, 2, 3], so one assertion
 * checks every keep-or-drop outcome and the order. The filter, draft and keyword tests read and
 * write preferences through SharedPreferencesTool, and the time test swaps the default time zone
 * and restores it.
 */
package com.weldalin;

import android.app.Application;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.weldalin.model.AtUserInfo;
import com.weldalin.model.CommentInfo;
import com.weldalin.model.RecCommentInfo;
import com.weldalin.model.RemindInfo;
import com.weldalin.model.UserInfo;
import com.weldalin.model.WeiboInfo;
import com.weldalin.res.Res;
import com.weldalin.util.AdFilter;
import com.weldalin.util.CustomClickableSpan;
import com.weldalin.util.ExpressionTool;
import com.weldalin.util.HighlightTool;
import com.weldalin.util.JSONParser;
import com.weldalin.util.SharedPreferencesTool;
import com.weldalin.util.TextLengthTool;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.function.Function;
import java.util.stream.Collectors;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the jobs rest on: JSONParser, AdFilter, TextLengthTool, the text spans and the drafts. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	/**
	 * Millisecond spans used to place timestamps relative to now: MIN is 60,000, HOUR 3,600,000
	 * and DAY 86,400,000.
	 */
	static final long MIN = 60_000, HOUR = 60 * MIN, DAY = 24 * HOUR;
	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Formatted once per test instance, so statuses stamped with it are under a minute old when
	 * parsed, and the tests expect them to read 刚刚.
	 */
	final String now = at(System.currentTimeMillis());

	/**
	 * Renders millis in the created_at layout the parser reads, with English day and month names
	 * from Locale.US and a fixed +0800 offset, so the result does not depend on the host locale or
	 * zone.
	 */
	private static String at(long millis) {
		SimpleDateFormat f = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
		f.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
		return f.format(new Date(millis));
	}

	/**
	 * Every field is derived from id so assertions can predict it: id 5 gives screen_name 用户5,
	 * followers_count 35 and avatar_large a/5. follow_me is included because both user parsers
	 * return null without it.
	 */
	private static JSONObject user(int id) throws Exception {
		return new JSONObject().put("id", id).put("idstr", "" + id).put("screen_name", "用户" + id).put("province", 11)
				.put("city", 1).put("location", "北京").put("description", "").put("profile_url", "u/" + id)
				.put("profile_image_url", "p/" + id).put("gender", "m").put("followers_count", 30 + id).put("friends_count", 4)
				.put("statuses_count", 5).put("verified", false).put("verified_reason", "").put("avatar_large", "a/" + id)
				.put("follow_me", false);
	}

	/**
	 * id doubles as mid and idstr, and the author is user(id), so status 9's author is 用户9. Counts
	 * are fixed at 1 repost and 2 comments, and source is an anchor whose link text, Android, is
	 * what the parser is expected to return.
	 */
	private static JSONObject status(int id, String text, String time) throws Exception {
		return new JSONObject().put("id", id).put("mid", "" + id).put("idstr", "" + id).put("created_at", time)
				.put("text", text).put("source", "<a href=\"http://x/\" rel=\"nofollow\">Android</a>")
				.put("pic_urls", new JSONArray()).put("reposts_count", 1).put("comments_count", 2).put("user", user(id));
	}

	/**
	 * Wraps the items in an array under key ("statuses" or "comments"), the top-level shape the
	 * list parsers take.
	 */
	private static String list(String key, JSONObject... items) throws Exception {
		return new JSONObject().put(key, new JSONArray(Arrays.asList(items))).toString();
	}

	private static String ids(List<WeiboInfo> statuses) {
		return statuses.stream().map(WeiboInfo::getId).collect(Collectors.toList()).toString();
	}

	/** Statuses: pictures, source, retweets (deleted, advertising), and a broken status dropped alone. */
	@Test
	public void statusesKeepRetweetsAndDropOnlyTheBrokenOne() throws Exception {
		// Only a thumbnail URL is given; the test expects the large URL to be that path with
		// thumbnail replaced by large.
		JSONObject pic = status(1, "厂家直销", now).put("pic_urls",
				new JSONArray().put(new JSONObject().put("thumbnail_pic", "http://h/thumbnail/1.jpg")));
		JSONObject original = status(9, "原文", now);
		// The retweet still parses without reposts_count, and the count is expected to read 0.
		original.remove("reposts_count");
		JSONObject repost = status(2, "转发", now).put("retweeted_status", original);
		// A deleted retweet carries only deleted and text, with no user. The outer status must
		// still be kept, and the retweet keeps its text with a null user.
		JSONObject deleted = status(3, "转发已删", now)
				.put("retweeted_status", new JSONObject().put("deleted", "1").put("text", "此微博已被删除"));
		JSONObject broken = status(4, "坏的", now);
		// Without a user this status fails alone; the expected ids show that the statuses after it
		// are still parsed.
		broken.remove("user");
		// Expected to be dropped. Its own text is harmless, but its retweet contains 全场包邮, which
		// the AdFilter test shows matching a built-in keyword.
		JSONObject adRepost = status(5, "看看", now).put("retweeted_status", status(8, "全场包邮", now));
		List<WeiboInfo> r = JSONParser.parseWeiboJSON(list("statuses", pic, repost, deleted, broken, adRepost, status(6, "末", now)));

		// Input order is kept, and only 4 and 5 are missing.
		assertEquals("[1, 2, 3, 6]", ids(r));
		WeiboInfo first = r.get(0);
		assertEquals("http://h/large/1.jpg", first.getPicture().get(0).getLarge());
		assertEquals("Android", first.getSource());
		// created_at passes through fixTime rather than the raw API string.
		assertEquals("刚刚", first.getCreated_at());
		assertEquals("用户1", first.getUserInfo().getScreen_name());
		// An absent retweet comes back null.
		assertNull(first.getRetweeted_status());
		WeiboInfo rt = r.get(1).getRetweeted_status();
		// An empty pic_urls array gives a null picture list, not an empty one.
		assertNull(r.get(1).getPicture());
		assertEquals("原文", rt.getText());
		assertEquals("用户9", rt.getUserInfo().getScreen_name());
		// The missing key reads as "0", while comments_count comes through as the string "2".
		assertEquals("0", rt.getReposts_count());
		assertEquals("2", rt.getComments_count());
		assertEquals("此微博已被删除", r.get(2).getRetweeted_status().getText());
		assertNull(r.get(2).getRetweeted_status().getUserInfo());
	}

	/** With "is_filter" on: an ad keyword drops its status, and the third status is dropped when out of order. */
	@Test
	public void adFilterDropsAdsAndThePromotedThirdStatus() throws Exception {
		// The parser reads the flag from preferences, so it must be set before parsing.
		SharedPreferencesTool.write(app, "is_filter", true);
		// Rounded down to a whole minute so every at() stamp is an exact minute offset and no
		// order check depends on the seconds.
		long t = System.currentTimeMillis() / MIN * MIN;
		JSONObject ad = status(1, "宝贝链接在此", at(t)), second = status(2, "早安", at(t - MIN));
		// By list position, promoted comes third but is older (t-10) than the status after it
		// (t-3). That out-of-order case is what isPromotion tests for.
		JSONObject promoted = status(3, "新品", at(t - 10 * MIN)), fourth = status(4, "晚安", at(t - 3 * MIN));
		// The ad is dropped by keyword and promoted by order, leaving 2 and 4.
		assertEquals("[2, 4]", ids(JSONParser.parseWeiboJSON(list("statuses", ad, second, promoted, fourth))));
		// The same status is kept when it is second, so the order check applies only to the third
		// entry.
		assertEquals("[2, 3, 4]", ids(JSONParser.parseWeiboJSON(list("statuses", second, promoted, fourth))));
	}

	/** Comments: each with its status; the parse stops at a comment without one. */
	@Test
	public void commentsStopAtTheFirstBrokenOne() throws Exception {
		// Both c1 and c3 have a status attached; the middle comment has none.
		JSONObject c1 = status(11, "评论一", now).put("status", status(7, "原微博", now));
		JSONObject c3 = status(13, "评论三", now).put("status", status(7, "原微博", now));
		List<CommentInfo> r = JSONParser.parseCommentJSON(list("comments", c1, status(12, "无状态", now), c3));

		// Only c1 survives. Unlike statuses, the comment parse stops at the comment without a
		// status, so c3 is lost too.
		assertEquals(1, r.size());
		assertEquals("11", r.get(0).getId());
		assertEquals("评论一", r.get(0).getText());
		assertEquals("刚刚", r.get(0).getCreated_at());
		assertEquals("用户11", r.get(0).getUserInfo().getScreen_name());
		assertEquals("原微博", r.get(0).convertToRecCommentInfo().getStatus().getText());
	}

	/** Received comments: the reply_comment, the commented status and its retweet. */
	@Test
	public void receivedCommentsCarryReplyAndRetweet() throws Exception {
		// The commented status has its own retweet, so the parser must nest three levels: comment,
		// status, retweeted status.
		JSONObject st = status(7, "转发理由", now).put("retweeted_status", status(6, "原文", now));
		JSONObject reply = status(12, "回复你", now).put("status", st).put("reply_comment", status(11, "评论一", now));
		List<RecCommentInfo> r = JSONParser.parseRecCommentJSON(list("comments", reply, status(13, "好", now).put("status", st)));

		assertEquals(2, r.size());
		assertEquals("回复你", r.get(0).getText());
		assertEquals("Android", r.get(0).getSource());
		assertEquals("评论一", r.get(0).getReply().getText());
		assertEquals("转发理由", r.get(0).getStatus().getText());
		assertEquals("原文", r.get(0).getStatus().getRetweeted_status().getText());
		assertEquals("用户6", r.get(0).getStatus().getRetweeted_status().getUserInfo().getScreen_name());
		// reply_comment is optional, and its absence gives null.
		assertNull(r.get(1).getReply());
	}

	/** Counts, users (both parsers), @-users and unread counts. */
	@Test
	public void countsUsersAtUsersAndUnreadCounts() throws Exception {
		// The entry has only comments:3; the two-element result reports the absent field as "0".
		assertEquals(Arrays.asList("3", "0"), JSONParser.parseCountJSON("[{\"id\":7,\"comments\":3}]"));
		// An empty array gives an empty list, not null.
		assertTrue(JSONParser.parseCountJSON("[]").isEmpty());

		// Both user parsers are held to the same rules, including null when follow_me is missing.
		for (Function<String, UserInfo> parser : Arrays.<Function<String, UserInfo>>asList(JSONParser::parseUserInfoJSON,
				JSONParser::parseUserInfoJSON_userAPI)) {
			UserInfo u = parser.apply(user(5).toString());
			assertEquals("用户5", u.getScreen_name());
			assertEquals(35, u.getFollowers_count());
			assertEquals("a/5", u.getAvatar_large());
			JSONObject noFollow = user(5);
			noFollow.remove("follow_me");
			assertNull(parser.apply(noFollow.toString()));
		}

		// Four entries give two. The {uid:3} entry is kept with an empty nickname, and the bare 7
		// ends the parse, so uid 4 is never read.
		List<AtUserInfo> at = JSONParser.parseAtUserJSON("[{\"uid\":2,\"nickname\":\"小明\",\"remark\":\"同学\"},{\"uid\":3},7,{\"uid\":4}]");
		assertEquals(2, at.size());
		assertEquals("小明", at.get(0).getNickname());
		assertEquals("同学", at.get(0).getRemark());
		assertEquals("", at.get(1).getNickname());

		// follower is present here, but only the four other counts are checked.
		RemindInfo remind = JSONParser.parseRemindJSON("{\"status\":4,\"follower\":9,\"cmt\":2,\"mention_status\":3,\"mention_cmt\":1}");
		assertEquals(Arrays.asList(4, 2, 3, 1),
				Arrays.asList(remind.getStatus(), remind.getCmt(), remind.getMention_status(), remind.getMention_cmt()));
		// Missing follower and mention_cmt makes the whole result null.
		assertNull(JSONParser.parseRemindJSON("{\"status\":4,\"cmt\":2,\"mention_status\":3}"));
	}

	/** fixTime's buckets, with the local clock set to noon on the 15th. */
	@Test
	public void fixTimeBuckets() {
		// Whole seconds, because at() prints no milliseconds.
		long base = System.currentTimeMillis() / 1000 * 1000;
		LocalDateTime noon = LocalDate.now(ZoneOffset.UTC).withDayOfMonth(15).atTime(12, 0);
		TimeZone saved = TimeZone.getDefault();
		// The offset is noon on the 15th (as UTC wall time) minus now, so the local clock reads
		// exactly 12:00 on the 15th and day boundaries are fixed. The offset fits an int because
		// it is at most about 16 days, roughly 1.4e9 ms.
		TimeZone.setDefault(new SimpleTimeZone((int) (noon.toEpochSecond(ZoneOffset.UTC) * 1000 - base), "noon"));
		try {
			assertEquals("刚刚", JSONParser.fixTime(at(base - 10_000)));
			// 5 minutes 5 seconds reads as 5 minutes, rounded down.
			assertEquals("5分钟前", JSONParser.fixTime(at(base - 5 * MIN - 5_000)));
			assertEquals("今天 10:00", JSONParser.fixTime(at(base - 2 * HOUR)));
			// 26 hours before noon on the 15th is 10:00 on the 14th, which reads as yesterday.
			assertEquals("昨天 10:00", JSONParser.fixTime(at(base - 26 * HOUR)));
			// Five days back gives day 10 in the month-and-day form, without a year.
			assertEquals(noon.getMonthValue() + "月10日 12:00", JSONParser.fixTime(at(base - 5 * DAY)));
			// 400 days back switches to the full year form, including seconds.
			assertEquals(noon.minusDays(400).format(DateTimeFormatter.ofPattern("yyyy年M月d日 HH:mm:ss")),
					JSONParser.fixTime(at(base - 400 * DAY)));
			// A string that does not parse as a date gives an empty string.
			assertEquals("", JSONParser.fixTime("昨天"));
		} finally {
			// Restored in finally so later tests run with the real zone even if an assertion
			// fails.
			TimeZone.setDefault(saved);
		}
	}

	/** AdFilter: a keyword added before any is stored, the built-in keywords written out once, added and replaced keywords, and isPromotion. */
	@Test
	public void adFilterKeywordsAndPromotion() {
		// Added before any keyword list is stored, and still matched at once.
		AdFilter.addKeyWord("秒杀");
		assertFalse(AdFilter.isAdvertisement("今天天气不错"));
		assertTrue(AdFilter.isAdvertisement("限时秒杀"));
		String[] builtIn = AdFilter.getKeyWord();
		// The stored ad_filter preference is expected to be exactly getKeyWord's list joined by
		// single spaces.
		assertEquals(String.join(" ", builtIn), SharedPreferencesTool.get(app, "ad_filter", ""));
		assertTrue(AdFilter.isAdvertisement("全场包邮，快来"));
		assertFalse(AdFilter.isAdvertisement("今天天气不错"));
		AdFilter.addKeyWord("代购");
		assertTrue(AdFilter.isAdvertisement("海外代购"));
		// updateKeyWord replaces the whole list, so the built-in 全场包邮 no longer matches.
		AdFilter.updateKeyWord(new String[] { "代购", "秒杀" });
		assertArrayEquals(new String[] { "代购", "秒杀" }, AdFilter.getKeyWord());
		assertFalse(AdFilter.isAdvertisement("全场包邮"));

		long t = System.currentTimeMillis() / MIN * MIN;
		String front = at(t), back = at(t - 5 * MIN);
		// isPromotion(candidate, front, back): a candidate older than back (t-10 against t-5)
		// counts.
		assertTrue(AdFilter.isPromotion(at(t - 10 * MIN), front, back));
		// A candidate equal to back also counts.
		assertTrue(AdFilter.isPromotion(back, front, back));
		// One between front and back (t-2) does not count.
		assertFalse(AdFilter.isPromotion(at(t - 2 * MIN), front, back));
	}

	/** TextLengthTool: ASCII counts half, and typing past 140 is trimmed back, from the end when the cursor is at the start. */
	@Test
	public void textLengthCountsAndTrimsAt140() {
		EditText edit = new EditText(app);
		TextView left = new TextView(app);
		// The listener trims the edit and writes the remaining count into left.
		edit.addTextChangedListener(new TextLengthTool(edit, left));
		// ASCII counts half and CJK one: a + b + 中 = 0.5 + 0.5 + 1 = 2, leaving 138.
		edit.getText().insert(0, "ab中");
		assertEquals("138", left.getText().toString());

		String full = "中".repeat(140);
		edit.setText(full);
		edit.setSelection(140);
		// Typing at the end of a full 140 trims the two new characters off again and leaves 0.
		edit.getText().insert(140, "字字");
		assertEquals(full, edit.getText().toString());
		assertEquals("0", left.getText().toString());

		// 280 ASCII characters weigh exactly 140, so one more is removed.
		edit.setText("a".repeat(280));
		edit.setSelection(280);
		edit.getText().insert(280, "b");
		assertEquals(280, edit.length());

		// setText leaves the cursor at the start, so the trim cuts from the end and keeps the
		// first 140.
		edit.setText("中".repeat(141));
		assertEquals("中".repeat(140), edit.getText().toString());
	}

	/** [name] becomes its image, an unknown [x] stays text, and @name links exactly the name to its homepage. */
	@Test
	public void smileysAndAtLinks() {
		// One known smiley, one unknown bracket, and two mentions ended by ： and a space.
		String text = "[哈哈]@小明：看[未知]@friend-1 好";
		// The span offsets index into the original text, so the image span replaces no characters.
		SpannableString s = HighlightTool.getHighlightAtString(app, Res.at_pattern,
				ExpressionTool.getExpressionString(app, text, Res.pattern));
		ImageSpan[] images = s.getSpans(0, s.length(), ImageSpan.class);
		assertEquals(1, images.length);
		assertEquals("[哈哈]", text.substring(s.getSpanStart(images[0]), s.getSpanEnd(images[0])));

		CustomClickableSpan[] links = s.getSpans(0, s.length(), CustomClickableSpan.class);
		assertEquals(2, links.length);
		for (CustomClickableSpan link : links)
			assertEquals("@" + link.getText(), text.substring(s.getSpanStart(link), s.getSpanEnd(link)));
		assertEquals(Set.of("小明", "friend-1"), Arrays.stream(links).map(CustomClickableSpan::getText).collect(Collectors.toSet()));

		// A click needs no view and starts an activity carrying the name as screen_name.
		links[0].onClick(null);
		assertEquals(links[0].getText(), shadowOf(app).getNextStartedActivity().getStringExtra("screen_name"));
	}

	/** Drafts accumulate as "content&&img_url", an identical one kept once. */
	@Test
	public void draftsAccumulate() {
		// Fresh preferences give an empty draft set.
		assertTrue(SharedPreferencesTool.loadWeiboDraft(app).isEmpty());
		SharedPreferencesTool.saveWeiboDraft(app, "草稿一", "null");
		SharedPreferencesTool.saveWeiboDraft(app, "草稿二", "/sdcard/a.jpg");
		// Saving the same draft twice keeps it once, since drafts are held as a set.
		SharedPreferencesTool.saveWeiboDraft(app, "草稿二", "/sdcard/a.jpg");
		assertEquals(Set.of("草稿一&&null", "草稿二&&/sdcard/a.jpg"), SharedPreferencesTool.loadWeiboDraft(app));
	}
}
