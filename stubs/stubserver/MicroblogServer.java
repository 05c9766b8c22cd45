// Stands in for the microblog server, which can't be had: a small in-memory server on 127.0.0.1 that answers
// the REST calls of the SDK stand-in under /2/, keeps users, statuses, comments, favorites, mentions and
// unread counts, and serves the pictures posted to it and a plain avatar per user.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class MicroblogServer {
	private static final Pattern AT = Pattern.compile("@([\\u4e00-\\u9fa5\\w\\-]+)");
	private static final Pattern PART_NAME = Pattern.compile(";\\s*name=\"([^\"]*)\"");
	private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)");

	private final HttpServer server;
	private final List<User> users = new ArrayList<>();
	private final Map<String, User> tokens = new HashMap<>();
	private final List<Status> statuses = new ArrayList<>();
	private final List<Comment> comments = new ArrayList<>();
	private final Map<String, byte[]> images = new HashMap<>();
	private long seq;

	private static class ApiError extends Exception {
		final int http, code;

		ApiError(int http, int code, String message) {
			super(message);
			this.http = http;
			this.code = code;
		}
	}

	private class User {
		int id;
		String name;
		final Map<String, Integer> unread = new HashMap<>();
		final Set<Long> favorites = new HashSet<>();

		JSONObject json() throws Exception {
			String avatar = root() + "avatar/" + id + ".png";
			// The follower and friend counts are always 0 and verified is always false, fixed
			// values where the real service reports each user's own.
			return new JSONObject().put("id", id).put("idstr", "" + id).put("screen_name", name).put("province", 0)
					.put("city", 0).put("location", "").put("description", "").put("profile_url", "u/" + id)
					.put("profile_image_url", avatar).put("gender", "n").put("followers_count", 0).put("friends_count", 0)
					.put("statuses_count", statuses.stream().filter(s -> s.user == this).count()).put("verified", false)
					.put("verified_reason", "").put("avatar_large", avatar).put("follow_me", false);
		}
	}

	private abstract class Item {
		long id;
		User user;
		String text;
		Date time;
		final Set<User> mentioned = new HashSet<>();

		JSONObject json() throws Exception {
			// The source is always the same Android link, where the real service names the client
			// that posted.
			return new JSONObject().put("id", id).put("mid", "" + id).put("idstr", "" + id).put("created_at", date(time))
					.put("text", text).put("source", "<a href=\"" + root() + "\" rel=\"nofollow\">Android</a>")
					.put("user", user.json());
		}
	}

	private class Status extends Item {
		Status rt;
		String pic;
		int reposts, comments;

		JSONObject json() throws Exception {
			JSONArray pics = new JSONArray();
			if (pic != null)
				pics.put(new JSONObject().put("thumbnail_pic", root() + "images/thumbnail/" + pic));
			JSONObject o = super.json().put("pic_urls", pics).put("reposts_count", reposts).put("comments_count", comments);
			return rt == null ? o : o.put("retweeted_status", rt.json());
		}
	}

	private class Comment extends Item {
		Status status;
		Comment reply;

		JSONObject json() throws Exception {
			JSONObject o = super.json().put("status", status.json());
			return reply == null ? o : o.put("reply_comment", reply.plain());
		}

		JSONObject plain() throws Exception {
			return super.json();
		}
	}

	private MicroblogServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public static MicroblogServer start(int port) throws IOException {
		return new MicroblogServer(port);
	}

	public void stop() {
		server.stop(0);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public String apiBase() {
		return root() + "2/";
	}

	public static void main(String[] args) throws IOException {
		MicroblogServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
		System.out.println("microblog.api=" + s.apiBase());
	}

	private String root() {
		return "http://127.0.0.1:" + port() + "/";
	}

	private static String date(Date d) {
		return new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US).format(d);
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath(), type = "application/json;charset=UTF-8";
		int code = 200;
		byte[] out;
		try {
			try {
				if (path.startsWith("/2/")) {
					out = api(path.substring(3), params(ex)).toString().getBytes(UTF_8);
				} else {
					String name = path.substring(path.lastIndexOf('/') + 1);
					out = path.startsWith("/avatar/") ? avatar(name) : path.startsWith("/images/") ? images.get(name) : null;
					if (out == null)
						throw new ApiError(404, 10001, "not found");
					type = URLConnection.guessContentTypeFromName(name);
				}
			} catch (ApiError e) {
				code = e.http;
				out = new JSONObject().put("error", e.getMessage()).put("error_code", e.code).put("request", path)
						.toString().getBytes(UTF_8);
			}
		} catch (Exception e) {
			code = 500;
			out = String.valueOf(e).getBytes(UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	private Object api(String path, Map<String, String> p) throws Exception {
		if (path.equals("oauth2/access_token"))
			return signIn(need(p, "username"));
		User me = tokens.get(p.get("access_token"));
		if (me == null)
			throw new ApiError(401, 21332, "invalid_access_token");
		switch (path) {
		case "statuses/friends_timeline.json":
			// Every stored status is listed, not only those of followed users as on the real
			// service, since no follows are kept here.
			return list("statuses", statuses, p, s -> true);
		case "statuses/user_timeline.json": {
			User u = user(p);
			return list("statuses", statuses, p, s -> s.user == u);
		}
		case "statuses/mentions.json":
			return list("statuses", statuses, p, s -> s.mentioned.contains(me));
		case "statuses/count.json": {
			JSONArray a = new JSONArray();
			for (String id : need(p, "ids").split(",")) {
				Status s = find(statuses, id.trim());
				if (s != null)
					a.put(new JSONObject().put("id", s.id).put("comments", s.comments).put("reposts", s.reposts).put("attitudes", 0));
			}
			return a;
		}
		case "statuses/update.json":
			return post(me, need(p, "status"), null, null).json();
		case "statuses/upload.json":
			return post(me, need(p, "status"), null, need(p, "pic").getBytes(ISO_8859_1)).json();
		case "statuses/repost.json": {
			Status to = status(p), s = post(me, p.getOrDefault("status", ""), to, null), ori = s.rt;
			long c = num(p, "is_comment");
			if (c == 1 || c == 3)
				comment(me, s.text, to, null);
			if (c == 2 || c == 3 && ori != to)
				comment(me, s.text, ori, null);
			return s.json();
		}
		case "comments/show.json": {
			Status s = status(p);
			return list("comments", comments, p, c -> c.status == s);
		}
		case "comments/to_me.json":
			return list("comments", comments, p,
					c -> c.user != me && (c.status.user == me || c.reply != null && c.reply.user == me));
		case "comments/create.json":
			return commentOn(me, p, null);
		case "comments/reply.json": {
			Comment r = find(comments, need(p, "cid"));
			if (r == null)
				throw new ApiError(400, 20201, "target comment does not exist");
			return commentOn(me, p, r);
		}
		case "favorites/create.json": {
			Status s = status(p);
			if (!me.favorites.add(s.id))
				throw new ApiError(400, 20704, "already favorited");
			return new JSONObject().put("status", s.json()).put("favorited_time", date(new Date()));
		}
		case "users/show.json":
			return user(p).json();
		case "search/suggestions/at_users.json": {
			JSONArray a = new JSONArray();
			String q = need(p, "q");
			long n = num(p, "count") > 0 ? num(p, "count") : 10;
			for (User u : users)
				if (u.name.contains(q) && a.length() < n)
					a.put(new JSONObject().put("uid", u.id).put("nickname", u.name).put("remark", ""));
			return a;
		}
		case "remind/unread_count.json": {
			User u = p.containsKey("uid") ? user(p) : me;
			JSONObject o = new JSONObject();
			for (String k : "status follower cmt dm mention_status mention_cmt group notice invite badge photo".split(" "))
				o.put(k, u.unread.getOrDefault(k, 0));
			return o;
		}
		case "remind/set_count.json":
			me.unread.remove(need(p, "type"));
			return new JSONObject().put("result", true);
		default:
			// Only the paths in this switch are served; any other API call gets this 404.
			throw new ApiError(404, 10001, "unknown request");
		}
	}

	private JSONObject signIn(String name) throws Exception {
		User u = byName(name);
		if (u == null) {
			u = new User();
			u.id = users.size() + 1;
			u.name = name;
			users.add(u);
		}
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, u);
		// The token is said to expire in 2592000 seconds (30 days), but the tokens map never drops
		// an entry, so a token stays valid until the server stops.
		return new JSONObject().put("access_token", token).put("expires_in", "2592000").put("uid", "" + u.id)
				.put("remind_in", "2592000");
	}

	private <T extends Item> JSONObject list(String key, List<T> all, Map<String, String> p, Predicate<T> f)
			throws Exception {
		long since = num(p, "since_id"), max = num(p, "max_id"), count = num(p, "count"), page = Math.max(1, num(p, "page"));
		if (count <= 0)
			count = 20;
		List<T> r = new ArrayList<>();
		for (int i = all.size() - 1; i >= 0; i--) {
			T t = all.get(i);
			if (f.test(t) && t.id > since && (max == 0 || t.id <= max))
				r.add(t);
		}
		JSONArray a = new JSONArray();
		for (long i = (page - 1) * count; i < Math.min(r.size(), page * count); i++)
			a.put(r.get((int) i).json());
		return new JSONObject().put(key, a).put("total_number", r.size());
	}

	private <T extends Item> T add(T t, User u, String text, List<T> to, String mentionKey) {
		t.id = ++seq;
		t.user = u;
		t.text = text;
		t.time = new Date();
		Matcher m = AT.matcher(text);
		while (m.find()) {
			User x = byName(m.group(1));
			if (x != null)
				t.mentioned.add(x);
		}
		for (User x : t.mentioned)
			if (x != u)
				bump(x, mentionKey);
		to.add(t);
		return t;
	}

	private Status post(User u, String text, Status via, byte[] pic) {
		Status s = add(new Status(), u, text, statuses, "mention_status");
		if (via != null) {
			s.rt = via.rt != null ? via.rt : via;
			via.reposts++;
			if (s.rt != via)
				s.rt.reposts++;
		}
		if (pic != null) {
			String head = new String(pic, 0, Math.min(4, pic.length), ISO_8859_1);
			s.pic = s.id + (head.startsWith("GIF") ? ".gif" : head.startsWith("\u0089PNG") ? ".png" : ".jpg");
			images.put(s.pic, pic);
		}
		return s;
	}

	private Comment comment(User u, String text, Status s, Comment reply) {
		Comment c = add(new Comment(), u, text, comments, "mention_cmt");
		c.status = s;
		c.reply = reply;
		s.comments++;
		Set<User> to = new HashSet<>();
		to.add(s.user);
		if (reply != null)
			to.add(reply.user);
		to.remove(u);
		for (User x : to)
			bump(x, "cmt");
		return c;
	}

	private JSONObject commentOn(User me, Map<String, String> p, Comment reply) throws Exception {
		Status s = status(p);
		Comment c = comment(me, need(p, "comment"), s, reply);
		if (num(p, "comment_ori") == 1 && s.rt != null)
			comment(me, c.text, s.rt, null);
		return c.json();
	}

	private static void bump(User u, String key) {
		u.unread.merge(key, 1, Integer::sum);
	}

	private User byName(String name) {
		for (User u : users)
			if (u.name.equals(name))
				return u;
		return null;
	}

	private User user(Map<String, String> p) throws ApiError {
		for (User u : users)
			if (("" + u.id).equals(p.get("uid")) || u.name.equals(p.get("screen_name")))
				return u;
		throw new ApiError(400, 20003, "user does not exists");
	}

	private Status status(Map<String, String> p) throws ApiError {
		Status s = find(statuses, need(p, "id"));
		if (s == null)
			throw new ApiError(400, 20101, "target weibo does not exist");
		return s;
	}

	private static <T extends Item> T find(List<T> l, String id) {
		for (T t : l)
			if (("" + t.id).equals(id))
				return t;
		return null;
	}

	private static String need(Map<String, String> p, String key) throws ApiError {
		String v = p.get(key);
		if (v == null)
			throw new ApiError(400, 10016, "miss required parameter (" + key + ")");
		return v;
	}

	private static long num(Map<String, String> p, String key) {
		try {
			return Long.parseLong(p.get(key).trim());
		} catch (Exception e) {
			return 0;
		}
	}

	private byte[] avatar(String name) throws IOException {
		for (User u : users) {
			if (!name.equals(u.id + ".png"))
				continue;
			BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
			int rgb = Color.HSBtoRGB(u.id * 0.618f, 0.5f, 0.9f);
			for (int i = 0; i < 48 * 48; i++)
				img.setRGB(i % 48, i / 48, rgb);
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			ImageIO.write(img, "png", b);
			return b.toByteArray();
		}
		return null;
	}

	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new HashMap<>();
		form(ex.getRequestURI().getRawQuery(), p);
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		Matcher b = BOUNDARY.matcher(type);
		if (type.startsWith("multipart/") && b.find())
			multipart(new String(body, ISO_8859_1), "--" + b.group(1), p);
		else
			form(new String(body, UTF_8), p);
		return p;
	}

	private static void form(String s, Map<String, String> p) {
		if (s == null || s.isEmpty())
			return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0)
				p.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
		}
	}

	// Text parts are decoded as UTF-8; file parts keep their bytes one per char (ISO-8859-1).
	private static void multipart(String s, String b, Map<String, String> p) {
		for (int i = s.indexOf(b); i >= 0 && !s.startsWith("--", i + b.length());) {
			int h = s.indexOf("\r\n\r\n", i), n = h < 0 ? -1 : s.indexOf("\r\n" + b, h);
			if (n < 0)
				break;
			String head = s.substring(i, h), v = s.substring(h + 4, n);
			Matcher m = PART_NAME.matcher(head);
			if (m.find())
				p.put(m.group(1), head.contains("filename=") ? v : new String(v.getBytes(ISO_8859_1), UTF_8));
			i = n + 2;
		}
	}
}
